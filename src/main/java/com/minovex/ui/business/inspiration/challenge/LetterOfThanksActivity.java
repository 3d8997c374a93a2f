/*
 * Shows a challenge's thanks letter. start packs the picture address and the text into the intent,
 * and inflateContentLayout builds the view tree and keeps its binding. initView then reads both
 * extras back to fill the picture and the text, and wires a close button that ends the screen.
 */
package com.minovex.ui.business.inspiration.challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.minovex.common.base.BaseActivity;
import com.minovex.databinding.ActivityLetterOfThanksBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * The thanks letter of a finished challenge: its picture and words.
 */
public class LetterOfThanksActivity extends BaseActivity {
    private static final String KEY_THANK_PIC = "thank_pic";
    private static final String KEY_THANK_CONTENT = "thank_content";

    private ActivityLetterOfThanksBinding binding;

    /**
     * Both values travel as intent extras under the two keys above, and initView reads them back
     * under the same keys.
     */
    public static void start(Context context, String thankPic, String thankContent) {
        Intent intent = new Intent(context, LetterOfThanksActivity.class);
        intent.putExtra(KEY_THANK_PIC, thankPic);
        intent.putExtra(KEY_THANK_CONTENT, thankContent);
        context.startActivity(intent);
    }

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        binding = ActivityLetterOfThanksBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // initView uses the binding stored by inflateContentLayout, so the view tree must already
        // be inflated when this runs; the picture, the text and the close button are found by id
        // under its root.
        View root = binding.getRoot();
        ImageView pic = root.findViewById(R.id.iv_thank_pic);
        TextView content = root.findViewById(R.id.tv_thank_content);
        Glide.with(this).load(getIntent().getStringExtra(KEY_THANK_PIC)).into(pic);
        content.setText(getIntent().getStringExtra(KEY_THANK_CONTENT));
        root.findViewById(R.id.iv_close).setOnClickListener(v -> finish());
    }
}
