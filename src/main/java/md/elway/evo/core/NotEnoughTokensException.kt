/*
 * An exception with no message or cause, so callers tell it apart by type alone.
 */
package md.elway.evo.core

class NotEnoughTokensException : Exception()
