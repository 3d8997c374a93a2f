/*
 * Fills a PrivacyUpdateRequest builder through two properties that forward to it, and _build
 * produces the message. The token bytes and the version number are stored as given, with no
 * checks.
 */
package quasavel.v1

import com.google.protobuf.kotlin.ProtoDslMarker

@ProtoDslMarker
class PrivacyUpdateRequestDsl private constructor(
  private val _builder: PrivacyUpdateRequestOuterClass.PrivacyUpdateRequest.Builder
) {
  companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: PrivacyUpdateRequestOuterClass.PrivacyUpdateRequest.Builder): PrivacyUpdateRequestDsl = PrivacyUpdateRequestDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): PrivacyUpdateRequestOuterClass.PrivacyUpdateRequest = _builder.build()

  /**
   * ByteString is immutable, so the assigned value cannot be changed later through another
   * reference.
   */
  var token: com.google.protobuf.ByteString
    @JvmName("getToken")
    get() = _builder.getToken()
    @JvmName("setToken")
    set(value) {
      _builder.setToken(value)
    }


  var version: kotlin.Int
    @JvmName("getVersion")
    get() = _builder.getVersion()
    @JvmName("setVersion")
    set(value) {
      _builder.setVersion(value)
    }


}
