/*
 * Result checks of the suspend steps.
 */
package T

object m_2 {
    /** Throws the exception of result when it is a failed Result; any other value passes. */
    @JvmStatic
    fun q0(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}
