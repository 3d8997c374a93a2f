/*
 * Stand-in for the sign-in services (Facebook and Google login, not served): signs in the one
 * local account of this device, with no network, and answers as the app server answers a
 * sign-in, a LoginResult JSON whose userInfo is the account.
 */
package signin;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.UUID;

public class LocalSignIn {
    private static final String PREFS = "local_sign_in";

    /**
     * @param loginFrom 0 Facebook, 1 Google
     */
    public static String signIn(Context context, int loginFrom) {
        String id = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("id", id).apply();
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", "Local player");
        user.addProperty("token", "local-" + id);
        user.addProperty("loginFrom", loginFrom);
        JsonObject result = new JsonObject();
        result.add("userInfo", user);
        return result.toString();
    }
}
