/*
 * Static helpers that show a CustomToast with the application instance as context, for long or
 * short durations. The int overloads take a string resource ID and the CharSequence overloads take
 * the text itself. No Context has to be passed in.
 */
package toast;

import android.widget.Toast;

import com.minovex.App;

public class ToastUtils {

    /**
     * 长时间显示Toast。
     *
     * @param msg 显示资源ID
     */
    public static void showLongToast(int msg) {
        CustomToast.makeText(App.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 长时间显示Toast。
     *
     * @param msg 要显示的内容
     */
    public static void showLongToast(CharSequence msg) {
        CustomToast.makeText(App.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 短时间显示Toast。
     *
     * @param msg 显示资源ID
     */
    public static void showShortToast(int msg) {
        CustomToast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短时间显示Toast。
     *
     * @param msg 要显示的内容
     */
    public static void showShortToast(CharSequence msg) {
        CustomToast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

}
