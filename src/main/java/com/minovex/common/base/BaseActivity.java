/*
 * Provides a common activity shell. onCreate first checks that the application object is
 * initialized; if it is not, it tears down and restarts the app through the splash screen.
 * Otherwise subclasses either inflate their content into the shared activity_base frame or supply
 * the whole content view themselves. Once the view is built, the activity registers with the
 * default EventBus and calls initView, and onDestroy unregisters it. Helpers add a default toolbar
 * into the toolbar frame, add fragments into the content frame and post work to the main-thread
 * handler.
 */
package com.minovex.common.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minovex.App;
import com.minovex.base.BaseEvent;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.ui.activity.SplashNewActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds subclass content and any fragment added by addFragment; it is set only when
     * isUseDefaultRoot returns true.
     */
    protected ViewGroup fram_Container;
    /**
     * Target for addDefaultToolBar; it stays null when a subclass supplies its own root view.
     */
    protected ViewGroup fram_toolbar;
    protected LayoutInflater mInflater;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Runs right after super.onCreate so an uninitialized process never builds subclass views;
        // when the check fails, reBoot has already removed the tasks and ended the process.
        if (!monitorIsNormal()) {
            return;
        }

        if (!willCreateView()) {
            return;//有些特别的是不需要创建界面
        }

        View view;
        if (isUseDefaultRoot()) {
            setContentView(R.layout.activity_base);
            mInflater = LayoutInflater.from(this);
            fram_Container = findViewById(R.id.fram_Container);
            view = inflateContentLayout(mInflater, fram_Container);
            // Subclasses may inflate with attachToRoot true, and adding a view that already has a
            // parent throws, so the view is added only when it is still detached.
            if (view != null && (view.getParent() == null)) {
                fram_Container.addView(view);
            }
            fram_toolbar = findViewById(R.id.fram_toolbar);
        } else {
            mInflater = LayoutInflater.from(this);
            view = inflateContentLayout(mInflater, null);
            // Without a view the method returns before EventBus registration and initView, so
            // neither runs for this activity.
            if (view == null) {
                return;
            }
            setContentView(view);
        }

        // Registering before initView means any event posted during initView already reaches this
        // activity.
        registerEventBus(true);
        initView(savedInstanceState);
    }

    /**
     * 监测状态是否正常
     */
    private boolean monitorIsNormal() {
        if (App.isInitialized()) {
            return true;
        } else {
            // Only the splash activity, matched by its simple class name, may start before App is
            // initialized; any other activity triggers a restart.
            if (getClass().getSimpleName().equals("SplashNewActivity")) {//进入自己设计的SplashAcitivity
                return true;
            } else {
                reBoot();
                return false;
            }
        }
    }

    /**
     * Do nothing by default
     */
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 会影响界面创建的从行为
     */
    protected boolean willCreateView() {
        return true;
    }

    protected boolean isUseDefaultRoot() {
        return true;
    }

    public abstract @Nullable
    View inflateContentLayout(LayoutInflater inflater, ViewGroup container);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerEventBus(false);
    }

    protected void registerEventBus(boolean status) {
        if (status) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe
    @MainThread
    public void onEvent(BaseEvent event) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home/up button closes the activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Exceptions thrown by the framework's resume are printed and swallowed instead of
        // propagating.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onToolBarBackClick() {
        finish();
    }

    protected void onToolBarLongClick() {
    }

    /**
     * Requires the default root and a finished onCreate, because it inflates through mInflater
     * into fram_toolbar; the back icon calls onToolBarBackClick and the title text comes from
     * titleRes.
     */
    public void addDefaultToolBar(final int bkRes, int titleRes) {
        // add ToolBar Area
        View toolbarLayout = mInflater.inflate(R.layout.layout_default_toolbar, fram_toolbar);
        ViewGroup ralelToolBar = toolbarLayout.findViewById(R.id.ralel_toolbar);
        ralelToolBar.setBackgroundResource(bkRes);

        ImageView imgBack = toolbarLayout.findViewById(R.id.imgBack);//ImgBack
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolBarBackClick();
            }
        });
        imgBack.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onToolBarLongClick();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        TextView txtAppName = toolbarLayout.findViewById(R.id.txtv_title);//title
        txtAppName.setText(titleRes);
    }

    public void addFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fram_Container, fragment);
        // Allows the commit even after the activity state was saved, at the cost of the
        // transaction not being kept in that saved state.
        ft.commitAllowingStateLoss();
    }

    public void post(Runnable r) {
        MainThreadHandler.getHandler().post(r);
    }

    public void postDelayed(Runnable r, long delay) {
        MainThreadHandler.getHandler().postDelayed(r, delay);
    }

    protected void finishAllActivities() {
        // Finishes and removes every task this app owns, not just the current activity.
        List<ActivityManager.AppTask> appTaskList = ((ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks();
        if (appTaskList != null) {
            for (ActivityManager.AppTask appTask : appTaskList) {
                appTask.finishAndRemoveTask();
            }
        }
    }

    protected void reBoot() {

        //删除所有Activity
        try {
            finishAllActivities();
        } catch (Exception e) {
        }

        long lastExpTime = com.minovex.library.base.MmkvStore.getLong("last_exception", 0L);
        long curTime = System.currentTimeMillis();

        // Relaunches the splash only when the last restart was more than 5000 ms ago. For example,
        // with a stored time of 10000 and a current time of 13000 the gap of 3000 is too small, so
        // the process just exits and repeated restarts within five seconds launch the splash at
        // most once.
        if ((curTime - lastExpTime) > 5000) {
            com.minovex.library.base.MmkvStore.putLong("last_exception", curTime);
            Intent intent = new Intent();
            // NEW_TASK starts the splash in a fresh task, since all existing tasks were removed
            // above.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this.getApplicationContext(), SplashNewActivity.class);
            startActivity(intent);
        }

        //退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached on every call whether or not the splash was launched, so onCreate never
        // continues past a failed monitorIsNormal check.
        System.exit(0);
    }

}
