/*
 * Wraps the Error builder, whose only property is message. Reads and writes go straight to the
 * builder, and _build returns the immutable Error.
 */
package quasavel.v1

import com.google.protobuf.kotlin.ProtoDslMarker

@ProtoDslMarker
class ErrorDsl private constructor(
  private val _builder: ErrorOuterClass.Error.Builder
) {
  companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: ErrorOuterClass.Error.Builder): ErrorDsl = ErrorDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): ErrorOuterClass.Error = _builder.build()

  var message: kotlin.String
    @JvmName("getMessage")
    get() = _builder.getMessage()
    @JvmName("setMessage")
    set(value) {
      _builder.setMessage(value)
    }


}
