/*
 * Result checks of the suspend steps.
 */
package coroutines

object Results {
    /** Throws the exception of result when it is a failed Result; any other value passes. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}
