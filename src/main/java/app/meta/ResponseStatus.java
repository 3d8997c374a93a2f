/*
 * Gson-mapped status block of a response; only the numeric code has a getter.
 */
package app.meta;

import com.google.gson.annotations.SerializedName;

public class ResponseStatus {

    @SerializedName("message")
    private String message;

    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }
}
