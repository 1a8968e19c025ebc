/*
 * Pairs the response body with its timing details. The body is mutable so the client can fill it
 * in after construction.
 */
package ai.advance.network;

public class AAIResponse {
    public String body;
    public final TimeCostDetails timeCostDetails;

    public AAIResponse(String body, TimeCostDetails timeCostDetails) {
        this.body = body;
        this.timeCostDetails = timeCostDetails;
    }
}
