package com.minovex.ui.business.inspiration.challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.minovex.databinding.ActivityLetterOfThanksBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * The letter of thanks shown once when the last picture of a challenge unlocks its medal: the
 * activity's title and description, and a button to close it.
 */
public class LetterOfThanksActivity extends AppCompatActivity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";

    public static void start(Context context, String title, String desc) {
        Intent intent = new Intent(context, LetterOfThanksActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_DESC, desc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLetterOfThanksBinding binding = ActivityLetterOfThanksBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ((TextView) findViewById(R.id.letter_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        ((TextView) findViewById(R.id.letter_desc)).setText(getIntent().getStringExtra(KEY_DESC));
        findViewById(R.id.letter_close).setOnClickListener(v -> finish());
    }
}
