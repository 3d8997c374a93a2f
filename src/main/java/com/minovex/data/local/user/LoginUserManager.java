/*
 * Keeps one in-memory copy of the signed-in user, loaded from MMKV once when the singleton is
 * first built and written back as JSON on login and setJsonUrl. Every read works off that cached
 * user, so a value stored in MMKV by other code is not seen by this instance. Login and logout
 * also post a LoginStateChangedEvent on the default EventBus so subscribers can refresh.
 */
package com.minovex.data.local.user;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user, kept as JSON in MMKV under key_login_user; null fields while signed out.
 */
public class LoginUserManager {
    private static final String KEY_LOGIN_USER = "key_login_user";
    private static LoginUserManager instance;

    private User user;

    public interface OnCheckLoginStateFinishListener {
        /**
         * needLogin is true when there is no signed-in user.
         */
        void onCheckFinish(boolean needLogin);

        void onCheckFail();
    }

    /**
     * Synchronized so two threads cannot both build an instance and each load the stored user.
     */
    public static synchronized LoginUserManager getInstance() {
        if (instance == null) {
            instance = new LoginUserManager();
        }
        return instance;
    }

    /**
     * A missing or empty stored value leaves user null, which every getter treats as signed out.
     */
    private LoginUserManager() {
        String json = MmkvStore.getString(KEY_LOGIN_USER);
        if (!TextUtils.isEmpty(json)) {
            user = GsonUtil.fromJson(json, User.class);
        }
    }

    /**
     * The user id, null while signed out; for rows that record their owner.
     */
    public static String getCurrentUserId() {
        return getInstance().getUserId();
    }

    public User getUser() {
        return user;
    }

    public String getUserId() {
        return user == null ? null : user.getUserId();
    }

    /**
     * A user object whose id is null or empty still counts as signed out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    public String getJsonUrl() {
        return user == null ? null : user.getJsonUrl();
    }

    /**
     * Ignored while signed out; otherwise the whole user is saved again so the new URL outlives
     * the process.
     */
    public void setJsonUrl(String jsonUrl) {
        if (user == null) {
            return;
        }
        user.setJsonUrl(jsonUrl);
        MmkvStore.putString(KEY_LOGIN_USER, GsonUtil.toJson(user));
    }

    /**
     * Answers at once from the cached user: context is unused and onCheckFail is never called from
     * here.
     */
    public void checkLoginState(Context context, OnCheckLoginStateFinishListener listener) {
        if (listener != null) {
            listener.onCheckFinish(!isLogin());
        }
    }

    public void login(User user) {
        this.user = user;
        MmkvStore.putString(KEY_LOGIN_USER, GsonUtil.toJson(user));
        EventBus.getDefault().post(new LoginStateChangedEvent());
    }

    public void logout() {
        user = null;
        MmkvStore.removeKey(KEY_LOGIN_USER);
        EventBus.getDefault().post(new LoginStateChangedEvent());
    }
}
