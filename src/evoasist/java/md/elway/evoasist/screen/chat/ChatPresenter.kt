/*
 * Sends a chat prompt to the OpenAI completion API and passes the result to the chat view. Each
 * reply's token usage is charged against a count kept in preferences. Coroutines run on the main
 * dispatcher, and only the network call is moved to IO. Any exception ends in the view's error
 * handler, including the case where no tokens are left.
 */
package md.elway.evoasist.screen.chat

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.theokanning.openai.OpenAiService
import com.theokanning.openai.completion.CompletionRequest
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import md.elway.evo.utils.getPreferences
import md.elway.evo.utils.model
import md.elway.evo.utils.tokens
import md.elway.evoasist.core.NotEnoughTokensException

class ChatPresenter(context: Context) : ChatContract.Presenter(), CoroutineScope {

    private val job = Job()
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    /**
     * Created on first use, which happens inside the IO block below; the API key comes from remote
     * config and calls time out after 30 seconds.
     */
    private val openAiService: OpenAiService by lazy {
        OpenAiService(Firebase.remoteConfig.getString("openai_token"), Duration.ofSeconds(MAX_TIMEOUT))
    }

    private val preferences = context.getPreferences()

    override fun processPromt(promt: String, msg: String) {
        if (promt.isBlank()) {
            return
        }

        // Read once before launching, so the deduction below starts from this snapshot rather than
        // a fresh read.
        val availableTokens = preferences.tokens

        launch {
            try {
                if (availableTokens <= 0) {
                    view?.showBuyTokensScreen()

                    // Thrown so that the catch below also passes this case to viewError after the
                    // buy screen opens; the message is never added and no request is sent.
                    throw NotEnoughTokensException()
                }

                view?.addPromt(msg)

                val completionRequest = CompletionRequest.builder()
                    .prompt(promt)
                    .bestOf(1)
                    .topP(1.0)
                    .temperature(0.7)
                    .model(preferences.model)
                    .maxTokens(MAX_TOKENS)
                    .build()

                val completion = withContext(Dispatchers.IO) {
                    openAiService.createCompletion(completionRequest)
                }

                // Usage is subtracted without a floor: with 100 available and a reply using 130 in
                // total, the stored count becomes -30, which the check above then blocks on the
                // next prompt.
                preferences.tokens = availableTokens - completion.usage.totalTokens

                // For a choice text of "\n\nHello\n", replaceFirst drops the first pair of
                // newlines and trim yields "Hello"; choices left blank are not shown.
                completion.choices.forEach { chunk ->
                    val text = chunk.text.replaceFirst("\n\n", "").trim()

                    if (text.isNotBlank()) {
                        view?.addAnswer(text)
                    }
                }

                view?.setAvailableTokens(preferences.tokens)
            } catch (e: Exception) {
                view?.viewError(e)
            }
        }
    }

    override fun loadState() {
        // Does nothing while no view is attached.
        view?.run {
            setAvailableTokens(preferences.tokens)
            setActiveModel(preferences.model)
        }
    }

    override fun onViewAttached(view: ChatContract.View) {
        loadState()
    }

    override fun onViewDetached() {
        // do nothing
    }

    companion object {

        const val MAX_TIMEOUT = 30L
        const val MAX_TOKENS = 250

        const val MAX_PROMT_LENGTH = 100
    }

}
