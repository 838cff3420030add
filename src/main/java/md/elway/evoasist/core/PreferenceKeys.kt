/*
 * Holds preference key names, the default token count and the model identifiers, with modelNames
 * mapping each identifier to the label shown on the model button.
 */
package md.elway.evoasist.core

object PreferenceKeys {
    const val TOKENS = "tokens"
    const val MODEL = "ai-model"
    const val DEFAULT_TOKENS = 500

    const val DEFAULT_MODEL = "text-davinci-003"
    const val DAVINCI_MODEL = "text-davinci-003"
    const val CURIE_MODEL = "text-curie-001"
    const val BABBAGE_MODEL = "text-babbage-001"
    const val ADA_MODEL = "text-ada-001"

    val modelNames = mapOf(
        DAVINCI_MODEL to "Davinci",
        CURIE_MODEL to "Curie",
        BABBAGE_MODEL to "Babbage",
        ADA_MODEL to "Ada"
    )
}
