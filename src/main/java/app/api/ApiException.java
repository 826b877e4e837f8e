package app.api;

/**
 * A failed request: the server's code (or "-1" for transport errors) and the message to show.
 */
public class ApiException extends RuntimeException {

    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
