package md.elway.evo.core

/**
 * A chat completion request that could not be built; the cause says why.
 */
class CompletionApiError(cause: Throwable) : Exception(cause)
