/*
 * Sets up the SDK and answers device and session queries. init checks the market alias, stores the
 * application, records the system display size in ScreenUtil and gathers device info. Then, when
 * NativeBridge.O0OOOoOooo() returns true, it hands the environment and, after it, the market
 * settings to the native bridge. getSessionTimeout, getLicenseToken and stop read
 * ApiHelper.ZERO_VALUE before the same gate check, and like isSupported they fall back to fixed
 * values when the gate is closed. licenseMode is shared state that is sent to the bridge whenever
 * init or getLicenseToken sets it.
 */
package app.liveness;

import ai.advance.common.utils.CameraUtils;
import ai.advance.common.utils.LogUtil;
import ai.advance.common.utils.ScreenUtil;
import ai.advance.core.RiskInfoInterfaceImpl;
import ai.advance.event.DeviceInfo;
import ai.advance.liveness.lib.Market;
import ai.advance.sdk.GuardianSDK;

import android.app.Application;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK entry point
 */
public class SdkEntry extends GuardianSDK {
    public static boolean initialized;
    public static boolean debugMode;
    /** Shuffle the detection types (set by the host with its own type list). */
    public static boolean useCustomDetectionTypes;

    public static List pendingCallbacks = new ArrayList<>();

    public static final long SHORT_TIMEOUT_MS = 10000L;
    public static final long LONG_TIMEOUT_MS  = 50000L;

    // Camera related
    public static final int cameraId = CameraUtils.findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
    public static final int frameRate     = 60;

    /**
     * Stays null until init takes the static-key path ("staticKey") or getLicenseToken runs
     * ("license").
     */
    public static String licenseMode = null;

    // Initializes the SDK for the given market
    public static void init(Application application, Market market) {

        String licenseKey = "";
        if (!TextUtils.isEmpty(licenseKey)) {
            LogUtil.logError(
                    "Static key authentication method is not secure, we will no longer support " +
                            "this authentication method in the future, please use license " +
                            "authentication method as soon as possible.");
            licenseMode = "staticKey";
            NativeBridge.O0OO0oOo0o(licenseMode);
        }

        // get market alias
        String marketAlias = market.getAlias();
        if (TextUtils.isEmpty(marketAlias)) {
            // Thrown before any state is set, so a null or empty alias leaves
            // GuardianSDK.application unchanged.
            throw new RuntimeException("Market alias can not be empty!");
        }

        // setup env
        GuardianSDK.application = application;
        // ScreenUtil is filled from the system-wide metrics of Resources.getSystem(), not from
        // DisplayHelper's real size.
        DisplayMetrics screenMetrics = Resources.getSystem().getDisplayMetrics();
        int widthPixels = screenMetrics.widthPixels;
        int heightPixels = screenMetrics.heightPixels;
        ScreenUtil.screenWidth = widthPixels;
        ScreenUtil.screenHeight = heightPixels;
        String licenseType       = DeviceInfo.getInfo(application);
        // Forces ApiHelper class initialization
        int zeroValue = ApiHelper.ZERO_VALUE;

        if (NativeBridge.O0OOOoOooo()) {
            Application app = GuardianSDK.application;
            // A null application skips native setup silently rather than failing.
            if (app != null) {
                // The environment call runs before the market call; the SDK version string and
                // licenseType from DeviceInfo go in the third and fourth places.
                RiskInfoInterfaceImpl riskInfoInterfaceImpl = new RiskInfoInterfaceImpl(app);

                // Pass environment parameters to the native layer
                NativeBridge.OoOo0OoO(
                        "", 
                        "", 
                        "3.6.0", 
                        licenseType, 
                        RiskInfoInterfaceImpl.getSystemInfo(), 
                        riskInfoInterfaceImpl.getRiskInfo(), 
                        Build.VERSION.SDK_INT, 
                        GuardianSDK.application.getPackageName(), 
                        GuardianSDK.application);

                // Pass marketAlias, "release" build type, and whether it is Singapore market
                NativeBridge.oOoOoOo00(marketAlias, "release", Market.Singapore.getAlias().equals(marketAlias));
            }
        }
    }

    // Session timeout from the native layer, 600 when it reports none
    public static int getSessionTimeout() {
        int zeroValue = ApiHelper.ZERO_VALUE;
        int timeout = 0;
        if (NativeBridge.O0OOOoOooo()) {
            timeout = NativeBridge.OOooooO();
        }
        
        // Any non-zero value, even a negative one, passes through unchanged, so -1 from the bridge
        // returns -1.
        return timeout == 0 ? 600 : timeout;
    }

    // Check device support
    public static boolean isSupported() {        
        boolean result = false;
        
        if (NativeBridge.O0OOOoOooo()) {
            // The device counts as supported only when the gate is open and the front camera found
            // at class load has camera info.
            result = CameraUtils.getCameraInfo(SdkEntry.cameraId) != null;
        }
            
        if (!result) {
            // The error is reported through NativeFacade even when the gate is closed.
            NativeFacade.reportError(intl.ErrorCode.DEVICE_NOT_SUPPORT);
        }
        
        return result;
    }

    // Switches to license authentication
    public static String getLicenseToken(String licenseKey) {
        // The mode is set and sent to the bridge before the gate check, so it changes even when
        // null is returned.
        licenseMode = "license";
        NativeBridge.O0OO0oOo0o(licenseMode);
        int zeroValue = ApiHelper.ZERO_VALUE;
        if (NativeBridge.O0OOOoOooo()) {
            return NativeBridge.O0OO0oOo0(licenseKey);
        }
        
        return null;
    }

    public static void stop() {
        int zeroValue = ApiHelper.ZERO_VALUE;
        if (NativeBridge.O0OOOoOooo()) {
            NativeBridge.Ooooo(true);
        }
    }
}
