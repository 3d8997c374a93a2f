/*
 * Wrapper holding a User in userInfo, exposed only through a getter.
 */
package com.minovex.data.local.user;

public class LoginResult {
    private User userInfo;

    public User getUserInfo() {
        return userInfo;
    }
}
