/*
 * Adds one throwable to another's suppressed list by calling Throwable.addSuppressed through
 * reflection. The method is looked up once, when ThrowableMethods is first used. If no such method
 * is found, the call does nothing.
 */
package reflect.util

import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableUtils {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Returns the shared Random.Default on each read.
     */
    open val defaultRandom: Random
        get() {
            return Random.Default
        }

    private object ThrowableMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val methods: Array<Method> = Throwable::class.java.getMethods()
            addSuppressedMethod =
                methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
            getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
