package app.view;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * Returns a fresh id for View.setId from Android's own generator, which avoids R.id values
     * generated at build time.
     */
    public static int newViewId() {
        return View.generateViewId();
    }
}
