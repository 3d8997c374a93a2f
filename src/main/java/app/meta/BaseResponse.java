/*
 * Gson-mapped response envelope holding a status object and a payload of type T, read through
 * getters.
 */
package app.meta;

import com.google.gson.annotations.SerializedName;

public abstract class BaseResponse<T> {

    @SerializedName("status")
    private ResponseStatus status;

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    public ResponseStatus getStatus() {
        return status;
    }
}
