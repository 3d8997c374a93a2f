/*
 * Wraps the RequestTimeoutPolicy builder with four integer properties that forward reads and
 * writes to it. _build returns the message that RequestPolicyDsl.timeoutPolicy accepts. Every
 * value is stored as given and reads as 0 until assigned.
 */
package quasavel.v1

import com.google.protobuf.kotlin.ProtoDslMarker

@ProtoDslMarker
class RequestTimeoutPolicyDsl private constructor(
  private val _builder: NativeConfigurationOuterClass.RequestTimeoutPolicy.Builder
) {
  companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: NativeConfigurationOuterClass.RequestTimeoutPolicy.Builder): RequestTimeoutPolicyDsl = RequestTimeoutPolicyDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): NativeConfigurationOuterClass.RequestTimeoutPolicy = _builder.build()

  var connectTimeout: kotlin.Int
    @JvmName("getConnectTimeout")
    get() = _builder.getConnectTimeout()
    @JvmName("setConnectTimeout")
    set(value) {
      _builder.setConnectTimeout(value)
    }

  var readTimeout: kotlin.Int
    @JvmName("getReadTimeout")
    get() = _builder.getReadTimeout()
    @JvmName("setReadTimeout")
    set(value) {
      _builder.setReadTimeout(value)
    }

  var writeTimeout: kotlin.Int
    @JvmName("getWriteTimeout")
    get() = _builder.getWriteTimeout()
    @JvmName("setWriteTimeout")
    set(value) {
      _builder.setWriteTimeout(value)
    }

  /**
   * Stored apart from the other three timeouts. No check ties it to their sum or to their largest
   * value.
   */
  var totalTimeout: kotlin.Int
    @JvmName("getTotalTimeout")
    get() = _builder.getTotalTimeout()
    @JvmName("setTotalTimeout")
    set(value) {
      _builder.setTotalTimeout(value)
    }

}
