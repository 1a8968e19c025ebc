/*
 * Gives IOkHttpConfig its network interceptors from a public field, null until assigned, and a
 * base URL taken from Constants.baseUrl.
 */
package com.ng.loan.dompet.network;

import com.ng.loan.build.IOkHttpConfig;
import com.ng.loan.dompet.commonui.Constants;

import java.util.ArrayList;

import okhttp3.Cache;

public class OkHttpConfigImpl implements IOkHttpConfig {
    public ArrayList networkInterceptors;
    public ArrayList interceptors;
    public Cache cache;

    @Override
    public final ArrayList getNetworkInterceptors() {
        return this.networkInterceptors;
    }

    @Override
    public final String getBaseUrl() {
        String baseUrl = Constants.baseUrl;
        // A null base URL becomes "", so callers never receive null.
        return baseUrl == null ? "" : baseUrl;
    }


}
