/*
 * Shows a short, centered network-error toast built from a custom layout. It uses the application
 * instance as its context, so any caller can use it without an Activity.
 */
package toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.minovex.App;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class NetworkErrorToast {

    public static void show() {
        Context context = App.getInstance();
        CustomToast toast = new CustomToast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.toast_network_error, null);
        // The minimum width keeps the toast from shrinking to fit short text.
        view.setMinimumWidth(context.getResources().getDimensionPixelSize(R.dimen.s270));
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
