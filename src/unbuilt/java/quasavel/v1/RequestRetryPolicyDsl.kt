/*
 * Exposes the RequestRetryPolicy builder's six settings as Kotlin properties that read and write
 * the builder directly. _build returns the finished message, which RequestPolicyDsl.retryPolicy
 * accepts. No property checks its value or any relation between values.
 */
package quasavel.v1

import com.google.protobuf.kotlin.ProtoDslMarker

@ProtoDslMarker
class RequestRetryPolicyDsl private constructor(
  private val _builder: NativeConfigurationOuterClass.RequestRetryPolicy.Builder
) {
  companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: NativeConfigurationOuterClass.RequestRetryPolicy.Builder): RequestRetryPolicyDsl = RequestRetryPolicyDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): NativeConfigurationOuterClass.RequestRetryPolicy = _builder.build()

  /**
   * An unset value reads as 0.
   */
  var maxAttempts: kotlin.Int
    @JvmName("getMaxAttempts")
    get() = _builder.getMaxAttempts()
    @JvmName("setMaxAttempts")
    set(value) {
      _builder.setMaxAttempts(value)
    }

  /**
   * A Float stored as given. It reads back as 0.0 until assigned.
   */
  var backoffMultiplier: kotlin.Float
    @JvmName("getBackoffMultiplier")
    get() = _builder.getBackoffMultiplier()
    @JvmName("setBackoffMultiplier")
    set(value) {
      _builder.setBackoffMultiplier(value)
    }

  var initialDelay: kotlin.Int
    @JvmName("getInitialDelay")
    get() = _builder.getInitialDelay()
    @JvmName("setInitialDelay")
    set(value) {
      _builder.setInitialDelay(value)
    }

  var jitter: kotlin.Float
    @JvmName("getJitter")
    get() = _builder.getJitter()
    @JvmName("setJitter")
    set(value) {
      _builder.setJitter(value)
    }

  /**
   * Nothing here checks that maxDelay is at least initialDelay. Both read as 0 until assigned.
   */
  var maxDelay: kotlin.Int
    @JvmName("getMaxDelay")
    get() = _builder.getMaxDelay()
    @JvmName("setMaxDelay")
    set(value) {
      _builder.setMaxDelay(value)
    }

  /**
   * An unset flag reads back as false.
   */
  var retryOnError: kotlin.Boolean
    @JvmName("getRetryOnError")
    get() = _builder.getRetryOnError()
    @JvmName("setRetryOnError")
    set(value) {
      _builder.setRetryOnError(value)
    }

}
