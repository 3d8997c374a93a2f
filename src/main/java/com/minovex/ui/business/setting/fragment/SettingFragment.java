/*
 * Builds and maintains the settings list. initListData fills itemList with dividers and
 * SettingAdapter rows keyed by a numeric type, and some rows appear only when their condition
 * holds: feature support, the own package, ad-free access, a user id, the debug flag or a login.
 * Later lifecycle calls edit the list in place. onResume inserts a manage-subscription row at a
 * remembered index and adds or drops a restore row in a subscription-status callback, and a login
 * change removes the logout row and the delete-account row. Bus events either re-render the list
 * or set a flag read in onDestroy, and a billing listener logs purchase outcomes until onDestroy
 * removes it.
 */
package com.minovex.ui.business.setting.fragment;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.minovex.AppConfig;
import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.base.BaseRecycleFragment;
import com.minovex.common.base.ItemType;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.data.local.user.LoginStateChangedEvent;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.NetworkUtils;
import com.minovex.purchase.model.BillingUpdatesListener2;
import com.minovex.ui.business.setting.activity.subs.SkuInfoEx;
import com.minovex.ui.business.setting.activity.subs.SubscribeStatusMngr;
import com.minovex.ui.business.setting.bean.ClickSwitchColorEvent;
import com.minovex.ui.business.setting.bean.PurchaseSuccessEvent;
import com.minovex.ui.business.setting.bean.SelectHintColorEvent;
import com.minovex.ui.business.setting.item.SettingDividerItem;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

import app.billing.PurchaseManager2;
import app.mission.NewbieMissionManager;
import dortenor.FloatingPushManager;
import settingbean.SettingItem;
import md.setting.SettingAdapter;

public class SettingFragment extends BaseRecycleFragment {

    /**
     * Manage-subscription row, created on the first onResume and then kept. A non-null value means
     * the row is already in itemList.
     */
    private SettingAdapter mManageSubsEntranceAdapter;
    /**
     * Index where the manage row is inserted: the list size just before the divider that follows
     * the premium rows. With no floating-push row and no own package it is 8 (divider 0, rows 1-5,
     * divider 6, premium row 7); with both rows present it is 10.
     */
    private int mManageSubsPos;

    /**
     * Restore row, or null when it is not in the list. At most one exists, placed at
     * mManageSubsPos + 1.
     */
    private SettingAdapter mRestore;

    /**
     * Delete-account row. It stays null if the user id was empty when the list was built.
     */
    private SettingAdapter mDeleteAccountsItem;

    /**
     * Kept so onDestroy can remove this same listener from PurchaseManager2.
     */
    private BillingUpdatesListener2 billingUpdatesListener2;

    /**
     * Set by a ClickSwitchColorEvent. It decides whether onDestroy sends the switch-color
     * analytics event.
     */
    private boolean isClickSwitchColor = false;

    /**
     * Left empty because initListData turns off refresh and load-more on the layout.
     */
    @Override
    public void refreshListData() {

    }

    @Override
    public void loadMoreListData() {
    }

    @Override
    public void initListData() {
        // The list is built locally, so pull-to-refresh and every load-more path are turned off.
        mSRefreshLayout.setEnableRefresh(false);
        mSRefreshLayout.setEnableLoadMore(false);
        mSRefreshLayout.setEnableAutoLoadMore(false);
        mSRefreshLayout.getLayout().setBackgroundResource(R.color.common_bg);
        NewbieMissionManager.getInstance().markSettingEntered();

        itemList.add(new SettingDividerItem(null, ItemType.DIVIDER));
        itemList.add(new SettingAdapter(new SettingItem(10, getString(R.string.common_btn_hint_color), R.drawable.ic_setting_hint_color, false, false, false), ItemType.HINT_COLOR));
        itemList.add(new SettingAdapter(new SettingItem(9, getString(R.string.common_btn_hide_complete_image), R.drawable.ic_setting_hide_colored, false, false, false), ItemType.NORMAL));
        // The last flag of this row comes from key_open_setting_from_hint. onDestroy resets that
        // key to false, so the value holds only until this fragment is destroyed.
        itemList.add(new SettingAdapter(new SettingItem(14, getString(R.string.setting_switch_colors), R.drawable.ic_setting_switch_color, true, false, MmkvStore.getBoolean("key_open_setting_from_hint", false)), ItemType.NORMAL));
        itemList.add(new SettingAdapter(new SettingItem(12, getString(R.string.common_btn_notification_sound), R.drawable.ic_setting_doubletap, true, false, false), ItemType.NORMAL));
        itemList.add(new SettingAdapter(new SettingItem(22, getString(R.string.vibration), R.drawable.ic_setting_vibrate, true, false, false), ItemType.NORMAL));

        // This row is added only where FloatingPushManager reports support, and it moves
        // mManageSubsPos up by one.
        if (FloatingPushManager.isSupported()) {
            itemList.add(new SettingAdapter(new SettingItem(13, getString(R.string.common_btn_notification_service), R.drawable.ic_setting_float_drag, true, false, false), ItemType.NORMAL));
        }

        itemList.add(new SettingDividerItem(null, ItemType.DIVIDER));

        itemList.add(new SettingAdapter(new SettingItem(19, getString(R.string.unlimited_premium), R.drawable.ic_setting_pro, true, false, false), ItemType.NORMAL));
        // The type-8 row appears only for the own package. Its title and icon depend on whether
        // ad-free access is already held.
        if (FeedbackUtils.isOwnPackage()) {
            if (PurchaseManager2.hasAdFreeAccess()) {
                itemList.add(new SettingAdapter(new SettingItem(8, getString(R.string.common_btn_bible_premium), R.drawable.ic_setting_bible_premium, true, false, false), ItemType.NORMAL));
            } else {
                itemList.add(new SettingAdapter(new SettingItem(8, getString(R.string.common_btn_remove_ads), R.drawable.ic_setting_remove_ads, true, false, false), ItemType.NORMAL));
            }
        }

        // Captured before the divider is added, so the manage row later lands between the premium
        // rows and this divider.
        mManageSubsPos = itemList.size();
        itemList.add(new SettingDividerItem(null, ItemType.DIVIDER));

        itemList.add(new SettingAdapter(new SettingItem(2, getString(R.string.common_btn_feedback), R.drawable.ic_setting_feedback, false, false, false), ItemType.NORMAL));
        itemList.add(new SettingAdapter(new SettingItem(1, getString(R.string.common_btn_rate_us), R.drawable.ic_setting_rate_us, true, false, false), ItemType.NORMAL));
        itemList.add(new SettingAdapter(new SettingItem(5, getString(R.string.common_btn_share_friends), R.drawable.ic_setting_share_friends, true, false, false), ItemType.NORMAL));
        itemList.add(new SettingAdapter(new SettingItem(6, getString(R.string.common_btn_get_bonus_pic), R.drawable.ic_setting_facebook, true, false, false), ItemType.NORMAL));
        // Held in a field so hideDeleteAccount can later remove this exact row.
        if (!TextUtils.isEmpty(LoginUserManager.getInstance().getUserId())) {
            mDeleteAccountsItem = new SettingAdapter(new SettingItem(23, getString(R.string.delete_account_setting_title), R.drawable.ic_setting_delete_account, true, false, false), ItemType.NORMAL);
            itemList.add(mDeleteAccountsItem);
        }

        itemList.add(new SettingDividerItem(null, ItemType.DIVIDER));
        itemList.add(new SettingAdapter(new SettingItem(16, getString(R.string.common_FAQ_Title), R.drawable.ic_setting_faq, true, false, false), ItemType.NORMAL));
        itemList.add(new SettingAdapter(new SettingItem(17, getString(R.string.privacy_policy), R.drawable.ic_privacy_policy, true, false, false), ItemType.NORMAL));
        itemList.add(new SettingAdapter(new SettingItem(18, getString(R.string.terms_services), R.drawable.ic_terms_services, true, false, false), ItemType.NORMAL));



        itemList.add(new SettingAdapter(new SettingItem(7, getString(R.string.common_btn_about), R.drawable.ic_setting_about, true, false, false), ItemType.NORMAL));
        // The row is added only if the flag is on when initListData runs. Nothing in this fragment
        // adds it to an existing list if the flag is turned on later.
        if (AppConfig.INSTANCE.isDebugEnable()) {
            itemList.add(new SettingAdapter(new SettingItem(11, getString(R.string.debug), R.drawable.ic_setting_about, true, false, false), ItemType.NORMAL));

        }

        // The logout row (type 15) comes last, after its own divider. The login-change handler
        // removes the row but leaves that divider in place.
        if (LoginUserManager.getInstance().isLogin()) {
            itemList.add(new SettingDividerItem(null, ItemType.DIVIDER));
            itemList.add(new SettingAdapter(new SettingItem(15, getString(R.string.login_out), R.drawable.ic_setting_about, false, false, false), ItemType.NORMAL));
        }

        // Registered after the list is built. onDestroy removes the listener, using the stored
        // field.
        registerCallback();
    }

    /**
     * Drops the delete-account row once the user id is empty. Runs on resume and after a login
     * change. It notifies the adapter when a row is removed.
     */
    private void hideDeleteAccount() {
        if (TextUtils.isEmpty(LoginUserManager.getInstance().getUserId())) {
            if (itemList.remove(mDeleteAccountsItem)) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the key that seeds the switch-colors row, so the next list built starts with
        // false.
        MmkvStore.putBoolean("key_open_setting_from_hint", false);
        if (isClickSwitchColor) {
            // Sends the final switch-color setting (on when it was never stored), and only if a
            // ClickSwitchColorEvent arrived during this fragment's life.
            if (MmkvStore.getBoolean("key_open_switch_color", true)) {
                AnalyticsHub.logEventWithKeyValue("scr_setting", "long_press_change", "on");
            } else {
                AnalyticsHub.logEventWithKeyValue("scr_setting", "long_press_change", "off");
            }
        }
        // Null when registerCallback never ran, which means initListData was never called.
        if (billingUpdatesListener2 != null) {
            PurchaseManager2.getInstance().removeListener(billingUpdatesListener2);
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Purchase events and hint-color events only re-render the rows; neither one changes
        // itemList.
        if (event instanceof PurchaseSuccessEvent) {
            notifyDataSetChanged();
        } else if (event instanceof SelectHintColorEvent) {
            notifyDataSetChanged();
        } else if (event instanceof ClickSwitchColorEvent) {
            // Only recorded here; the analytics event itself is sent from onDestroy.
            isClickSwitchColor = true;
        } else if (event instanceof LoginStateChangedEvent) {
            boolean needNotify = false;
            // Scans the setting rows (not the dividers) from the end and removes only the first
            // type-15 row found. The adapter is
            // notified only when a row was removed.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                if (!(itemList.get(i) instanceof SettingAdapter)) {
                    continue;
                }
                SettingAdapter settingAdapter = (SettingAdapter) itemList.get(i);
                SettingItem item = settingAdapter.getData();
                // 15: 退出登录
                if (item.type == 15) {
                    itemList.remove(i);
                    needNotify = true;
                    break;
                }
            }
            if (needNotify) {
                notifyDataSetChanged();
            }
            // Also drops the delete-account row if the user id is now empty.
            hideDeleteAccount();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-renders the rows each time the fragment starts, so state changed on other screens is
        // shown.
        notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        initManageSubsEntrance();
        hideDeleteAccount();
    }

    /**
     * Inserts the manage-subscription row only once, but asks SubscribeStatusMngr for the current
     * status on every call. In the callback it fills the row's subscription list and adds or
     * removes the restore row to match the status.
     */
    private void initManageSubsEntrance() {
        // The null check keeps repeated onResume calls from inserting the row twice.
        if (mManageSubsEntranceAdapter == null) {
            mManageSubsEntranceAdapter = new SettingAdapter(new SettingItem(21, getString(R.string.manage_subscription), R.drawable.ic_setting_subs_manage, true, false, false), ItemType.NORMAL);
            itemList.add(mManageSubsPos, mManageSubsEntranceAdapter);
        }
        SubscribeStatusMngr mgr = new SubscribeStatusMngr(true);

        mgr.checkSubscribeStatus(subInfo -> {
            // A null result, status 3 or status 4 takes the else branch: the row's list is not
            // updated and any restore row is removed.
            if (subInfo != null && subInfo.status != 3 && subInfo.status != 4) {
                List<SkuInfoEx> subsOrder = new ArrayList<>();
                subsOrder.add(subInfo);
                mManageSubsEntranceAdapter.setSubsList(subsOrder);

                // isAdded guards the getString call below, which throws when the fragment is not
                // attached.
                if (isAdded()) {
                    boolean needRefresh = false;
                    // At most one restore row is present, directly after the manage-subscription
                    // row. It is shown when the subscription is not restorable and its status is
                    // not 2.
                    if (!subInfo.restorable && subInfo.status != 2) {
                        if (mRestore == null) {
                            mRestore = new SettingAdapter(new SettingItem(21, getString(R.string.subs_restore), R.drawable.ic_setting_restore, true, false, false), ItemType.NORMAL);
                            // Placed directly after the manage row, which sits at mManageSubsPos.
                            itemList.add(mManageSubsPos + 1, mRestore);
                            needRefresh = true;
                        }
                    } else {
                        if (mRestore != null) {
                            itemList.remove(mRestore);
                            mRestore = null;
                            needRefresh = true;
                        }
                    }
                    if (needRefresh) {
                        // An insertion or a removal triggers a refresh here.
                        recycleAdapter.notifyDataSetChanged();
                    }
                }

            } else {
                if (mRestore != null) {
                    itemList.remove(mRestore);
                    mRestore = null;
                    recycleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds and registers a listener whose only active callback logs a purchase outcome with the
     * setting source; its other callbacks do nothing.
     */
    private void registerCallback() {

        billingUpdatesListener2 = new BillingUpdatesListener2() {
            @Override
            public void onBillingClientSetupFinished() {
            }

            @Override
            public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
                try {
                    // The checks run in order, and any non-OK result while offline is logged
                    // before the cancel check. So a user cancel with no network is counted as
                    // fail_remove_ads, not cancel_remove_ads.
                    if (resultCode == BillingClient.BillingResponseCode.OK) {
                        AnalyticsHub.logEventWithKeyValue("scr_remove_ads", "success_remove_ads", "setting");
                    } else if (!NetworkUtils.isNetworkAvailable(BaseApplication.appContext)) {
                        AnalyticsHub.logEventWithKeyValue("scr_remove_ads", "fail_remove_ads", "setting");
                    } else if (BillingClient.BillingResponseCode.USER_CANCELED == resultCode) {
                        AnalyticsHub.logEventWithKeyValue("scr_remove_ads", "cancel_remove_ads", "setting");
                    } else {
                        AnalyticsHub.logEventWithKeyValue("scr_remove_ads", "fail_remove_ads", "setting");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConsumeFinished(Purchase purchase, String result, BillingResult billingResult) {

            }

            @Override
            public void onBillingDetailsResponse(boolean error) {

            }
        };
        PurchaseManager2.getInstance().addListener(billingUpdatesListener2);
    }

    /**
     * Plain factory with no arguments; the list is built in initListData and edited in onResume.
     */
    public static SettingFragment getInstance() {
        return new SettingFragment();
    }
}
