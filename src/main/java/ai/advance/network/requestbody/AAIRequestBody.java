package ai.advance.network.requestbody;

/** Body of a request; its length is reported in the timing details. */
public abstract class AAIRequestBody {
    public abstract int length();
}
