/*
 * Computes the last element that a stepped progression from start actually reaches on its way to
 * end.
 */
package reflect.util

fun progressionLastInt(start: Int, end: Int, step: Int): Int =
    when {
        // With start 0, end 10 and step 3, positiveDiffInt gives 1, so last is 9. If start is
        // already at or past end, end is returned unchanged.
        step > 0 -> if (start >= end) end else end - positiveDiffInt(end, start, step)
        step < 0 -> if (start <= end) end else end + positiveDiffInt(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

fun progressionLastLong(start: Long, end: Long, step: Long): Long =
    when {
        step > 0 -> if (start >= end) end else end - positiveDiffLong(end, start, step)
        step < 0 -> if (start <= end) end else end + positiveDiffLong(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

/**
 * Each value is reduced mod step before subtracting, so the difference stays within (-step, step)
 * and cannot overflow.
 */
private fun positiveDiffInt(first: Int, second: Int, step: Int): Int =
    modPositiveInt(modPositiveInt(first, step) - modPositiveInt(second, step), step)


private fun positiveDiffLong(first: Long, second: Long, step: Long): Long =
    modPositiveLong(modPositiveLong(first, step) - modPositiveLong(second, step), step)

/**
 * rem keeps the dividend's sign, so a negative remainder is shifted up into [0, divisor).
 */
private fun modPositiveInt(value: Int, divisor: Int): Int =
    value.rem(divisor).let { if (it < 0) it + divisor else it }


private fun modPositiveLong(value: Long, divisor: Long): Long =
    value.rem(divisor).let { if (it < 0) it + divisor else it }
