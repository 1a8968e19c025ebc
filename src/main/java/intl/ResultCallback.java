/*
 * Callback receiving either a result stage or an error message.
 */
package intl;

public interface ResultCallback {
    void onResult(ActionStage stage);
    void onError(String message);
}
