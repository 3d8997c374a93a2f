/*
 * User account record holding id, name, avatar, json URL, token, login type, login source and last
 * sync time. Only jsonUrl, loginFrom and token have setters. The id is read through getUserId, and
 * token and loginType have no getters here.
 */
package com.minovex.data.local.user;

public class User {

    public static final int FROM_FACEBOOK = 0;
    public static final int FROM_GOOGLE = 1;
    private String id;
    private String name;
    private String avatar;
    private String jsonUrl;
    private String token;
    private String loginType; //记录登录类型
    private int loginFrom;

    private long lastSyncTime;

    public String getAvatar() {
        return avatar;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public int getLoginFrom() {
        return loginFrom;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return id;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setLoginFrom(int loginFrom) {
        this.loginFrom = loginFrom;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
