/*
 * Builds its whole screen in code: a vertical LinearLayout holding two text fields, prefilled from
 * AbTestManager's current group id and country, and a Save button. Save writes both fields back,
 * shows a toast and closes the screen.
 */
package com.minovex.ui.business.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.minovex.abtest.AbTestManager;
import com.minovex.common.base.BaseActivity;

import toast.ToastUtils;

/**
 * Debug: changes the A/B group id and country this device reports.
 */
public class DebugUpdateActivity extends BaseActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, DebugUpdateActivity.class));
    }

    @Nullable
    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText groupEdit = new EditText(this);
        groupEdit.setHint("Group id");
        // The field starts from the stored value, so saving unchanged text keeps it.
        groupEdit.setText(AbTestManager.getInstance().getGroupId(this));
        layout.addView(groupEdit);
        EditText countryEdit = new EditText(this);
        countryEdit.setHint("Country");
        countryEdit.setText(AbTestManager.getInstance().getCountry(this));
        layout.addView(countryEdit);
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> {
            // Text is stored exactly as typed, with no trimming or check, so an emptied field
            // saves an empty value.
            AbTestManager.getInstance().setGroupId(this, groupEdit.getText().toString());
            AbTestManager.getInstance().setCountry(this, countryEdit.getText().toString());
            ToastUtils.showShortToast("Saved, restart the app to apply");
            // finish runs only after both values are written.
            finish();
        });
        layout.addView(save);
        return layout;
    }
}
