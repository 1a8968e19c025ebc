/*
 * Static helpers that hand out new, unconfigured builders for the ad data, custom audience,
 * trusted bidding data and join-request types of the Android ad services API, plus a fixed ad tech
 * identifier and empty ad selection signals. The four empty static methods have no effect. No
 * state is kept, so calls may come in any order.
 */
package ads.client;

import android.adservices.common.AdData;
import android.adservices.common.AdSelectionSignals;
import android.adservices.common.AdTechIdentifier;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;

public abstract class AdRequestFactory {

    public static void noOp() {
    }

    public static void doNothing() {
    }

    public static void skip() {
    }

    public static void ignore() {
    }

    public static AdTechIdentifier defaultAdTechIdentifier() {
        // Parses the same fixed domain string on every call.
        return AdTechIdentifier.fromString("facebook.com");
    }

    public static AdData.Builder newAdDataBuilder() {
        return new AdData.Builder();
    }

    public static CustomAudience.Builder newCustomAudienceBuilder() {
        return new CustomAudience.Builder();
    }

    public static TrustedBiddingData.Builder newTrustedBiddingDataBuilder() {
        return new TrustedBiddingData.Builder();
    }

    public static JoinCustomAudienceRequest.Builder
            newJoinCustomAudienceRequestBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static AdSelectionSignals emptyAdSelectionSignals() {
        // The signals are an empty JSON object, not a null or empty string.
        return AdSelectionSignals.fromString("{}");
    }
}
