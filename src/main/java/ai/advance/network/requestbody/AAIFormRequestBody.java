package ai.advance.network.requestbody;

/** A form body (the client sends no content for it). */
public class AAIFormRequestBody extends AAIRequestBody {
    @Override
    public int length() {
        return 0;
    }
}
