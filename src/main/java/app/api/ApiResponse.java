package app.api;

import com.google.gson.annotations.SerializedName;

/**
 * The server's envelope: code "0" is success, "2" an unknown session, anything else an error
 * whose message is shown.
 */
public class ApiResponse<T> {

    private String code;

    @SerializedName(value = "message", alternate = {"msg"})
    private String message;

    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
