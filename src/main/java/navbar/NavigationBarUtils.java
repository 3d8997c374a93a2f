package navbar;

import android.content.Context;
import android.content.res.Resources;

import com.minovex.common.base.BaseApplication;

/**
 * Facts about the system navigation bar, read from the platform's own resources.
 */
public class NavigationBarUtils {

    /**
     * True under gesture navigation (interaction mode 2), where no bar takes screen height.
     */
    public static boolean isNavigationBarHidden() {
        Context context = BaseApplication.appContext;
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
        return id > 0 && resources.getInteger(id) == 2;
    }

    /**
     * Height of the bar in pixels, 0 when the platform does not say.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
