/*
 * Gives the AdOperationsConfiguration builder a Kotlin property front end: the three integer
 * settings pass straight to the wrapped builder, and _build turns the collected values into the
 * message. An unset field reads back as the protobuf default of zero.
 */
package quasavel.v1

import com.google.protobuf.kotlin.ProtoDslMarker

@ProtoDslMarker
class AdOperationsConfigurationDsl private constructor(
  private val _builder: NativeConfigurationOuterClass.AdOperationsConfiguration.Builder
) {
  companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: NativeConfigurationOuterClass.AdOperationsConfiguration.Builder): AdOperationsConfigurationDsl = AdOperationsConfigurationDsl(builder)
  }

  /**
   * Returns a new immutable message on each call, and the builder can still be changed afterwards.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): NativeConfigurationOuterClass.AdOperationsConfiguration = _builder.build()

  var maxRetries: kotlin.Int
    @JvmName("getMaxRetries")
    get() = _builder.getMaxRetries()
    @JvmName("setMaxRetries")
    set(value) {
      _builder.setMaxRetries(value)
    }

  var timeoutMs: kotlin.Int
    @JvmName("getTimeoutMs")
    get() = _builder.getTimeoutMs()
    @JvmName("setTimeoutMs")
    set(value) {
      _builder.setTimeoutMs(value)
    }

  var pollIntervalMs: kotlin.Int
    @JvmName("getPollIntervalMs")
    get() = _builder.getPollIntervalMs()
    @JvmName("setPollIntervalMs")
    set(value) {
      _builder.setPollIntervalMs(value)
    }

}
