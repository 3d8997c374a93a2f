/*
 * Provides a debug screen where five switches store override flags as strings in AdPrefs, and four
 * labels show whether each flag has been overridden or the DebugConfig value is in effect. A
 * switch click writes its flag through setChecked and then refreshes only its own label or, for
 * the log switch, the log button's visibility. resetStatus rebuilds the whole screen from stored
 * values; it runs on creation and after the delete button clears all five keys. setChecked,
 * isChecked and getSwitchText each map a TEST_TYPE constant to the same key, so a key must be
 * changed in all three together.
 */
package com.minovex.adsdk.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minovex.adsdk.R;
import com.minovex.adsdk.common.AdPrefs;
import com.minovex.adsdk.DebugConfig;

public class AdDebugActivity extends AppCompatActivity {

    /**
     * Labels for the debug, release, online and time flags; the log flag has no label and is shown
     * only through logBtn's visibility.
     */
    private TextView debugTv, releaseTv, onlineTv, timeTv;
    private Switch debugSw, releaseSw, onlineSw, timeSw, logSw;
    private Button deleteBtn, logBtn;

    /**
     * Selectors passed to setChecked, isChecked and getSwitchText to pick which preference key is
     * read or written; the values only need to be distinct.
     */
    private static final int TEST_TYPE_DEBUG = 1;
    private static final int TEST_TYPE_RELEASE = 2;
    private static final int TEST_TYPE_ONLINE = 3;
    private static final int TEST_TYPE_TIME = 4;
    private static final int TEST_TYPE_LOG = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_debug);
        // initView must run first, because resetStatus uses every view field that initView
        // assigns.
        initView();
        resetStatus();
    }

    private void initView() {
        findViewById(R.id.back_tv).setOnClickListener(v -> finish());
        debugTv = findViewById(R.id.debug_setting_tv);
        releaseTv = findViewById(R.id.release_setting_tv);
        onlineTv = findViewById(R.id.online_setting_tv);
        timeTv = findViewById(R.id.time_setting_tv);
        logSw = findViewById(R.id.log_sw);
        debugSw = findViewById(R.id.debug_sw);
        releaseSw = findViewById(R.id.release_sw);
        onlineSw = findViewById(R.id.onlone_sw);
        timeSw = findViewById(R.id.time_sw);
        deleteBtn = findViewById(R.id.delete_btn);
        logBtn = findViewById(R.id.log_btn);
        // The switches use click listeners rather than checked-change listeners, so the
        // programmatic setChecked calls in resetStatus do not write preferences back.
        logSw.setOnClickListener(v -> {
            setChecked(TEST_TYPE_LOG, logSw.isChecked());
            // Visibility comes from DebugConfig.isLogToTxt, not directly from the switch, and
            // INVISIBLE keeps the button's space in the layout.
            logBtn.setVisibility(DebugConfig.isLogToTxt(this) ? View.VISIBLE : View.INVISIBLE);
        });
        debugSw.setOnClickListener(v -> {
            setChecked(TEST_TYPE_DEBUG, debugSw.isChecked());
            debugTv.setText(getSwitchText(TEST_TYPE_DEBUG));
        });
        releaseSw.setOnClickListener(v -> {
            setChecked(TEST_TYPE_RELEASE, releaseSw.isChecked());
            releaseTv.setText(getSwitchText(TEST_TYPE_RELEASE));
        });
        onlineSw.setOnClickListener(v -> {
            setChecked(TEST_TYPE_ONLINE, onlineSw.isChecked());
            onlineTv.setText(getSwitchText(TEST_TYPE_ONLINE));
        });
        timeSw.setOnClickListener(v -> {
            setChecked(TEST_TYPE_TIME, timeSw.isChecked());
            timeTv.setText(getSwitchText(TEST_TYPE_TIME));
        });
        deleteBtn.setOnClickListener(v -> {
            // Empty strings put every flag back in the not-changed state: isChecked reads empty as
            // false, and getSwitchText falls back to the DebugConfig value.
            AdPrefs.putString(AdDebugActivity.this, "test_debug_key", "");
            AdPrefs.putString(AdDebugActivity.this, "test_release_key", "");
            AdPrefs.putString(AdDebugActivity.this, "test_online_key", "");
            AdPrefs.putString(AdDebugActivity.this, "test_adConfig_update_time_interval_key", "");
            AdPrefs.putString(AdDebugActivity.this, "test_ad_log_to_txt_key", "");

            // No switch listener fires for this button, so all labels and switches are redrawn
            // here.
            resetStatus();
        });
        logBtn.setOnClickListener(v -> startActivity(new Intent(this, AdLogActivity.class)));
    }

    /**
     * Stores one flag as a string. Debug, release and online store "0" when turned off, which
     * getSwitchText reports as an explicit false override. Time and log store an empty string
     * instead, so turning them off is the same as never having changed them.
     */
    private void setChecked(int type, boolean isChecked) {
        switch (type) {
            case TEST_TYPE_DEBUG:
                AdPrefs.putString(AdDebugActivity.this, "test_debug_key", isChecked ? "1" : "0");
                break;
            case TEST_TYPE_RELEASE:
                AdPrefs.putString(AdDebugActivity.this, "test_release_key", isChecked ? "1" : "0");
                break;
            case TEST_TYPE_ONLINE:
                AdPrefs.putString(AdDebugActivity.this, "test_online_key", isChecked ? "1" : "0");
                break;
            case TEST_TYPE_TIME:
                AdPrefs.putString(AdDebugActivity.this, "test_adConfig_update_time_interval_key", isChecked ? "1" : "");
                break;
            case TEST_TYPE_LOG:
                AdPrefs.putString(AdDebugActivity.this, "test_ad_log_to_txt_key", isChecked ? "1" : "");
                break;
            default:
        }

    }

    /**
     * Only the exact string "1" counts as on, so "0", an empty string, an unset key and an unknown
     * type all give false. The isEmpty check is already covered by the equals test and does not
     * change the result.
     */
    private boolean isChecked(int type) {
        switch (type) {
            case TEST_TYPE_DEBUG: {
                String s = AdPrefs.getString(AdDebugActivity.this, "test_debug_key", "");
                return !TextUtils.isEmpty(s) && TextUtils.equals("1", s);
            }
            case TEST_TYPE_RELEASE: {
                String s = AdPrefs.getString(AdDebugActivity.this, "test_release_key", "");
                return !TextUtils.isEmpty(s) && TextUtils.equals("1", s);
            }
            case TEST_TYPE_ONLINE: {
                String s = AdPrefs.getString(AdDebugActivity.this, "test_online_key", "");
                return !TextUtils.isEmpty(s) && TextUtils.equals("1", s);
            }
            case TEST_TYPE_TIME: {
                String s = AdPrefs.getString(AdDebugActivity.this, "test_adConfig_update_time_interval_key", "");
                return !TextUtils.isEmpty(s) && TextUtils.equals("1", s);
            }
            case TEST_TYPE_LOG: {
                String s = AdPrefs.getString(AdDebugActivity.this, "test_ad_log_to_txt_key", "");
                return !TextUtils.isEmpty(s) && TextUtils.equals("1", s);
            }
            default:
                return false;
        }
    }

    /**
     * Reads everything back from preferences: labels for the four labelled flags, the state of all
     * five switches, and the log button's visibility.
     */
    private void resetStatus() {
        debugTv.setText(getSwitchText(TEST_TYPE_DEBUG));
        releaseTv.setText(getSwitchText(TEST_TYPE_RELEASE));
        onlineTv.setText(getSwitchText(TEST_TYPE_ONLINE));
        timeTv.setText(getSwitchText(TEST_TYPE_TIME));
        debugSw.setChecked(isChecked(TEST_TYPE_DEBUG));
        releaseSw.setChecked(isChecked(TEST_TYPE_RELEASE));
        onlineSw.setChecked(isChecked(TEST_TYPE_ONLINE));
        timeSw.setChecked(isChecked(TEST_TYPE_TIME));
        logSw.setChecked(isChecked(TEST_TYPE_LOG));
        logBtn.setVisibility(DebugConfig.isLogToTxt(this) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Gives three outcomes per flag: an empty or unset value shows the value compiled into
     * DebugConfig, "1" shows an override of true, and any other stored value shows false. The log
     * type and unknown types fall through to the final 当前未设置 text.
     */
    private String getSwitchText(int type) {
        switch (type) {
            case TEST_TYPE_DEBUG: {
                String s = AdPrefs.getString(AdDebugActivity.this, "test_debug_key", "");
                if (TextUtils.isEmpty(s)) {
                    return "当前未更改，代码中 isDebug：" + DebugConfig.isDebug;
                } else if (TextUtils.equals("1", s)) {
                    return "更改后 isDebug：true";
                }
                return "更改后 isDebug：false";
            }
            case TEST_TYPE_RELEASE: {
                String s = AdPrefs.getString(AdDebugActivity.this, "test_release_key", "");
                if (TextUtils.isEmpty(s)) {
                    return "当前未更改，代码中 isRelease：" + DebugConfig.isRelease;
                } else if (TextUtils.equals("1", s)) {
                    return "更改后 isRelease：true";
                }
                return "更改后 isRelease：false";
            }
            case TEST_TYPE_ONLINE: {
                String s = AdPrefs.getString(AdDebugActivity.this, "test_online_key", "");
                if (TextUtils.isEmpty(s)) {
                    return "当前未更改，代码中 isOnline：" + DebugConfig.isOnline;
                } else if (TextUtils.equals("1", s)) {
                    return "更改后 isOnline：true";
                }
                return "更改后 isOnline：false";
            }
            case TEST_TYPE_TIME: {
                String s = AdPrefs.getString(AdDebugActivity.this, "test_adConfig_update_time_interval_key", "");
                if (TextUtils.isEmpty(s)) {
                    // Example: with nothing stored and DebugConfig.timeInterval at 30, the label
                    // reads 当前未更改，代码中 timeInterval：30分钟.
                    return "当前未更改，代码中 timeInterval：" + DebugConfig.timeInterval + "分钟";
                } else {
                    // Any non-empty value, not just "1", produces the fixed 1分钟 label.
                    return "更改后 timeInterval：1分钟";
                }
            }
            default:
        }

        return "当前未设置";
    }

}
