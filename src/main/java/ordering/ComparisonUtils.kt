/*
 * Static entry points that forward unchanged to ComparableHelper for null-first comparison and
 * natural ordering, and to FloatMath for the largest or smallest of several Float values. None of
 * them adds logic of its own.
 */
package ordering

class ComparisonUtils : MathBase() {
    companion object {
        @JvmStatic
        fun <T : Comparable<*>> compareNullsFirst(a: T?, b: T?): Int {
            return ComparableHelper.compareNullsFirst(a, b)
        }

        @JvmStatic
        fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
            return ComparableHelper.naturalOrder<T>()
        }

        @JvmStatic
        fun maxOfAll(start: Float, vararg other: Float): Float {
            return FloatMath.maxOfAll(start, *other)
        }

        @JvmStatic
        fun minOfAll(start: Float, vararg other: Float): Float {
            return FloatMath.minOfAll(start, *other)
        }
    }
}
