/*
 * Builds a dialog around one picture id: it shows the thumbnail read from that picture's file,
 * hides the continue action once the picture is done, and wires each button to dismiss the dialog
 * first and then pass the id (plus the index, for the open actions) to the given
 * ImageShareManager. Restart goes through a RestartConfirmDialog whose confirm runs
 * markImageChangedAndOpen.
 */
package com.minovex.ui.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import app.files.FilePaths;
import app.files.ImgCacheManager;
import share.image.ImageShareManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Shown for a picture that was started or finished: continue colouring it, restart it (after a
 * confirm), or share / save it. The actions go to the ImageShareManager the caller passes.
 */
public class ImagePrepareDialog extends LifecycleAlertDialog {

    /**
     * Kept for the restart confirm and for the share calls, which take an Activity and not the
     * dialog's own context.
     */
    private final Activity activity;
    private final String id;
    private final String index;
    private final ImageShareManager callback;

    public ImagePrepareDialog(Activity activity, String id, String index, ImageShareManager callback) {
        super(activity);
        this.activity = activity;
        this.id = id;
        this.index = index;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_prepare);
        ImageView image = findViewById(R.id.image);
        File thumb = FilePaths.getThumbFile(id);
        // With the disk cache turned off, Glide decodes the thumbnail from the file each time the
        // dialog shows and does not reuse a cached copy.
        Glide.with(image).load(thumb).diskCacheStrategy(DiskCacheStrategy.NONE).into(image);

        View continueView = findViewById(R.id.continue_view);
        // A finished picture has nothing left to colour.
        continueView.setVisibility(ImgCacheManager.isDoneId(id) ? View.GONE : View.VISIBLE);
        continueView.setOnClickListener(v -> {
            // Every action dismisses before acting, so the dialog is gone by the time the next
            // screen or the confirm dialog appears.
            dismiss();
            callback.openInColorDraw(id, index);
        });
        findViewById(R.id.restart).setOnClickListener(v -> {
            dismiss();
            RestartConfirmDialog confirm = new RestartConfirmDialog(activity);
            // On confirm the picture reopens through markImageChangedAndOpen with the same id and
            // index; the two boolean options are passed to RestartConfirmDialog unchanged.
            confirm.setOptions(true, false, () -> callback.markImageChangedAndOpen(id, index));
            confirm.show();
        });
        findViewById(R.id.share).setOnClickListener(v -> {
            dismiss();
            // Share and download differ only in the callback method; both pass the tapped view and
            // a fixed 1.
            callback.shareImageBasic(activity, v, id, 1);
        });
        findViewById(R.id.download).setOnClickListener(v -> {
            dismiss();
            callback.shareImageSimple(activity, v, id, 1);
        });
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }
}
