/*
 * Result-page contract: bind a paint session, then supply the view and receive back and destroy
 * calls.
 */
package com.minovex.ui.business.color.finish.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.minovex.ui.business.color.draw.PaintSession;

public interface FinishPage {
    void bindTransaction(@NonNull PaintSession transaction);

    View getView();

    void onDestroy();

    void onBackPressed();
}
