/*
 * Formats a message for logging: text starting with { or [ is parsed as JSON and re-indented by
 * four spaces, then the head string is prepended and the result is split into lines.
 */
package app.log2;

import logger.LogConfig;
import logger.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLogger {

    public static void printJson(String tag, String msg, String headString) {
        String message;
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);

            } else if (msg.startsWith("[")) {

                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        StringUtils.onEmpty(tag, true);
        message = headString + LogConfig.LINE_SEPARATOR + message;
        String[] lines = message.split(LogConfig.LINE_SEPARATOR);
        for (String line : lines) {
            new StringBuilder().append("║ ").append(line);
        }
        StringUtils.onEmpty(tag, false);
    }
}
