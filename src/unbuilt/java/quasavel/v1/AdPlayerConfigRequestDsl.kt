/*
 * Fills an AdPlayerConfigRequest builder through properties that read and write the wrapped
 * builder directly. _build produces the finished message. The payload and signature bytes are
 * stored exactly as assigned, and nothing here relates one to the other.
 */
package quasavel.v1

import com.google.protobuf.kotlin.ProtoDslMarker

@ProtoDslMarker
class AdPlayerConfigRequestDsl private constructor(
  private val _builder: AdPlayerConfigRequestOuterClass.AdPlayerConfigRequest.Builder
) {
  companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: AdPlayerConfigRequestOuterClass.AdPlayerConfigRequest.Builder): AdPlayerConfigRequestDsl = AdPlayerConfigRequestDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): AdPlayerConfigRequestOuterClass.AdPlayerConfigRequest = _builder.build()

  var payload: com.google.protobuf.ByteString
    @JvmName("getPayload")
    get() = _builder.getPayload()
    @JvmName("setPayload")
    set(value) {
      _builder.setPayload(value)
    }

  var signature: com.google.protobuf.ByteString
    @JvmName("getSignature")
    get() = _builder.getSignature()
    @JvmName("setSignature")
    set(value) {
      _builder.setSignature(value)
    }

  /**
   * An unset url reads back as an empty string, not null.
   */
  var url: kotlin.String
    @JvmName("getUrl")
    get() = _builder.getUrl()
    @JvmName("setUrl")
    set(value) {
      _builder.setUrl(value)
    }

}
