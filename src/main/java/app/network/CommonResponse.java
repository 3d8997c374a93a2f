/*
 * Gson envelope shared by the backend replies: a status object plus a payload whose type comes
 * from the Retrofit method's declared type argument.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

public class CommonResponse<T> {
    @SerializedName("status")
    private Status status;

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommonResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
