/*
 * An empty open class that only inherits FloatMath, and through it ComparableHelper.
 */
package ordering

open class MathBase : FloatMath()
