/*
 * Builds its screen in code: a text field prefilled with the current dyeing tag, an apply button,
 * and a scrolling text of the tags and experiments. Applying passes the typed text to
 * AbTestManager.dyeingTag, shows a toast and redraws the experiment text. The same experiment text
 * is also drawn once in initView.
 */
package com.minovex.ui.business.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minovex.abtest.AbTestManager;
import com.minovex.common.base.BaseActivity;

import java.util.Map;

import toast.ToastUtils;

/**
 * Debug: the A/B experiments this device is in, and a dyeing tag to put it into one by name.
 */
public class ABTestActivity extends BaseActivity {
    /**
     * Created in inflateContentLayout, so showExperiments must not run before that.
     */
    private TextView experimentsText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ABTestActivity.class));
    }

    @Nullable
    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText tagEdit = new EditText(this);
        tagEdit.setHint("Dyeing tag");
        tagEdit.setText(AbTestManager.getInstance().getDyeingTag());
        layout.addView(tagEdit);
        Button apply = new Button(this);
        apply.setText("Apply tag");
        apply.setOnClickListener(v -> {
            // The text is passed exactly as typed, including an empty field.
            AbTestManager.getInstance().dyeingTag(tagEdit.getText().toString());
            ToastUtils.showShortToast("Tag applied");
            showExperiments();
        });
        layout.addView(apply);
        experimentsText = new TextView(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(experimentsText);
        layout.addView(scrollView);
        return layout;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showExperiments();
    }

    private void showExperiments() {
        // Starts with the tags, then adds one "key = value" line per experiment, in the map's
        // iteration order.
        StringBuilder text = new StringBuilder("Tags: ").append(AbTestManager.getInstance().getAllTag());
        for (Map.Entry<String, Object> entry : AbTestManager.getInstance().getAllExperiments().entrySet()) {
            text.append('\n').append(entry.getKey()).append(" = ").append(entry.getValue());
        }
        experimentsText.setText(text);
    }
}
