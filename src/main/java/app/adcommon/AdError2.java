package app.adcommon;

/**
 * An ad error: a code and a message. The constants are the kinds; withMessage gives one with the
 * detail of the case.
 */
public class AdError2 {
    public static final AdError2 LOAD_FAILED = new AdError2(1001, "load failed");
    public static final AdError2 SHOW_FAILED = new AdError2(1002, "show failed");
    public static final AdError2 NOT_READY = new AdError2(1003, "ad not ready");
    public static final AdError2 UNKNOWN_ERROR = new AdError2(1099, "unknown error");

    private final int code;
    private final String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdError2 withMessage(String message) {
        return new AdError2(code, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError2{code=" + code + ", message=" + message + "}";
    }
}
