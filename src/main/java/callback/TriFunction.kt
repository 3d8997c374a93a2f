/*
 * Three-argument function type; the operator invoke allows f(a, b, c) calls.
 */
package callback

fun interface TriFunction<A, B, C, R> {
    operator fun invoke(a: A, b: B, c: C): R
}
