package com.minovex.ui.widget.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's fragment dialogs. Subclasses build their dialog in onCreateDialog.
 */
public class BaseDialogFragment extends DialogFragment {
}
