/*
 * Presents the DiagnosticEventsConfiguration builder as four Kotlin properties. Each property
 * reads or writes the wrapped builder directly, and _build produces the immutable message. Unset
 * fields read back as false or zero.
 */
package quasavel.v1

import com.google.protobuf.kotlin.ProtoDslMarker

@ProtoDslMarker
class DiagnosticEventsConfigurationDsl private constructor(
  private val _builder: NativeConfigurationOuterClass.DiagnosticEventsConfiguration.Builder
) {
  companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: NativeConfigurationOuterClass.DiagnosticEventsConfiguration.Builder): DiagnosticEventsConfigurationDsl = DiagnosticEventsConfigurationDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): NativeConfigurationOuterClass.DiagnosticEventsConfiguration = _builder.build()

  var enabled: kotlin.Boolean
    @JvmName("getEnabled")
    get() = _builder.getEnabled()
    @JvmName("setEnabled")
    set(value) {
      _builder.setEnabled(value)
    }

  /**
   * Stored exactly as given. Nothing here checks that it is positive or that it stays at or below
   * maxEvents.
   */
  var batchSize: kotlin.Int
    @JvmName("getBatchSize")
    get() = _builder.getBatchSize()
    @JvmName("setBatchSize")
    set(value) {
      _builder.setBatchSize(value)
    }

  var maxEvents: kotlin.Int
    @JvmName("getMaxEvents")
    get() = _builder.getMaxEvents()
    @JvmName("setMaxEvents")
    set(value) {
      _builder.setMaxEvents(value)
    }

  /**
   * Stored apart from enabled, so verbose can be true while enabled is false.
   */
  var verbose: kotlin.Boolean
    @JvmName("getVerbose")
    get() = _builder.getVerbose()
    @JvmName("setVerbose")
    set(value) {
      _builder.setVerbose(value)
    }

}
