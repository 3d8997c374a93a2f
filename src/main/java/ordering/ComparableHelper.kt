/*
 * Orders possibly null Comparable values with null first, and hands out a natural-order
 * Comparator.
 */
package ordering

open class ComparableHelper {
    companion object {
        @JvmStatic
        fun <T : Comparable<*>> compareNullsFirst(a: T?, b: T?): Int {
            // Identical references, including two nulls, are equal before any null check runs.
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            @Suppress("UNCHECKED_CAST")
            return (a as Comparable<Any>).compareTo(b)
        }

        @JvmStatic
        fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
            @Suppress("UNCHECKED_CAST")
            return kotlin.comparisons.naturalOrder<T>() as Comparator<T>
        }
    }
}
