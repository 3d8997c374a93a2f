/*
 * Folds the vararg values into start with Math.max or Math.min, so an empty vararg returns start
 * and any NaN among the inputs yields NaN.
 */
package ordering

open class FloatMath : ComparableHelper() {
    companion object {
        @JvmStatic
        fun maxOfAll(start: Float, vararg other: Float): Float {
            return other.fold(start) { value, estimate ->
                Math.max(value, estimate)
            }
        }

        @JvmStatic
        fun minOfAll(start: Float, vararg other: Float): Float {
            return other.fold(start) { value, estimate ->
                Math.min(value, estimate)
            }
        }
    }
}
