package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A plain Toast that callers can give their own view; makeText is Toast's own.
 */
public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }
}
