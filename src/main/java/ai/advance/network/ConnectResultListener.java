/*
 * Receives the socket connect time from the SSL layer and stores it in the client's connectResult.
 * execute copies that value into the timing details when the request ends.
 */
package ai.advance.network;

import ai.advance.network.ssl.TimingSSLSocketFactory;

public final class ConnectResultListener implements TimingSSLSocketFactory.SocketConnectionListener {

    public final AAIHttpClient client;

    public ConnectResultListener(AAIHttpClient client) {
        this.client = client;
    }

    @Override
    public final void onConnected(int connect) {
        client.connectResult = connect;
    }
}
