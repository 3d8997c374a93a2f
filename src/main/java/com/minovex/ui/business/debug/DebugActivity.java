/*
 * Builds an in-app debug screen that shows A/B test, purchase, install-age and device details and
 * turns taps into test actions. In onCreate, every public text or image view of the data binding
 * gets one shared DebugClickListener, which switches on the view id; a few views then get their
 * own listeners that replace it. The toggles change static flags on helper classes or values
 * stored in MmkvStore, and the labels are rebuilt from those same sources. The group, install-day
 * and hint fields are saved in setDebugData, which runs from finish(), so leaving the screen any
 * way that calls finish() applies them.
 */
package com.minovex.ui.business.debug;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.minovex.App;
import com.minovex.abtest.util.AbTestUtil;
import com.minovex.common.analyze.LuidGeneratorFactory;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.common.utils.TrendingLoader;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.databinding.ActivityDebugBinding;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.pay.TipManager;
import com.minovex.ui.business.setting.activity.DebugUpdateActivity;
import com.minovex.ui.notification.DailyPaintReceiver;
import log.LogUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import app.abtest.AbTestConfig;
import app.achievement.AchievementManager;
import app.ads.AppLovinBootstrap;
import app.billing.PurchaseManager2;
import debugview.DebugViewLauncher;
import app.glide.Rgb565Utils;
import app.meta.AppInfo;
import achievement2.ImageListRepository;
import share.image.ImageShareManager;
import toast.ToastUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class DebugActivity extends BaseActivity {

    ActivityDebugBinding binding;
    int hintCount;

    private static void onAchievementResult(AchievementItemEntity result, boolean needToast) {

    }


    // Attaches the click listener to every text or image view of the binding that has an id
    private void addListenerForViews(DebugClickListener clickListener) {
        Field[] fields = binding.getClass().getFields();
        try {
            for (Field f : fields) {
                Object o = f.get(binding);
                if (o instanceof TextView || o instanceof ImageView) {
                    View v = (View) o;
                    if (v.getId() != 0) {
                        v.setOnClickListener(clickListener);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Reflection access failures are rethrown unchecked, so a binding whose fields cannot
            // be read fails onCreate instead of leaving views without a listener.
            throw new RuntimeException(e);
        }

    }

    private boolean getPuzzleHintSwitch() {
        // Defaults to false, so the label shows OFF until the switch has been toggled once.
        return MmkvStore.getBoolean("debug_show_puzzle_hint", false);
    }

    private void setPuzzleHintSwitch(boolean state) {
        MmkvStore.putBoolean("debug_show_puzzle_hint", state);
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        startActivityWithLogging(context, intent);
    }

    /**
     * The log line is written even when the intent is null; only the start call is skipped.
     */
    public static void startActivityWithLogging(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    private void sendNotify() {
        DailyPaintReceiver.showNotification(App.getInstance(), null, null);
        ToastUtils.showLongToast("调用结束, 请下拉通知栏查看");
    }

    /**
     * Reads the group, day and hint fields and applies them in order, showing one result toast. A
     * non-numeric group or day, or any exception from the calls inside, jumps to the failure toast
     * and skips TipManager.addPayedTips. A group outside 0..999 only shows an error toast and does
     * not stop the day and re-init steps that follow.
     */
    private void setDebugData() {
        String group = binding.group.getText().toString();
        String day = binding.day.getText().toString();
        try {
            int groupInt = Integer.valueOf(group);
            if (groupInt < 0 || groupInt > 999) {
                ToastUtils.showShortToast("Error group: " + group);
            } else {
                AbTestConfig.getInstance().setGroupId(group);
            }

            if (!TextUtils.isEmpty(day)) {
                long dayLong = Long.valueOf(day);
                // Truncates the current time to local midnight so the derived first-launch time
                // does not depend on the time of day the screen is closed.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Date calendarTime = calendar.getTime();
                // First launch is set to today's midnight plus two hours, minus the entered number
                // of whole days. With day = 3, it becomes 02:00 three days ago, so the install age
                // reads as 3 days.
                AppInfo.setFirstLaunchTime(calendarTime.getTime() + 7200000L - dayLong * 1000L * 60L * 60L * 24L);
            }
            // Re-initialises the A/B config after the group id and first-launch time change, so it
            // uses the new values.
            AbTestConfig.getInstance().init(this, 1);

            if (binding.hint.getText() != null && !TextUtils.isEmpty(binding.hint.getText().toString())) {
                // An empty hint field leaves hintCount at its previous value (0 on a new
                // activity), and that value is still passed to addPayedTips on a successful save.
                hintCount = Integer.parseInt(binding.hint.getText().toString());
            }
        } catch (Exception e) {
            ToastUtils.showShortToast("保存失败");
            return;
        }
        ToastUtils.showShortToast("保存成功");
        TipManager.addPayedTips(hintCount);
    }


    private void writeGallery() {
        //创建截图原图
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A solid red 200x200 bitmap makes the saved test image easy to find in the gallery.
        bitmap.eraseColor(Color.RED);
        ImageShareManager shareManager = new ImageShareManager(this);
        shareManager.ensureStoragePermissionAndSave(this, bitmap, binding.getRoot(), "test", 1, false);
        ToastUtils.showLongToast("调用结束, 请前往相册查看");
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so the saved values and toasts take effect on every exit
        // through finish(), including the back button handled in the click listener.
        setDebugData();
    }

    @Nullable
    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup layout) {
        // binding is assigned only here, and onCreate's view setup uses it right after
        // super.onCreate.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_debug);
        return binding.getRoot();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the view-specific listeners below, because those replace it on their
        // views.
        addListenerForViews(new DebugClickListener());

        binding.titleTv.setText(String.format("v%s r%d", "2.36.5", 750));

        String testKey = "Group id: " + AbTestConfig.getInstance().getCachedGroupId()
                + "\nImage Test Key: " + AbTestConfig.getInstance().getImageTest()
                + "\nIs Than 2G: " + ImgEntityUtils.isBlendEnabled()
                + "\n国家：" + AbTestUtil.getCountry(this)
                + "\n奖励过期时间：" + DateUtil.formatDateTime(PurchaseManager2.getRemoveAdsExpiredTime());
        binding.tvGroupId.setText(testKey);

        String text = "config:"
                + "无"
                + " version:" + 0
                + " sample:" + 0
                + " generateSample:" + 0;
        binding.adConfigTv.setText(text);

        binding.tvMoreHint.setText("无限Hint：" + (TipManager.unlimitedTips ? "已开启" : "未开启"));

        binding.tvVip.setText("成为会员：" + (PurchaseManager2.isAdFree() ? "已开启" : "未开启"));

        binding.tvRelieveVip.setText("解除会员");

        binding.tvUnlimitedDay.setText("安装天数为1000：" + (AppInfo.testMode ? "已开启" : "未开启"));

        binding.tvShowHide.setText("显示隐藏图片：" + (ImageListRepository.isHideCompleteImage() ? "已开启" : "未开启"));

        String tips = "当前的安装包为：正式包";

        tips += "\n 资源文件夹为" + getString(R.string.test_text);

        binding.tipTv.setText(tips);

        binding.testCrash.setOnClickListener(view -> {
            // Throws on the UI thread to produce a crash for testing crash reporting.
            throw new RuntimeException("test crash");
        });

        binding.testAnr.setOnClickListener(view -> {
            try {
                // Blocks the main thread for 10 seconds, long enough to trigger an ANR.
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });

        // The API switch is stored as an int, 1 for on and 0 for off, and the switch state is read
        // back from it here.
        boolean useOnline = MmkvStore.getInt("debug_online", 0) == 1;
        binding.switchApi.setChecked(useOnline);
        binding.switchApi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ToastUtils.showLongToast("自动退出App后, 再启动时生效!");
            MmkvStore.putInt("debug_online", isChecked ? 1 : 0);
            // Waits 2 seconds after the toast before calling reBoot, so the stored value is
            // written first.
            binding.switchApi.postDelayed(this::reBoot, 2 * 1000);
        });

        binding.group.setText(AbTestConfig.getInstance().getCachedGroupId());
        binding.day.setText(String.valueOf(AppInfo.getDaysSinceFirstLaunch()));

        // The id is filled in asynchronously through the callback.
        LuidGeneratorFactory.createLuidGenerator().asynGenerator(s -> {
            binding.luid.setText(s);
        });

        binding.showGrtDebugView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugViewLauncher.open(DebugActivity.this);
            }
        });
        setGlideImageMemText();
        setPuzzleHintText();


    }

    private void setGlideImageMemText() {
        binding.showGlideImageMem.setText("显示glide图片内存: " + (Rgb565Utils.isDebugShowBitmapInfo() ? "ON" : "OFF"));

    }

    private void setPuzzleHintText() {
        binding.showPuzzleHint.setText("拼图提示且1个色号得1拼块: " + (getPuzzleHintSwitch() ? "ON" : "OFF"));

    }

    private void showApplovinMaxDebugView() {
        AppLovinBootstrap.initialize(this);
    }


    /**
     * Handles clicks for every view registered by addListenerForViews; ids without a case fall to
     * default and do nothing.
     */
    private class DebugClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            switch (id) {
                case R.id.imgBack:
                    finish();
                    break;
                case R.id.tv_vip:
                    // The label is rebuilt from isAdFree rather than from the flag itself, so it
                    // shows the result of the toggle.
                    PurchaseManager2.purchasedFlag = !PurchaseManager2.purchasedFlag;
                    binding.tvVip.setText("成为会员：" + (!PurchaseManager2.isAdFree() ? "未开启" : "已开启"));
                    break;
                case R.id.tv_more_hint:
                    TipManager.unlimitedTips = !TipManager.unlimitedTips;
                    binding.tvMoreHint.setText("无限Hint：" + (!TipManager.unlimitedTips ? "未开启" : "已开启"));
                    break;
                case R.id.tv_relieve_vip:
                    // Consumes the lifetime purchase and clears both stored ad-free flags, so
                    // nothing stored still marks the user as ad-free.
                    PurchaseManager2.getInstance().consumePurchase("remove_ads_forever");
                    MmkvStore.putBoolean("is_subscription_successful", false);
                    MmkvStore.putBoolean("is_remove_ads_forever", false);
                    ToastUtils.showShortToast("保存成功，5秒后强杀App重启生效");

                    break;
                case R.id.tv_unlimited_day:
                    AppInfo.testMode = !AppInfo.testMode;
                    binding.tvUnlimitedDay.setText("安装天数为1000：" + (!AppInfo.testMode ? "未开启" : "已开启"));
                    break;
                case R.id.tv_show_hide:
                    ImageListRepository.setHideCompleteImage(!ImageListRepository.isHideCompleteImage());
                    binding.tvShowHide.setText("显示隐藏图片" + (!ImageListRepository.isHideCompleteImage() ? "未开启" : "已开启"));
                    break;
                case R.id.tv_group_id:
                    DebugUpdateActivity.open(view.getContext());

                    break;
                case R.id.abtest:
                    ABTestActivity.start(DebugActivity.this);
                    break;
                case R.id.writeGallery:
                    writeGallery();
                    break;
                case R.id.tv_achievement:
                    // A random id makes each tap a fresh achievement check.
                    AchievementManager.getInstance().checkFinishAchievement(String.valueOf(new Random().nextLong()), (entity, needToast) -> {
                        onAchievementResult(entity, needToast);
                    });
                    break;
                case R.id.compassTestTv:
                    TrendingLoader.loadTrending(DebugActivity.this);
                    break;

                case R.id.cleanCacheTv:
                    TrendingLoader.clearAppCache();
                    ToastUtils.showLongToast("cache cleared");
                    // Waits two seconds so the toast can appear before the restart is triggered.
                    view.postDelayed(() -> reboot(), 2000);
                    break;

                case R.id.showNotify:
                    sendNotify();
                    break;
                case R.id.showGlideImageMem:
                    Rgb565Utils.setDebugShowBitmapInfo(!Rgb565Utils.isDebugShowBitmapInfo());
                    setGlideImageMemText();
                    break;
                case R.id.showPuzzleHint:
                    setPuzzleHintSwitch(!getPuzzleHintSwitch());
                    setPuzzleHintText();
                    break;
                case R.id.showApplovinMaxDebugView:
                    showApplovinMaxDebugView();
                    break;
                default:
                    break;
            }
        }

        private void reboot() {
            // Delegates to the outer activity's reBoot so the posted lambda can call it by a short
            // name.
            DebugActivity.this.reBoot();
        }

    }


}
