/*
 * Pairs each kind of request body with the MIME type string that getValue returns.
 */
package ai.advance.network;

/** Content types of request bodies. */
public enum BodyContentType {
    JSON("application/json"),
    MULTIPART("multipart/form-data");

    private final String value;

    BodyContentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
