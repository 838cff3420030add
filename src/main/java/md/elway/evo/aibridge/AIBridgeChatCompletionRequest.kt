/*
 * Serializable request body carrying the ordered chat messages, each a role and content pair.
 */
package md.elway.evo.aibridge

import kotlinx.serialization.Serializable

@Serializable
data class AIBridgeChatCompletionRequest(
    val messages: List<Message>,
) {
    @Serializable
    data class Message(
        val role: String,
        val content: String
    )
}
