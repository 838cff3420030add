/*
 * Serializable completion reply whose content and finish reason are null when absent from input.
 */
package md.elway.evo.aibridge

import kotlinx.serialization.Serializable

@Serializable
data class AIBridgeChatCompletionResponse(
    val content: String? = null,
    val finishReason: String? = null,
)
