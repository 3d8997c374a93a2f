/*
 * Holds five ad counters as Kotlin properties over a SessionCounters builder. _build returns the
 * message that AdDataRefreshRequestDsl.sessionCounters accepts. Each counter is a plain settable
 * integer that starts at 0 when unset, and nothing here increments counters or relates one to
 * another.
 */
package quasavel.v1

import com.google.protobuf.kotlin.ProtoDslMarker

@ProtoDslMarker
class SessionCountersDsl private constructor(
  private val _builder: SessionCountersOuterClass.SessionCounters.Builder
) {
  companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: SessionCountersOuterClass.SessionCounters.Builder): SessionCountersDsl = SessionCountersDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): SessionCountersOuterClass.SessionCounters = _builder.build()

  /**
   * A counter is only assigned, never bumped, here. To count one more, read and reassign: adShown
   * = adShown + 1 turns 2 into 3.
   */
  var adShown: kotlin.Int
    @JvmName("getAdShown")
    get() = _builder.getAdShown()
    @JvmName("setAdShown")
    set(value) {
      _builder.setAdShown(value)
    }


  var adClicked: kotlin.Int
    @JvmName("getAdClicked")
    get() = _builder.getAdClicked()
    @JvmName("setAdClicked")
    set(value) {
      _builder.setAdClicked(value)
    }


  var adSkipped: kotlin.Int
    @JvmName("getAdSkipped")
    get() = _builder.getAdSkipped()
    @JvmName("setAdSkipped")
    set(value) {
      _builder.setAdSkipped(value)
    }


  /**
   * Nothing here ties adFailed, adSkipped or adCompleted to adShown. Each is written
   * independently.
   */
  var adFailed: kotlin.Int
    @JvmName("getAdFailed")
    get() = _builder.getAdFailed()
    @JvmName("setAdFailed")
    set(value) {
      _builder.setAdFailed(value)
    }


  var adCompleted: kotlin.Int
    @JvmName("getAdCompleted")
    get() = _builder.getAdCompleted()
    @JvmName("setAdCompleted")
    set(value) {
      _builder.setAdCompleted(value)
    }


}
