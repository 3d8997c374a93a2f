/*
 * Looks up views by id under an Activity or a View, returning null instead of failing when the
 * parent is null or the lookup throws.
 */
package com.minovex.library.base;

import android.app.Activity;
import android.view.View;

public class ViewFinder {
    public ViewFinder() {
    }

    /**
     * The result type is inferred from the caller, so a wrong type fails at the caller's
     * assignment, outside this try.
     */
    public static <T extends View> T findViewInActivity(Activity activity, int id) {
        if(activity == null) {
            return null;
        } else {
            try {
                return activity.findViewById(id);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static <T extends View> T findViewInView(View view, int id) {
        if(view == null) {
            return null;
        } else {
            try {
                return view.findViewById(id);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
