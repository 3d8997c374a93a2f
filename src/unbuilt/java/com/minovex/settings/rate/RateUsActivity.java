/*
 * Shows a five-star rating screen with a free-text box and sends the rating as feedback. The
 * starting star count comes from the launching Intent under KEY_RATE_US_STAR, or 3 if absent. Star
 * taps update mStars and redraw both the stars and the description line through initStar and
 * initDesc. On submit, non-blank text is sent with locale, device and app details through
 * FeedbackApi, and the screen closes without waiting for the result.
 */
package com.minovex.settings.rate;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.minovex.library.base.AppUtils;
import com.minovex.library.base.BibleInfo;
import com.minovex.library.base.ScreenUtils;
import toast.ToastUtils;
import com.minovex.library.base.ViewUtils;
import com.minovex.library.common.net.rx.observer.SimpleObserver;
import com.minovex.settings.R;
import com.minovex.settings.api.FeedbackApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RateUsActivity extends AppCompatActivity {

    /**
     * Intent extra key for the initial star count; RateUsDialog puts the same literal
     * "rate_us_star" when it opens this screen.
     */
    public static final String KEY_RATE_US_STAR = "rate_us_star";
    private ImageView img_star1, img_star2, img_star3, img_star4, img_star5;
    private TextView tv_desc;
    private EditText et_input;

    /**
     * Current rating. It is set once from the Intent in onCreate, then replaced on every star tap,
     * and it is the value sent on submit.
     */
    private int mStars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_lib_activity_rate_us);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_lib_rate_us);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // All five stars must be found before any initStar call, because initStar sets an image on
        // each of them.
        img_star1 = (ImageView) ViewUtils.findInActivity(this, R.id.img_star1);
        img_star2 = (ImageView) ViewUtils.findInActivity(this, R.id.img_star2);
        img_star3 = (ImageView) ViewUtils.findInActivity(this, R.id.img_star3);
        img_star4 = (ImageView) ViewUtils.findInActivity(this, R.id.img_star4);
        img_star5 = (ImageView) ViewUtils.findInActivity(this, R.id.img_star5);
        img_star1.setOnClickListener(new StarClickListener(1));
        img_star2.setOnClickListener(new StarClickListener(2));
        img_star3.setOnClickListener(new StarClickListener(3));
        img_star4.setOnClickListener(new StarClickListener(4));
        img_star5.setOnClickListener(new StarClickListener(5));

        tv_desc = (TextView) ViewUtils.findInActivity(this, R.id.tv_desc);
        Button btn_submit = (Button) ViewUtils.findInActivity(this, R.id.btn_submit);
        et_input = (EditText) ViewUtils.findInActivity(this, R.id.et_input);

        // Values outside 1..5 are not clamped here. With 0 no star is filled and the description
        // falls to the default "strongly like" text.
        mStars = getIntent().getIntExtra(KEY_RATE_US_STAR, 3);
        initStar(mStars);
        initDesc(mStars);

        btn_submit.setOnClickListener(v -> {
            // Text is trimmed first, so input of only spaces counts as empty and shows the toast
            // while the screen stays open.
            String content = et_input.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShortToast(R.string.settings_lib_feedback_input_empty);
                return;
            }
            String language = getResources().getConfiguration().locale.getDisplayLanguage();
            // The string is index 1 of getScreenSize, then "x", then index 0. For instance {1080,
            // 2340} gives "2340x1080".
            String deviceWH = String.valueOf(ScreenUtils.getScreenSize(RateUsActivity.this)[1]) + "x"
                    + String.valueOf(ScreenUtils.getScreenSize(RateUsActivity.this)[0]);
            Map<String, String> map = new HashMap<>();
            map.put("language", language);
            map.put("device_version", String.valueOf(Build.VERSION.SDK_INT));
            map.put("device_display", Build.DISPLAY);
            map.put("device_resolution", deviceWH);
            map.put("device_brand", Build.BRAND);
            map.put("version_name", AppUtils.getVersionName(this));
            map.put("version_code", String.valueOf(AppUtils.getVersionCode(this)));
            // Dots in the version are replaced with underscores, so "1.2.3" is stored as "1_2_3".
            map.put("bible_version", BibleInfo.getVersion().replace(".", "_"));
            map.put("feedback", content);
            map.put("star", String.valueOf(mStars));

            // The same values go to the API as arguments, with mStars as the star count. The call
            // is subscribed on the io scheduler and its result goes to an empty observer; the screen
            // closes right away without waiting for it.
            FeedbackApi.getInstance().submitFeedback(language,
                    String.valueOf(Build.VERSION.SDK_INT),
                    Build.DISPLAY,
                    deviceWH,
                    Build.BRAND,
                    AppUtils.getVersionName(this),
                    String.valueOf(AppUtils.getVersionCode(this)),
                    content,
                    String.valueOf(mStars))
                    .compose(upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(new SimpleObserver<>());

            // Runs right after the request is subscribed, so the screen closes before any reply.
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the action-bar up arrow enabled in onCreate; it closes this screen like
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every star is reset to empty first, then each star whose position is not above the count is
     * filled. For stars = 3 the checks >0, >1 and >2 pass, so stars 1 to 3 are full and 4 and 5
     * stay empty. Any count of 5 or more fills all five.
     */
    private void initStar(int stars) {
        img_star1.setImageResource(R.drawable.settings_lib_ic_rate_star_empty_big);
        img_star2.setImageResource(R.drawable.settings_lib_ic_rate_star_empty_big);
        img_star3.setImageResource(R.drawable.settings_lib_ic_rate_star_empty_big);
        img_star4.setImageResource(R.drawable.settings_lib_ic_rate_star_empty_big);
        img_star5.setImageResource(R.drawable.settings_lib_ic_rate_star_empty_big);
        if (stars > 0) {
            img_star1.setImageResource(R.drawable.settings_lib_ic_rate_star_full_big);
        }

        if (stars > 1) {
            img_star2.setImageResource(R.drawable.settings_lib_ic_rate_star_full_big);
        }

        if (stars > 2) {
            img_star3.setImageResource(R.drawable.settings_lib_ic_rate_star_full_big);
        }

        if (stars > 3) {
            img_star4.setImageResource(R.drawable.settings_lib_ic_rate_star_full_big);
        }

        if (stars > 4) {
            img_star5.setImageResource(R.drawable.settings_lib_ic_rate_star_full_big);
        }
    }

    private void initDesc(int stars) {
        int id;
        // Values 1 to 4 each pick their own text. 5 and any other value, including 0 or negatives,
        // share the default branch.
        switch (stars) {
            case 1:
                id = R.string.settings_lib_rate_strongly_dislike;
                break;
            case 2:
                id = R.string.settings_lib_rate_dislike;
                break;
            case 3:
                id = R.string.settings_lib_rate_neither;
                break;
            case 4:
                id = R.string.settings_lib_rate_like;
                break;
            case 5:
            default:
                id = R.string.settings_lib_rate_strongly_like;
                break;
        }
        tv_desc.setText(id);
    }

    /**
     * Each of the five stars gets its own listener with a fixed value from 1 to 5, set in
     * onCreate.
     */
    private class StarClickListener implements View.OnClickListener {
        private int star;

        public StarClickListener(int star) {
            this.star = star;
        }

        @Override
        public void onClick(View v) {
            RateUsTracker.onStarClicked();
            // Storing the tapped value before redrawing means a later submit sends this choice
            // rather than the Intent value.
            mStars = star;
            initStar(mStars);
            initDesc(mStars);
        }
    }
}
