package com.minovex.ui.widget.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's fragment dialogs; a dismiss over a finishing or destroyed activity, or once
 * detached, is skipped instead of throwing.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void dismiss() {
        if (getActivity() != null && !isDetached()
                && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            super.dismiss();
        }
    }
}
