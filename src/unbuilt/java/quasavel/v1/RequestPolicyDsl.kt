/*
 * Groups a retry policy and a timeout policy into one RequestPolicy builder. Each is an already
 * built message, for example from RequestRetryPolicyDsl or RequestTimeoutPolicyDsl, assigned
 * whole. _build then yields the combined message.
 */
package quasavel.v1

import com.google.protobuf.kotlin.ProtoDslMarker

@ProtoDslMarker
class RequestPolicyDsl private constructor(
  private val _builder: NativeConfigurationOuterClass.RequestPolicy.Builder
) {
  companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: NativeConfigurationOuterClass.RequestPolicy.Builder): RequestPolicyDsl = RequestPolicyDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): NativeConfigurationOuterClass.RequestPolicy = _builder.build()

  /**
   * Assigning replaces the whole retry sub-message. An unset one reads back as the default
   * instance, with zero and false fields.
   */
  var retryPolicy: quasavel.v1.NativeConfigurationOuterClass.RequestRetryPolicy
    @JvmName("getRetryPolicy")
    get() = _builder.getRetryPolicy()
    @JvmName("setRetryPolicy")
    set(value) {
      _builder.setRetryPolicy(value)
    }


  var timeoutPolicy: quasavel.v1.NativeConfigurationOuterClass.RequestTimeoutPolicy
    @JvmName("getTimeoutPolicy")
    get() = _builder.getTimeoutPolicy()
    @JvmName("setTimeoutPolicy")
    set(value) {
      _builder.setTimeoutPolicy(value)
    }


}
