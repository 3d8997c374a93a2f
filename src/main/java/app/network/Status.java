/*
 * Gson model of the status block inside CommonResponse, holding a numeric code and a message; only
 * toString reads them here.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

public class Status {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @Override
    public String toString() {
        return "Status{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
