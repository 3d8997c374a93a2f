package stats;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.ui.business.color.ImageRecordData;

/**
 * Painting statistics: after each finished picture, logs how many pictures the user has finished
 * (ImageRecordData keeps the count).
 */
public class PaintStats {

    public static void update() {
        AnalyticsHub.logEventWithKeyValue("paint_stats", "finished_pictures",
                String.valueOf(ImageRecordData.INSTANCE.getAllSuccessInfoCount()));
    }
}
