package debugview;

import android.content.Context;
import android.content.Intent;

import com.minovex.adsdk.debug.AdDebugActivity;

/**
 * Opens the ad SDK's debug screen (its test switches and the ad log) from the app's debug page.
 */
public class DebugViewLauncher {
    public static void open(Context context) {
        context.startActivity(new Intent(context, AdDebugActivity.class));
    }
}
