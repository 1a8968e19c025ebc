/*
 * Callback signalling that some data is ready.
 */
package intl;

public interface DataCallback {
    void onDataReady();
}
