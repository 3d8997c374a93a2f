/*
 * Hands the paint views the settings of one GestureParams through getters that read its fields on
 * every call, so a change to that object shows up on the next read. Several getters share one
 * field or add the fling switch, and the text-size, centre-scale and debug getters return fixed
 * values.
 */
package paintconfig

/**
 * What the paint views read of the gesture settings, plus the sizes of the region numbers (in dp).
 */
class UiConfig(private val params: GestureParams = GestureParams()) {
    fun sensitivity() = params.sensitivityX
    /**
     * The Int maxScale is widened to Float, so a maxScale of 10 gives a target zoom of 10f.
     */
    fun targetZoom() = params.maxScale.toFloat()
    fun minZoom() = params.minScale

    // scroll distance factor
    fun maxZoom() = 1f
    fun animDuration() = params.animDuration
    fun defaultZoom() = params.defaultZoom
    /**
     * The two fling factors read as 0 once isFlingEnabled is false, which GestureParams treats as
     * fling off; with fling on and centerX 0.1 this returns 0.1.
     */
    fun minScale() = if (params.isFlingEnabled) params.centerX else 0f
    fun maxScale() = if (params.isFlingEnabled) params.centerY else 0f
    /**
     * Hint and edit share zoomAnimation, and reset and centre share scaleAnimation, so changing
     * one AnimationParams changes both uses.
     */
    fun hintParams() = params.zoomAnimation
    fun editParams() = params.zoomAnimation
    fun resetParams() = params.scaleAnimation
    fun centerParams() = params.scaleAnimation
    fun boundsEnabled() = params.boundsEnabled

    fun leftPadding() = params.paddingLeft
    fun topPadding() = params.paddingTop
    /**
     * Right padding mirrors paddingLeft, and bottom padding is contentWidth, the palette size
     * below the picture.
     */
    fun rightPadding() = params.paddingLeft
    fun bottomPadding() = params.contentWidth
    /**
     * All four margins are the same edgeOffset.
     */
    fun leftMargin() = params.edgeOffset
    fun topMargin() = params.edgeOffset
    fun rightMargin() = params.edgeOffset
    fun bottomMargin() = params.edgeOffset

    fun padMaxTextSize() = 128f
    fun phoneMaxTextSize() = 96f
    fun padCenterScale() = 0.6f
    fun phoneCenterScale() = 0.5f
    fun padLimitTextSize() = 8f
    fun phoneLimitTextSize() = 6f
    fun minMaxScaleTextSize() = 10f
    fun debugTextTop() = 0f
    fun showRegionBounds() = false
}
