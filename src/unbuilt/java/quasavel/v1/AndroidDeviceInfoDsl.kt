/*
 * Exposes the Android part of the dynamic device info as Kotlin properties over its protobuf
 * builder. Each property forwards to the builder with no validation or conversion. _build returns
 * the DynamicDeviceInfo.Android message, which can then be assigned to the android property of the
 * DynamicDeviceInfo wrapper.
 */
package quasavel.v1

import com.google.protobuf.kotlin.ProtoDslMarker

@ProtoDslMarker
class AndroidDeviceInfoDsl private constructor(
  private val _builder: DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Android.Builder
) {
  companion object {
    /**
     * Creates the wrapper. The constructor is private, and PublishedApi lets public inline
     * functions call this internal factory.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun create(builder: DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Android.Builder): AndroidDeviceInfoDsl = AndroidDeviceInfoDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Android = _builder.build()

  /**
   * An unset boolean field reads back as false.
   */
  var hasTelephony: kotlin.Boolean
    @JvmName("getHasTelephony")
    get() = _builder.getHasTelephony()
    @JvmName("setHasTelephony")
    set(value) {
      _builder.setHasTelephony(value)
    }


  /**
   * Holds a 64-bit value exactly as given, and an unset field reads as 0. Nothing here compares it
   * with availableMemory.
   */
  var totalMemory: kotlin.Long
    @JvmName("getTotalMemory")
    get() = _builder.getTotalMemory()
    @JvmName("setTotalMemory")
    set(value) {
      _builder.setTotalMemory(value)
    }


  var availableMemory: kotlin.Long
    @JvmName("getAvailableMemory")
    get() = _builder.getAvailableMemory()
    @JvmName("setAvailableMemory")
    set(value) {
      _builder.setAvailableMemory(value)
    }


  /**
   * Stored as given, with no range check, and read back as 0.0 until assigned.
   */
  var batteryLevel: kotlin.Double
    @JvmName("getBatteryLevel")
    get() = _builder.getBatteryLevel()
    @JvmName("setBatteryLevel")
    set(value) {
      _builder.setBatteryLevel(value)
    }


  var isCharging: kotlin.Boolean
    @JvmName("getIsCharging")
    get() = _builder.getIsCharging()
    @JvmName("setIsCharging")
    set(value) {
      _builder.setIsCharging(value)
    }


  var isRooted: kotlin.Boolean
    @JvmName("getIsRooted")
    get() = _builder.getIsRooted()
    @JvmName("setIsRooted")
    set(value) {
      _builder.setIsRooted(value)
    }


  var screenWidth: kotlin.Int
    @JvmName("getScreenWidth")
    get() = _builder.getScreenWidth()
    @JvmName("setScreenWidth")
    set(value) {
      _builder.setScreenWidth(value)
    }


  var screenHeight: kotlin.Int
    @JvmName("getScreenHeight")
    get() = _builder.getScreenHeight()
    @JvmName("setScreenHeight")
    set(value) {
      _builder.setScreenHeight(value)
    }


  var isTablet: kotlin.Boolean
    @JvmName("getIsTablet")
    get() = _builder.getIsTablet()
    @JvmName("setIsTablet")
    set(value) {
      _builder.setIsTablet(value)
    }


  /**
   * Double fields read back as 0.0 until they are assigned.
   */
  var density: kotlin.Double
    @JvmName("getDensity")
    get() = _builder.getDensity()
    @JvmName("setDensity")
    set(value) {
      _builder.setDensity(value)
    }


}
