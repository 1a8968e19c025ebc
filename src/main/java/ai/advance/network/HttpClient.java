package ai.advance.network;

/** Sends one request to the SDK's server and gives its response. */
public interface HttpClient {
    AAIResponse execute(AAIRequest request);
}
