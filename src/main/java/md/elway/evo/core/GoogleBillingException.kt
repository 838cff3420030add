/*
 * An exception built from a required message and an optional integer code.
 */
package md.elway.evo.core

class GoogleBillingException(message: String, code: Int? = null): Exception(message)
