/*
 * Shows the user's current subscription and links to its management page on Google Play. Data
 * first comes from the SkuInfoEx list passed by start, then from SubscribeStatusMngr queries. One
 * query runs in initManageSubsEntrance on every onResume and another in loadData. bindData handles
 * an account on hold directly and otherwise hands over to loadData. loadData fills in the name and
 * dates or, when there is no usable subscription, shows the empty state.
 */
package com.minovex.ui.business.setting.activity.subs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.minovex.common.base.BaseActivity;
import com.minovex.common.utils.IntentUtils;
import com.minovex.databinding.ActivityManageSubsBinding;
import log.LogUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ManageSubsActivity extends BaseActivity {

    /**
     * Intent extra carrying the SkuInfoEx list; only its first entry is used.
     */
    private static final String SKUINFO_DATA = "skuinfo_data";

    private ActivityManageSubsBinding binding;

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_manage_subs, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        addDefaultToolBar(R.color.common_white, R.string.manage_subscription);
        // Calls the private no-argument initView, not this override.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries the status again and rebinds each time the screen comes back to the front, for
        // example after returning from the Play page.
        initManageSubsEntrance();
    }

    private void initView() {
        if (getIntent() != null) {
            ArrayList<SkuInfoEx> skuList = getIntent().getParcelableArrayListExtra(SKUINFO_DATA);
            // Without passed data, the screen queries the status itself.
            if (skuList == null || skuList.isEmpty()) {
                loadData();
            } else {
                SkuInfoEx skuInfoEx = skuList.get(0);
                if (skuInfoEx != null) {
                    bindData(skuInfoEx);
                }
            }
        }
    }

    private void initManageSubsEntrance() {
        new SubscribeStatusMngr(true).queryStatus((skuInfoEx) -> {
            if (skuInfoEx != null) {
                // The callback can arrive after the screen has closed; binding is skipped in that
                // case.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                bindData(skuInfoEx);
            }

        });
    }

    /**
     * Status 2 is shown from the given object. Any other status starts a fresh query in loadData,
     * and that query's result is what gets shown.
     */
    private void bindData(SkuInfoEx skuInfoEx) {
        if (skuInfoEx == null) {
            return;
        }
        // 2: account on hold
        if (skuInfoEx.status == 2) {
            binding.title.setText(getString(R.string.account_hold));
            binding.subsName.setText(getString(R.string.subs_problem_hint));
            binding.time.setVisibility(View.GONE);
            binding.manageSubs.setOnClickListener(v -> IntentUtils.openUrl(this, "https://play.google.com/store/account/subscriptions"));
            binding.entrance.setOnClickListener(v -> IntentUtils.openUrl(this, "https://play.google.com/store/account/subscriptions"));
        } else {
            loadData();
        }

    }

    private void loadData() {
        binding.title.setText(getString(R.string.subscribing));
        new SubscribeStatusMngr(true).queryStatus((skuInfoEx -> {
            // A null result or status 3 or 4 means there is nothing to show. The entry row is
            // hidden, the empty view is shown, and the manage button opens the Play page with an
            // empty sku.
            if (skuInfoEx == null || skuInfoEx.status == 3 || skuInfoEx.status == 4) {
                binding.entrance.setVisibility(View.GONE);
                binding.empty.setVisibility(View.VISIBLE);
                binding.manageSubs.setOnClickListener(v -> {
                    IntentUtils.openUrl(this, String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art", ""));
                });
                return;
            }
            binding.subsName.setText(skuInfoEx.name);
            // Builds start-end in yyyy.MM.dd form; only the start when endTime is 0, and blank
            // when startTime is 0.
            String time = "";
            if (skuInfoEx.startTime > 0) {
                time = getDisplayTime(skuInfoEx.startTime);
                if (skuInfoEx.endTime > 0) {
                    time += "-";
                    time += getDisplayTime(skuInfoEx.endTime);
                }

            }
            binding.time.setText(time);
            binding.entrance.setOnClickListener(v -> {
                IntentUtils.openUrl(this, String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art", skuInfoEx.sku));
            });
            binding.manageSubs.setOnClickListener(v -> {
                IntentUtils.openUrl(this, String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art", skuInfoEx.sku));
            });
        }));
    }

    public static void start(Context context, ArrayList<SkuInfoEx> skuList) {
        Intent intent = new Intent(context, ManageSubsActivity.class);
        intent.putParcelableArrayListExtra(SKUINFO_DATA, skuList);
        startActivityLogged(context, intent);
    }

    public static void startActivityLogged(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Formats epoch milliseconds as yyyy.MM.dd, where 0 means now. The callers in this class only
     * pass positive values.
     */
    String getDisplayTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        Date date = new Date(time == 0 ? System.currentTimeMillis() : time);

        try {
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }
}
