/*
 * Handles a failed drawing setup. It logs load-failure analytics with -1 values, returns
 * RESULT_DOWNLOAD_ERR to the caller, logs the exception message, closes the activity and deletes
 * the image's PDF file.
 */
package com.minovex.ui.business.color.draw

import app.files.FilePaths
import com.minovex.common.analyze.AnalyticsHelper
import com.minovex.common.analyze.AnalyticsHub
import com.minovex.data.db.entities.ImgEntity

class SketchFailureCallback(
    private val imgEntity: ImgEntity,
    private val activity: ColorDrawActivity
) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        // Both branches pass the same value isColorType holds.
        if (imgEntity.isColorType) {
            AnalyticsHelper.ColoringLoadAnalytics.logEnterLocalCalc(true, -1)
        } else {
            AnalyticsHelper.ColoringLoadAnalytics.logEnterLocalCalc(false, -1)
        }
        AnalyticsHelper.ColoringLoadAnalytics.logEnterTotal(imgEntity.isColorType, -1)
        // The result is set before finish so the caller receives the error code.
        activity.setResult(ColorDrawActivity.RESULT_DOWNLOAD_ERR)
        AnalyticsHub.logEventWithKeyValue("act_paint_real_show", "fail", exception.message)
        activity.finish()
        FilePaths.getPdfFile(activity.id).delete()
    }
}
