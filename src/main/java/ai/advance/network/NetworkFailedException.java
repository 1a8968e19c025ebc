package ai.advance.network;

/** A reply that an interceptor rejects, with its code and the raw response. */
public class NetworkFailedException extends Exception {
    private final String code;
    private final String response;

    public NetworkFailedException(String code, String message, String response) {
        super(message);
        this.code = code;
        this.response = response;
    }

    public String getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }
}
