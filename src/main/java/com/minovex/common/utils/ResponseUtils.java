/*
 * Pulls the numeric status code out of a JSON response body, so {"status":{"code":"200"}} gives
 * 200. A null body, missing status or code, bad JSON or a non-numeric code gives 0, and reading
 * consumes the body.
 */
package com.minovex.common.utils;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ResponseUtils {


    public static int parseStatusCode(ResponseBody response) {
        int code = 0;
        if (response == null) {
            return code;
        }
        try {
            JSONObject object = new JSONObject(response.string()).optJSONObject("status");
            if (object != null) {
                String codeStr = object.getString("code");
                if (!TextUtils.isEmpty(codeStr)) {
                    code = Integer.valueOf(codeStr);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return code;
    }
}
