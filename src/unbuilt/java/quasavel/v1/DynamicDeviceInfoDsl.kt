/*
 * Holds, inside an object with no other members, a property-style wrapper for the
 * DynamicDeviceInfo builder. Each property forwards reads and writes to that builder, and _build
 * returns the finished message. The android property takes an already built Android sub-message,
 * such as the one produced by AndroidDeviceInfoDsl, so that sub-message is built first and then
 * assigned here.
 */
package quasavel.v1

object DynamicDeviceInfoDsl {

  /**
   * The only state is the builder passed to create, and every value lives in that builder.
   */
  class DynamicDeviceInfoBuilderDsl private constructor(
    private val _builder: DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Builder
  ) {
    companion object {
      /**
       * Creates the wrapper. The constructor is private, and PublishedApi lets public inline
       * functions call this internal factory.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun create(builder: DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Builder): DynamicDeviceInfoBuilderDsl = DynamicDeviceInfoBuilderDsl(builder)
    }

    /**
     * Builds a new immutable message from the builder's current state on each call.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): DynamicDeviceInfoOuterClass.DynamicDeviceInfo = _builder.build()

    /**
     * Assigning replaces the whole Android sub-message. Reading it before assignment returns its
     * default instance, whose fields are all at their defaults.
     */
    var android: quasavel.v1.DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Android
      @JvmName("getAndroid")
      get() = _builder.getAndroid()
      @JvmName("setAndroid")
      set(value) {
        _builder.setAndroid(value)
      }

    var lowPowerMode: kotlin.Boolean
      @JvmName("getLowPowerMode")
      get() = _builder.getLowPowerMode()
      @JvmName("setLowPowerMode")
      set(value) {
        _builder.setLowPowerMode(value)
      }


    /**
     * An enum-typed field. Reading it before assignment gives the enum's zero-numbered constant.
     */
    var connectionType: quasavel.v1.DynamicDeviceInfoOuterClass.ConnectionType
      @JvmName("getConnectionType")
      get() = _builder.getConnectionType()
      @JvmName("setConnectionType")
      set(value) {
        _builder.setConnectionType(value)
      }


    var brightness: kotlin.Double
      @JvmName("getBrightness")
      get() = _builder.getBrightness()
      @JvmName("setBrightness")
      set(value) {
        _builder.setBrightness(value)
      }

    /**
     * A plain integer, passed through unchanged. Nothing here links it to isLandscape.
     */
    var orientation: kotlin.Int
      @JvmName("getOrientation")
      get() = _builder.getOrientation()
      @JvmName("setOrientation")
      set(value) {
        _builder.setOrientation(value)
      }


    /**
     * Stored apart from diskTotal, and no check keeps diskFree at or below it.
     */
    var diskFree: kotlin.Long
      @JvmName("getDiskFree")
      get() = _builder.getDiskFree()
      @JvmName("setDiskFree")
      set(value) {
        _builder.setDiskFree(value)
      }


    var diskTotal: kotlin.Long
      @JvmName("getDiskTotal")
      get() = _builder.getDiskTotal()
      @JvmName("setDiskTotal")
      set(value) {
        _builder.setDiskTotal(value)
      }


    /**
     * An unset string field reads back as an empty string, not null.
     */
    var bundleId: kotlin.String
      @JvmName("getBundleId")
      get() = _builder.getBundleId()
      @JvmName("setBundleId")
      set(value) {
        _builder.setBundleId(value)
      }


    var isMuted: kotlin.Boolean
      @JvmName("getIsMuted")
      get() = _builder.getIsMuted()
      @JvmName("setIsMuted")
      set(value) {
        _builder.setIsMuted(value)
      }


    var isLandscape: kotlin.Boolean
      @JvmName("getIsLandscape")
      get() = _builder.getIsLandscape()
      @JvmName("setIsLandscape")
      set(value) {
        _builder.setIsLandscape(value)
      }


    var osVersion: kotlin.String
      @JvmName("getOsVersion")
      get() = _builder.getOsVersion()
      @JvmName("setOsVersion")
      set(value) {
        _builder.setOsVersion(value)
      }


    var model: kotlin.String
      @JvmName("getModel")
      get() = _builder.getModel()
      @JvmName("setModel")
      set(value) {
        _builder.setModel(value)
      }


    var manufacturer: kotlin.String
      @JvmName("getManufacturer")
      get() = _builder.getManufacturer()
      @JvmName("setManufacturer")
      set(value) {
        _builder.setManufacturer(value)
      }


    /**
     * A 64-bit value that reads as 0 until assigned.
     */
    var uptime: kotlin.Long
      @JvmName("getUptime")
      get() = _builder.getUptime()
      @JvmName("setUptime")
      set(value) {
        _builder.setUptime(value)
      }


    var isDebuggable: kotlin.Boolean
      @JvmName("getIsDebuggable")
      get() = _builder.getIsDebuggable()
      @JvmName("setIsDebuggable")
      set(value) {
        _builder.setIsDebuggable(value)
      }

  }
}
