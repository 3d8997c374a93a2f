package http;

import com.google.gson.Gson;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a response's JSON body into the given type, closing the response.
 */
public class ResponseParser {

    /**
     * Null when there is no body; a body that is not JSON of the type throws.
     */
    public static Object parse(Response response, Class<?> type) throws java.io.IOException {
        try (ResponseBody body = response.body()) {
            if (body == null) {
                return null;
            }
            return new Gson().fromJson(body.string(), type);
        }
    }
}
