/*
 * Dialog that collects an issue type and free text about one paint item and posts them as JSON.
 * onCreate inflates the layout and wires the listeners. On submit, a choice is required first; the
 * dialog then logs a click event, runs sendFeedback on a background thread and dismisses at once,
 * so the user never sees the outcome. sendFeedback logs a second event with the send result.
 */
package ui.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.utils.IoUtils;
import com.minovex.library.base.ThreadPools;

import app.glide.AppConfig2;
import app.network.ApiManager;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;
import toast.ToastUtils;

import java.io.ByteArrayInputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class FeedbackDialog extends Dialog implements View.OnClickListener {

    private ImageView closeImage;
    private Button submitButton;
    private Button cancelButton;

    private RadioGroup radioGroup;

    private EditText contentInput;

    /**
     * Sent as paintId in the body and logged as the event id.
     */
    private String paintId;

    public FeedbackDialog(@NonNull Context context, String id) {
        super(context);
        paintId = id;
    }

    /**
     * Runs after setContentView in onCreate, so the views can be found.
     */
    private void initViews() {
        closeImage = findViewById(R.id.img_close);
        submitButton = findViewById(R.id.btn_submit);
        cancelButton = findViewById(R.id.btn_cancel);
        closeImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        radioGroup = findViewById(R.id.radio_group);
        contentInput = findViewById(R.id.et_content);
    }

    /**
     * Uses a blocking execute, so it must run off the main thread. The "id" entry is added only
     * after the call returns; if an exception is thrown before that, the event holds only
     * send_result "fail".
     */
    private void sendFeedback(String selected, OkHttpClient client) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject();
            json.put("paintId", paintId);
            json.put("userId", "");
            json.put("deviceModel", Build.MODEL);
            json.put("issueType", selected);
            json.put("content", contentInput.getText().toString());
            json.put("osVersion", Build.VERSION.RELEASE);

            byte[] byteArr = IoUtils.readBytes(new ByteArrayInputStream(json.toString().getBytes()));
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), byteArr);
            Request request = new Request.Builder().post(body)
                    .url(AppConfig2.baseUrl + "/paint/v1/feedback")
                    .build();
            Call call = client.newCall(request);
            Response response = FirebasePerfOkHttpClient.execute(call);
            bundle.putString("id", paintId);
            // Any status outside 200–299 counts as "fail".
            if (response.isSuccessful()) {
                bundle.putString("send_result", "success");
            } else {
                bundle.putString("send_result", "fail");
            }
            response.close();
        } catch (Exception e) {
            bundle.putString("send_result", "fail");
            e.printStackTrace();
        }
        // Runs on every path, so each submit produces two dlg_paint_feedback events: one for the
        // click and one for the result.
        AnalyticsHub.logEvent("dlg_paint_feedback", bundle);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_close || id == R.id.btn_cancel) {
            this.dismiss();
        } else if (id == R.id.btn_submit) {
            String selected = "";
            // Takes the text of the first checked button. Every child of the group must be a
            // RadioButton, or the cast throws ClassCastException.
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                if (rb.isChecked()) {
                    selected = rb.getText().toString();
                    break;
                }
            }

            // If nothing is checked, a toast is shown and the dialog stays open.
            if (TextUtils.isEmpty(selected)) {
                ToastUtils.showShortToast(getContext().getString(R.string.please_choose));
                return;
            }
            OkHttpClient client = ApiManager.getInstance().getHttpClient().getOkHttpClient();
            Bundle bundle = new Bundle();
            bundle.putString("id", paintId);
            bundle.putString("send_click", selected);
            AnalyticsHub.logEvent("dlg_paint_feedback", bundle);
            // The lambda needs an effectively final copy, because selected is reassigned inside
            // the loop.
            String finalSelected = selected;
            ThreadPools.executeNormal(() -> sendFeedback(finalSelected, client));
            // The toast appears before the request finishes, whatever its result.
            ToastUtils.showShortToast(getContext().getString(R.string.submitted));
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        initViews();
    }
}
