/*
 * Sends the app's chat messages to a bridge endpoint and returns the completion as a Flow of
 * responses. Each call reads the model and base URL from Firebase Remote Config, so config changes
 * apply to the next request. Local messages are copied into the serializable request type, and
 * setup failures are rethrown as CompletionApiError.
 */
package md.elway.evo.aibridge

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import md.elway.evo.core.Application
import md.elway.evo.core.CompletionApiError

class ChatCompletionService {
    private val completionProvider = AIBridgeProvider()

    /**
     * Resolved on first use, so Remote Config is not touched until a completion is requested.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy { Firebase.remoteConfig }

    companion object {
        const val ROLE_USER = "user"
        const val ROLE_SYSTEM = "system"
        const val ROLE_ASSISTANT = "assistant"
    }

    data class Message(val role: String, var content: String)

    @Throws(CompletionApiError::class)
    fun chatCompletionStream(messages: List<Message>): Flow<AIBridgeChatCompletionResponse> {
        val model = remoteConfig.getString(Application.REMOTE_PROPERTY_AI_BRIDGE_MODEL)
        val bridgeUrl = remoteConfig.getString(Application.REMOTE_PROPERTY_AI_BRIDGE_URL)
        /**
         * Only exceptions thrown while creating the flow are wrapped; errors raised later during
         * collection reach the collector unwrapped.
         */
        return try {
            // cancellable() makes collection stop at the next emission once the collecting
            // coroutine is cancelled.
            completionProvider.chatCompletion(
                AIBridgeChatCompletionRequest(messages.map { 
                    AIBridgeChatCompletionRequest.Message(it.role, it.content) 
                }),
                "$bridgeUrl/chatCompletion",
                model
            ).cancellable()
        } catch (ex: Exception) {
            throw CompletionApiError(ex)
        }
    }
}
