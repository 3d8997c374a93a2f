/*
 * Test dialog that downloads a picture list from a given url and, if it holds at least one
 * picture, saves it as the ad-picture file and forces the ad-picture notice. showDialog passes the
 * url through the fragment arguments. onCreateDialog starts the download on an io thread and
 * handles the result on the main thread, and onDestroy disposes that subscription. A failed
 * download leaves the dialog open, with the progress hidden and a network error text shown.
 */
package com.minovex.ui.business.category.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.minovex.library.base.GsonUtil;
import com.minovex.data.local.data.UserSyncImages;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test of the pictures an ad links to (deep link host "external", ad_type 1): loads the picture
 * list at url, keeps it as the ad-picture file, then hands over to GetFacebookAdPictureDialog.
 */
public class TestExternalPictureDialog extends DialogFragment {
    private static final String URL = "url";

    /**
     * Held so onDestroy can cancel the download and keep its callbacks away from a destroyed
     * dialog.
     */
    private Disposable disposable;

    public static void showDialog(FragmentActivity activity, String url) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        TestExternalPictureDialog fragment = new TestExternalPictureDialog();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, TestExternalPictureDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.common_fragment_dialog);
        dialog.setContentView(R.layout.dialog_test_external_picture);
        View progress = dialog.findViewById(R.id.progressBar);
        TextView content = dialog.findViewById(R.id.txtv_content);
        dialog.findViewById(R.id.txtv_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        // Missing arguments give a null url; any exception thrown by download ends in the error
        // branch below rather than escaping.
        String url = getArguments() == null ? null : getArguments().getString(URL);
        disposable = Observable.fromCallable(() -> download(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // The activity is read before the dismiss, which removes this fragment from
                    // it. Clearing the shown flag first makes tryToShow display the notice even if
                    // it was shown before.
                    FragmentActivity activity = getActivity();
                    dismissAllowingStateLoss();
                    GetFacebookAdPictureDialog.resetShown();
                    GetFacebookAdPictureDialog.tryToShow(activity);
                }, e -> {
                    progress.setVisibility(View.GONE);
                    content.setText(R.string.pbn_err_msg_network_title);
                });
        return dialog;
    }

    /**
     * Keeps the body only when it is a picture list with pictures; returns how many.
     */
    private static int download(String url) throws Exception {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body() == null ? null : response.body().string();
            UserSyncImages images = GsonUtil.fromJson(body, UserSyncImages.class);
            // The body is parsed before the status is checked, but nothing is written unless the
            // response succeeded and its paintDict holds at least one entry; otherwise the
            // exception carries the url to the error handler.
            if (!response.isSuccessful() || images == null || images.paintDict == null
                    || images.paintDict.isEmpty()) {
                throw new IllegalStateException("no pictures at " + url);
            }
            File file = GetFacebookAdPictureDialog.getFbAdPictureLocalFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The raw body is written as received, replacing any earlier ad-picture file; the
                // subscriber ignores the returned count.
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return images.paintDict.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
