// Stand-in for DataVisor's device-token SDK (an outside fraud service, not served here): it
// reaches no server, so every token request ends unanswered with code -1.
package com.datavisor.vangogh.face;

import android.content.Context;

public class DVTokenClient {

    public interface InitResultListener {
        void onResult(String token, int code);
    }

    public static DVTokenClient getInstance(Context context) {
        return new DVTokenClient();
    }

    public void setDVCustomDomain(String domain) {
    }

    public void initToken(String appId, String key, Object options, InitResultListener listener) {
        listener.onResult(null, -1);
    }
}
