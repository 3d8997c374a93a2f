/*
 * Wraps an AdDataRefreshRequest protobuf builder so Kotlin code can fill the request by assigning
 * properties. Every property reads and writes straight through to the one wrapped builder, and
 * _build turns the builder's current contents into an immutable message. The wrapper keeps no
 * state of its own.
 */
package quasavel.v1

import com.google.protobuf.kotlin.ProtoDslMarker

@ProtoDslMarker
class AdDataRefreshRequestDsl private constructor(
  private val _builder: AdDataRefreshRequestOuterClass.AdDataRefreshRequest.Builder
) {
  companion object {
    /**
     * The only way to get an instance, since the constructor is private. PublishedApi lets public
     * inline functions call this internal factory, and JvmSynthetic hides it from Java callers.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: AdDataRefreshRequestOuterClass.AdDataRefreshRequest.Builder): AdDataRefreshRequestDsl = AdDataRefreshRequestDsl(builder)
  }

  /**
   * Each call builds a new message from the builder's current fields, so later assignments do not
   * change messages already returned.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): AdDataRefreshRequestOuterClass.AdDataRefreshRequest = _builder.build()

  var sessionToken: com.google.protobuf.ByteString
    @JvmName("getSessionToken")
    get() = _builder.getSessionToken()
    @JvmName("setSessionToken")
    set(value) {
      _builder.setSessionToken(value)
    }


  /**
   * Assigning a message field replaces the whole sub-message. To change one field inside it, read
   * it, copy it with toBuilder, and assign the result back.
   */
  var campaignState: quasavel.v1.CampaignStateOuterClass.CampaignState
    @JvmName("getCampaignState")
    get() = _builder.getCampaignState()
    @JvmName("setCampaignState")
    set(value) {
      _builder.setCampaignState(value)
    }


  var deviceInfo: quasavel.v1.DynamicDeviceInfoOuterClass.DynamicDeviceInfo
    @JvmName("getDeviceInfo")
    get() = _builder.getDeviceInfo()
    @JvmName("setDeviceInfo")
    set(value) {
      _builder.setDeviceInfo(value)
    }


  var payload: com.google.protobuf.ByteString
    @JvmName("getPayload")
    get() = _builder.getPayload()
    @JvmName("setPayload")
    set(value) {
      _builder.setPayload(value)
    }


  var sessionCounters: quasavel.v1.SessionCountersOuterClass.SessionCounters
    @JvmName("getSessionCounters")
    get() = _builder.getSessionCounters()
    @JvmName("setSessionCounters")
    set(value) {
      _builder.setSessionCounters(value)
    }


  var staticDeviceInfo: quasavel.v1.StaticDeviceInfoOuterClass.StaticDeviceInfo
    @JvmName("getStaticDeviceInfo")
    get() = _builder.getStaticDeviceInfo()
    @JvmName("setStaticDeviceInfo")
    set(value) {
      _builder.setStaticDeviceInfo(value)
    }


}
