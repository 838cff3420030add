/*
 * Runs a call and retries the failures the predicate accepts, waiting longer before each retry.
 */
package md.elway.evo.utils

import kotlinx.coroutines.delay

suspend inline fun <T> executeWithRetry(
    predicate: (err: Throwable) -> Boolean = { true },
    retries: Int = 1,
    call: () -> T
): T {
    if (retries < 0) {
        throw Exception()
    }
    var failures = 0
    while (true) {
        try {
            if (failures > 0) {
                delay(failures * 2000L)
            }
            return call()
        } catch (e: Exception) {
            // With retries=1, the first failure waits 2 s and calls again; a second failure is
            // rethrown.
            if (predicate(e) && failures++ < retries) {
                continue
            }
            throw e
        }
    }
}
