/*
 * Shows the about screen with three parts: a text row that opens the company policy screen, a
 * version label, and an app icon that opens a hidden command dialog after COUNT_OF_ICON quick
 * taps. Two fields hold the tap run and are updated only by the icon's click listener. The dialog
 * hands its trimmed input to onCmd, which acts on one command and ignores any other input.
 */
package com.minovex.ui.business.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.minovex.AppConfig;
import com.minovex.common.base.BaseFragment;
import com.minovex.ui.business.setting.activity.CompanyPolicyActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class AboutFragment extends BaseFragment {

    public static final int COUNT_OF_ICON = 5;

    /**
     * Time of the previous icon tap. Because it starts at 0, the first tap's gap is always over
     * one second, so the count starts at 1.
     */
    private long iconClickTS = 0L;
    private int iconClickCount = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.txt_company_policy)
                .setOnClickListener(v -> CompanyPolicyActivity.open(getContext()));
        view.findViewById(R.id.img_icon).setOnClickListener(v -> {
            // 连续快速点击图标 COUNT_OF_ICON 次后弹出命令输入框
            long lastClickTS = iconClickTS;
            iconClickTS = System.currentTimeMillis();
            // A gap over 1000 ms restarts the run, but a gap of exactly 1000 ms still counts. Taps
            // at 0, 300, 600, 900 and 1200 ms give counts 1 to 5 and open the dialog. Taps past
            // the fifth give 6, 7 and so on, so the dialog opens again only after a pause resets
            // the count.
            if (iconClickTS - lastClickTS > 1000) {
                iconClickCount = 1;
            } else if (++iconClickCount == COUNT_OF_ICON) {
                showCmdDialog();
            }
        });

        TextView txtVersion = view.findViewById(R.id.txt_version);
        // The version text is fixed in the format string rather than read from the installed
        // package.
        txtVersion.setText(String.format("v%s r%d", "2.36.5", 750));
    }

    private void showCmdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final EditText editText = new EditText(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(lp);
        builder.setView(editText);
        builder.setPositiveButton("OK", (dialog, which) -> {
            String cmd = editText.getText().toString().trim();
            dialog.dismiss();
            onCmd(cmd);
        });

        builder.show();
        // Called after show(), when the field is already inside the dialog's window, so the field
        // can take input focus.
        editText.requestFocus();
    }

    private void onCmd(String cmd) {
        // "debug" turns the debug screens on until the app exits (the settings list's Debug row)
        if ("debug".equals(cmd)) {
            AppConfig.INSTANCE.setDebugEnable(true);
        }
    }

    public static AboutFragment getInstance() {
        return new AboutFragment();
    }
}
