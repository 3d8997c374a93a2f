/*
 * Builds one row of the settings list from a SettingItem and carries out that row's action when it
 * is tapped. The item's numeric type drives everything. bindViewHolder uses it to choose which
 * extra widgets show, and onClick uses it to choose between opening a screen, starting a purchase,
 * sharing, and flipping a stored switch. The switch rows read their on/off state from persisted
 * settings each time they bind. A tap writes the flipped value and asks for the row to be redrawn,
 * so the next bind shows the new state. onEvent listens for purchase results and rewrites the
 * remove-ads row in place.
 */
package md.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovex.base.AbstractViewHolder;
import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.MarketingSharePrompts;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.base.ItemType;
import com.minovex.common.utils.BrowserUtils;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.common.utils.ShareUtils;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.category.event.HideCompleteColorImage;
import com.minovex.ui.business.color.draw.VibrationHelper;
import com.minovex.ui.business.debug.DebugActivity;
import com.minovex.ui.business.setting.RemoveAccountActivity;
import com.minovex.ui.business.setting.activity.AboutActivity;
import com.minovex.ui.business.setting.activity.FAQActivity;
import com.minovex.ui.business.setting.activity.PolicyActivity;
import com.minovex.ui.business.setting.activity.SelectHintColorActivity;
import com.minovex.ui.business.setting.activity.SettingActivity;
import com.minovex.ui.business.setting.activity.subs.ManageSubsActivity;
import com.minovex.ui.business.setting.activity.subs.SubscriptionActivity;
import com.minovex.ui.business.setting.bean.ClickSwitchColorEvent;
import com.minovex.ui.business.setting.bean.PurchaseSuccessEvent;
import com.minovex.ui.widget.dialog.ConfirmDialog;
import log.LogUtil;
import app.glide.AppConfig2;
import app.billing.PurchaseManager2;
import dortenor.FloatingPushManager;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;
import settingbean.SettingItem;
import rd.NotificationSoundSettings;
import permission.OverlayPermissionDialog;
import toast.ToastUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance per row: it owns that row's SettingItem and position and is its own click listener,
 * so a single onClick serves the whole row.
 */
public class SettingAdapter extends ItemType<SettingItem, SettingAdapter.SettingViewHolder> implements View.OnClickListener {


    /**
     * Event handling is switched on here so that onEvent below can react to purchase results for
     * this row.
     */
    public SettingAdapter(SettingItem item, int position) {
        super(item, position);
        setEventEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_common_setting;
    }


    @Override
    protected SettingViewHolder createViewHolder(View itemView) {
        return new SettingViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(SettingViewHolder holder, boolean isBinded) {
        // Every widget whose visibility depends on the type is set both ways in each branch.
        // Values left over from an earlier bind are overwritten rather than kept.
        SettingItem item = getData();

        holder.topLine.setVisibility(item.showTopLine ? View.VISIBLE : View.GONE);
        holder.content.setText(item.title);
        holder.icon.setImageResource(item.iconRes);
        holder.rootLayout.setOnClickListener(this);
        holder.redPoint.setVisibility(item.showRedPoint ? View.VISIBLE : View.GONE);
        holder.icon.setVisibility(View.VISIBLE);
        holder.content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Types 9, 12, 13, 14 and 22 are switch rows. Each reads its current state from its own
        // source at bind time, so the image always matches what is stored. Note the defaults:
        // hide-complete is off (false) and switch-color is on (true) when the key is absent.
        if (item.type == 9) {
            holder.switchIcon.setImageResource(
                MmkvStore.getBoolean("key_is_hide_complete_image", false)
                    ? R.drawable.ic_setting_switch_on
                    : R.drawable.ic_setting_switch_off);
            holder.switchIcon.setVisibility(View.VISIBLE);
        } else if(item.type == 12){
            holder.switchIcon.setImageResource(
                NotificationSoundSettings.isNotificationSoundOn()
                    ? R.drawable.ic_setting_switch_on
                    : R.drawable.ic_setting_switch_off);
            holder.switchIcon.setVisibility(View.VISIBLE);
        } else if(item.type == 14){
            holder.switchIcon.setImageResource(
                MmkvStore.getBoolean("key_open_switch_color", true)
                    ? R.drawable.ic_setting_switch_on
                    : R.drawable.ic_setting_switch_off);
            holder.switchIcon.setVisibility(View.VISIBLE);
        } else if(item.type == 13){
            holder.switchIcon.setImageResource(
                FloatingPushManager.isNotificationEnabled()
                    ? R.drawable.ic_setting_switch_on
                    : R.drawable.ic_setting_switch_off);
            holder.switchIcon.setVisibility(View.VISIBLE);
        } else if(item.type == 22){
            holder.switchIcon.setImageResource(
                VibrationHelper.isVibrateEnabled()
                    ? R.drawable.ic_setting_switch_on
                    : R.drawable.ic_setting_switch_off);
            holder.switchIcon.setVisibility(View.VISIBLE);
        } else {
            holder.switchIcon.setVisibility(View.GONE);
        }

        // The secondary text line is shown only for type 8, the remove-ads row.
        if (item.type == 8) {
            holder.content2.setVisibility(View.VISIBLE);
        } else {
            holder.content2.setVisibility(View.GONE);
        }


        // Type 10 shows a swatch for the stored hint color index, which defaults to 0 when unset.
        if (item.type == 10) {
            holder.hintColorIcon.setVisibility(View.VISIBLE);
            int colorId = MmkvStore.getInt("key_select_hint_color", 0);
            // Maps the stored index to a drawable. For example, index 3 shows tip_4 and index 6
            // shows tip_8. An index outside 0..6 matches no case, so the image keeps whatever it
            // last held.
            switch (colorId) {
                case 0:
                    // The first argument is the constant "d", so only the third comparison
                    // succeeds. Index 0 therefore shows tip_7, the same image as the final else
                    // and as index 5.
                    if (TextUtils.equals("d", "b")) {
                        holder.hintColorIcon.setImageResource(R.drawable.select_hint_color_tip_2);
                    } else if (TextUtils.equals("d", "c")) {
                        holder.hintColorIcon.setImageResource(R.drawable.select_hint_color_tip_3);
                    } else if (TextUtils.equals("d", "d")) {
                        holder.hintColorIcon.setImageResource(R.drawable.select_hint_color_tip_7);
                    } else {
                        holder.hintColorIcon.setImageResource(R.drawable.select_hint_color_tip_7);
                    }
                    break;
                case 1:
                    holder.hintColorIcon.setImageResource(R.drawable.select_hint_color_tip_2);
                    break;
                case 2:
                    holder.hintColorIcon.setImageResource(R.drawable.select_hint_color_tip_3);
                    break;
                case 3:
                    holder.hintColorIcon.setImageResource(R.drawable.select_hint_color_tip_4);
                    break;
                case 4:
                    holder.hintColorIcon.setImageResource(R.drawable.select_hint_color_tip_5);
                    break;
                case 5:
                    holder.hintColorIcon.setImageResource(R.drawable.select_hint_color_tip_7);
                    break;
                case 6:
                    holder.hintColorIcon.setImageResource(R.drawable.select_hint_color_tip_8);
                    break;

            }
        } else {
            holder.hintColorIcon.setVisibility(View.GONE);
        }

        if (item.type == 15) {
            holder.icon.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.content.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.content.setLayoutParams(layoutParams);
            holder.content.setGravity(Gravity.CENTER);
        }
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityWithLog(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Held only to be handed to the subscription management screen on a type 21 tap. It stays null
     * until setSubsList is called.
     */
    private List<? extends Object> subsList;

    public void setSubsList(List<? extends Object> subsList) {
        this.subsList = subsList;
    }

    @Override
    public void onClick(View v) {
        // Types with no case here, including 20, fall through to default and do nothing on tap.
        switch (getData().type) {
            case 1:
                AnalyticsHub.logEventWithDefaultValue("scr_setting", "click_rate_us");
                // The application context is used for building links here, not the row's own
                // context.
                Context context = BaseApplication.appContext;
                // Picks the store link by package check. For the own package it uses the market:
                // scheme with the link flags true/true, and otherwise a web store URL with
                // false/true.
                if (FeedbackUtils.isOwnPackage()) {
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    BrowserUtils.openLink(context, uri.toString(), true, true);
                } else {
                    String url = "http://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName();
                    BrowserUtils.openLink(context, url, false, true);
                }
                break;
            case 2:
                AnalyticsHub.logEventWithDefaultValue("scr_setting", "click_feedback");
                FeedbackUtils.sendFeedbackEmail(getContext());
                break;
            case 3:
                // Policy pages are selected by number: 1 here and 2 for case 4. Cases 17 and 18
                // open the same pages but log no analytics event.
                PolicyActivity.open(getContext(), 1);
                break;
            case 4:
                AnalyticsHub.logEventWithDefaultValue("scr_setting", "click_privacy_policy");
                PolicyActivity.open(getContext(), 2);
                break;
            case 5:
                AnalyticsHub.logEventWithDefaultValue("scr_setting", "click_share");
                // The share prompt is told the share completed before the share sheet is even
                // opened.
                MarketingSharePrompts.onShareCompleted();
                // The shared text is the invite message and the store URL joined by a newline,
                // with the app name passed as the subject/title argument.
                ShareUtils.shareText(getContext(), BaseApplication.appContext.getString(R.string.pbn_share_friends_content)
                    + "\n"
                    + BaseApplication.appContext.getString(R.string.common_app_store_share_url), BaseApplication.appContext.getString(R.string.app_name));
                break;
            case 6:
                AnalyticsHub.logEventWithDefaultValue("scr_setting", "click_fb");
                String facebookUrl = AppConfig2.facebookUrl;
                // Starting the deep-link intent throws if the call fails, for example when no app
                // can handle the scheme. The catch then opens the configured web URL instead.
                try {
                    Uri uri = Uri.parse("fb://page/100000000000000");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivityWithLog(getContext(), intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    FeedbackUtils.openUrl(getContext(), facebookUrl);
                }
                break;
            case 7:
                AboutActivity.open(getContext());
                break;
            case 8:
                AnalyticsHub.logEventWithDefaultValue("scr_setting", "click_remove_ads");
                // Buying needs both an activity host of type SettingActivity and no existing
                // ad-free access. If either condition fails, the already-premium toast is shown,
                // including when the host is a different context.
                if (getContext() instanceof SettingActivity && !PurchaseManager2.hasAdFreeAccess()) {
                    PurchaseManager2.getInstance().buyProduct((SettingActivity) getContext(), "remove_ads_forever");
                } else {
                    ToastUtils.showShortToast(getContext().getString(R.string.you_aready_premuim));
                }
                break;
            case 9:
                boolean isHide = MmkvStore.getBoolean("key_is_hide_complete_image", false);
                // The analytics event fires only when turning the option on, not when turning it
                // off.
                if (!isHide) {
                    AnalyticsHub.logEventWithDefaultValue("scr_setting", "open_hide_colored");
                }
                MmkvStore.putBoolean("key_is_hide_complete_image", !isHide);
                notifyItemChanged(getPosition());
                // The new value is posted after it is stored, so subscribers that read the stored
                // key see the same state the event carries.
                EventBus.getDefault().post(new HideCompleteColorImage(!isHide));
                break;
            case 10:
                SelectHintColorActivity.open(getContext(), "from_setting");
                break;
            case 11:
                DebugActivity.open(getContext());
                break;
            case 12:
                // No analytics here. The sound setting is flipped through its own settings holder
                // rather than through a raw key.
                boolean isOn = NotificationSoundSettings.isNotificationSoundOn();
                NotificationSoundSettings.setNotificationSoundOn(!isOn);
                notifyItemChanged(getPosition());
                break;
            case 13:
                // Without overlay permission, a tap does not toggle. It marks notifications
                // enabled first and then shows the permission dialog. The row is not redrawn in
                // this path.
                if (!FloatingPushManager.hasOverlayPermission()) {
                    FloatingPushManager.setNotificationEnabled(true);
                    OverlayPermissionDialog dialog = new OverlayPermissionDialog(getContext());
                    dialog.show();
                } else {
                    // With permission, the flag is flipped and the row redrawn, and then the
                    // stored state is synced to the floating push feature.
                    boolean isFloatingPushOpen = FloatingPushManager.isNotificationEnabled();
                    FloatingPushManager.setNotificationEnabled(!isFloatingPushOpen);
                    notifyItemChanged(getPosition());
                    FloatingPushManager.syncNotificationState();

                }

                break;
            case 14:
                // Flipping this switch also clears the row's red dot in the item data. The redraw
                // that follows hides it.
                boolean open = MmkvStore.getBoolean("key_open_switch_color", true);
                MmkvStore.putBoolean("key_open_switch_color", !open);
                getData().showRedPoint = false;
                EventBus.getDefault().post(new ClickSwitchColorEvent());
                notifyItemChanged(getPosition());
                break;
            case 15:
                AnalyticsHub.logEventWithKeyValue("scr_setting", "click", "logout");
                // The logout row only opens a two-button confirmation dialog; nothing else happens
                // on this tap.
                ConfirmDialog.createDoubleButton(getContext()).show();
                break;
            case 16:
                FAQActivity.openWebView(getContext());
                break;
            case 17:
                PolicyActivity.open(getContext(), 2);
                break;
            case 18:
                PolicyActivity.open(getContext(), 1);
                break;
            case 19:
                AnalyticsHub.logEventWithDefaultValue("scr_setting", "clk_unlimited_premium");
                SubscriptionActivity.start(getContext(), 2);
                break;
            case 21:
                // The held list is passed through as a raw ArrayList, so it must be an ArrayList
                // (or null) by the time this row is tapped.
                ManageSubsActivity.start(getContext(), (ArrayList) subsList);
                break;
            case 22:
                boolean isOpenVibrate = VibrationHelper.isVibrateEnabled();
                // The state is read through the helper but written straight to the
                // pre_vibrate_config key.
                MmkvStore.putBoolean("pre_vibrate_config", !isOpenVibrate);
                notifyItemChanged(getPosition());

                // Logs the value just written: "on" when vibration was off before the tap.
                AnalyticsHub.logEventWithKeyValue("scr_setting", "clk_vibration", !isOpenVibrate ? "on" : "off");

                break;
            case 23:
                RemoveAccountActivity.start(getContext());
                AnalyticsHub.logEventWithKeyValue("scr_setting", "click", "delete_account");
                break;
            default:
                break;
        }

    }

    /**
     * Holds direct references to the row's child views, looked up once when the holder is created.
     */
    static class SettingViewHolder extends AbstractViewHolder {

        ViewGroup rootLayout;
        View topLine;
        TextView content;
        TextView content2;
        ImageView icon;
        ImageView switchIcon;
        ImageView hintColorIcon;
        ImageView redPoint;

        public SettingViewHolder(View itemView) {
            super(itemView);
            // Each ID must exist in item_common_setting. A missing one leaves its field null, and
            // the next bind that touches it would fail.
            rootLayout = itemView.findViewById(R.id.rootLayout);
            topLine = itemView.findViewById(R.id.view_top_line);
            content = itemView.findViewById(R.id.txtv_content);
            content2 = itemView.findViewById(R.id.txtv_content2);
            icon = itemView.findViewById(R.id.imgv_icon);
            switchIcon = itemView.findViewById(R.id.imgv_switch);
            hintColorIcon = itemView.findViewById(R.id.iv_select_hint_color);
            redPoint = itemView.findViewById(R.id.img_red_point);
        }
    }

    @Override
    public boolean onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof PurchaseSuccessEvent) {
            PurchaseSuccessEvent successEvent = (PurchaseSuccessEvent) event;
            if (successEvent.containInApp) {
                if (getData().type == 8) {
                    getData().iconRes = R.drawable.ic_setting_bible_premium;
                    getData().title = BaseApplication.appContext.getResources().getString(R.string.common_btn_bible_premium);
                    notifyItemChanged(getPosition());
                }
            }
        }
        return true;
    }
}
