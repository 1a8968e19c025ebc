/*
 * JSON text taken from its Builder when the body is constructed.
 */
package ai.advance.network.requestbody;

/** A JSON text body. */
public class AAIJsonRequestBody extends AAIRequestBody {
    public final String json;

    public static class Builder {
        public String json;
    }

    public AAIJsonRequestBody(Builder builder) {
        json = builder.json;
    }

    @Override
    public int length() {
        // Counts UTF-16 characters rather than encoded bytes, and gives 0 for null.
        return json == null ? 0 : json.length();
    }
}
