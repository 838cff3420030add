/*
 * Streams chat completion results from an HTTP endpoint as a Kotlin Flow. The request is
 * serialized to JSON once; that text is sent as the POST body and also passed through
 * Crypto.encrypt into a header. The response body is read line by line, and each non-blank line is
 * decoded and emitted. One Json instance serves both the client's content negotiation and the
 * manual encode and decode calls.
 */
package md.elway.evo.aibridge

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.serialization.kotlinx.json.json
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readUTF8Line
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import md.elway.evo.utils.Crypto

class AIBridgeProvider {
    /**
     * ignoreUnknownKeys lets a chunk carry fields the response class lacks without failing the
     * decode.
     */
    val json = Json {
        ignoreUnknownKeys = true
    }

    private val client = HttpClient(Android) {
        install(ContentNegotiation) {
            json(json)
        }
    }

    companion object {
        const val INFERENCE_STREAM_TAG = "inference_stream"
    }

    /**
     * Returns at once; the request is sent only when the flow is collected, and again on each new
     * collection.
     */
    fun chatCompletion(
        request: AIBridgeChatCompletionRequest,
        url: String,
        model: String
    ): Flow<AIBridgeChatCompletionResponse> {
        return flow<AIBridgeChatCompletionResponse> {
            val requestJson = json.encodeToString(AIBridgeChatCompletionRequest.serializer(), request)
            val encryptedRequestString = Crypto.encrypt(requestJson)

            client.prepareRequest {
                url(url)
                header("aibsg", encryptedRequestString)
                header("aibpf", "android")
                header("aibmd", model)
                header("appmv", "14")
                header("appvr", "1440")
                header(HttpHeaders.ContentType, "text/event-stream")
                header(HttpHeaders.Connection, "keep-alive")
                setBody(requestJson)
                method = HttpMethod.Post
            }.execute { response ->
                val channel: ByteReadChannel = response.body()
                // The loop ends when the server closes the stream; a null line read at the end is
                // skipped below.
                while (!channel.isClosedForRead) {
                    val line = channel.readUTF8Line()

                    // Each non-blank line carries one JSON chunk, optionally prefixed with "data:"
                    if (line != null && line.isNotBlank()) {
                        // Only a leading "data:" is removed, so a line without that prefix is
                        // decoded unchanged.
                        val data = line.removePrefix("data:")
                        // For "data: {...}" the leading space stays, which the JSON parser
                        // accepts; a line that is not valid JSON throws and ends the flow with
                        // that error.
                        val response = json.decodeFromString(AIBridgeChatCompletionResponse.serializer(), data)
                        emit(response)
                    }
                }
            }
        }
    }
}
