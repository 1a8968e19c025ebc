/*
 * Takes a snapshot of the device when constructed. The no-argument constructor fills every field
 * in one pass: identifiers, OS and hardware values, network and carrier details, memory, storage,
 * battery, root and mock-location state, USB debugging and screen brightness. Values come from the
 * platform (Settings, Build, TelephonyManager, WifiManager, TimeZone) and from the DeviceInfoUtil,
 * NetWorkUtils and Root helpers, all through BaseApplication.instance. That instance must
 * therefore exist before an object is built. Some reads fall back to "NA", "", or 0 when their
 * source is missing or throws; the others store whatever the source returns.
 */
package com.ng.loan.dompet.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ng.loan.dompet.base.BaseApplication;

import java.util.TimeZone;

import ng.service.lib.device.DeviceInfoUtil;
import ng.service.lib.device.NetWorkUtils;
import ng.service.lib.device.Root;

@Keep
public class DeviceInfo {

    private String androidId;
    private boolean isSimulator;
    private String tags;
    private String osVersion;
    private String country;
    private String networkType;
    private String macAddress;
    private String generalDeviceId;
    private String carrierName;
    private String model;
    private String totalMemory;
    private String displayResolution;
    private String totalStorage;
    private String uuid;
    private int cpuCount;
    /**
     * Filled by the same TimeZone call as timeZone, so the two fields always hold the same short
     * display name.
     */
    private String timeZoneDisplayNameShort;
    private String employMemory;
    private String employStorage;
    /**
     * A String rather than a boolean, holding whatever getChargingState returns.
     */
    private String isCharging;
    private String systemBattery;
    private String systemRunTime;
    private int root;
    /**
     * Holds 1 when the mock-location setting is non-zero, otherwise 0, including when the read
     * fails.
     */
    private int allowmockLocation;
    private String wifiIp;
    private String ssid;
    private String bssid;
    private String simOperator;
    private String dnsAddress;
    private String timeZone;
    private String basebandVersion;
    private String manufacturer;
    /**
     * Set to a fixed literal in the constructor, not read from the device.
     */
    private String sdkVersion;
    /**
     * Holds "1" when USB debugging is on and "0" otherwise.
     */
    private String deveolperOptions;
    private String screenBrighness;
    private String wifiBssId;
    private String language;
    private String nativeName;
    private int cpuType;
    private String cpuHardware;

    /**
     * The HardwareIds suppression silences the lint warning about reading hardware identifiers
     * such as ANDROID_ID and the MAC address.
     */
    @SuppressLint("HardwareIds")
    public DeviceInfo() {
        // Built on the application context. Its instance methods and its context field are used
        // below; other values come from its static methods.
        DeviceInfoUtil deviceInfoUtil = new DeviceInfoUtil(BaseApplication.instance);

        //设备ID
        androidId = Settings.System.getString(BaseApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);

        //是否是模拟器
        isSimulator = DeviceInfoUtil.isSimulator();

        //系统的Release值
        osVersion = Build.VERSION.RELEASE;

        //取得网络的国家
        TelephonyManager tm = (TelephonyManager) BaseApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);

        // Starts as null, so a missing TelephonyManager and an empty ISO code both end up as "NA"
        // through the check below.
        String countryData = null;

        if (tm != null) {
            countryData = tm.getNetworkCountryIso();
        }

        // TextUtils.isEmpty treats null and "" alike, so country is never null or empty.
        if (TextUtils.isEmpty(countryData)){
            countryData = "NA";
        }

        country = countryData;

        //当前的网络类型
        networkType = deviceInfoUtil.getNetworkType();

        //取得Mac地址
        macAddress = DeviceInfoUtil.getMacAddress();

        //设备标识
        generalDeviceId = deviceInfoUtil.getDeviceId();

        //运营商
        TelephonyManager manager = (TelephonyManager) BaseApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);

        // Same pattern as country: a null manager or an empty operator name becomes "NA", so
        // carrierName is never empty.
        String carrierName_data = null;

        if (manager!=null) {
            carrierName_data = manager.getNetworkOperatorName();
        }

        if (TextUtils.isEmpty(carrierName_data))
            carrierName_data = "NA";

        carrierName = carrierName_data;

        //型号
        model = Build.MODEL;

        //内存
        totalMemory = deviceInfoUtil.getTotalMemory();

        //分辨率
        displayResolution = deviceInfoUtil.getDisplayResolution();

        //总存储
        totalStorage = DeviceInfoUtil.getTotalStorage();

        //UUID
        uuid = deviceInfoUtil.getUuid();

        //cpu数量
        cpuCount = DeviceInfoUtil.getCpuCount();

        //时区
        timeZoneDisplayNameShort = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

        //已用内存
        employMemory = deviceInfoUtil.getEmployMemory();

        //已用存储
        employStorage = DeviceInfoUtil.getEmployStorage();

        //充电状态
        isCharging = deviceInfoUtil.getChargingState();

        //系统电池状态
        systemBattery = deviceInfoUtil.getSystemBattery();

        //手机运行时间
        systemRunTime = DeviceInfoUtil.getSystemRunTime();

        //判断手机是否root
        root = Root.isRooted();

        //判断手机是否开启模拟位置
        int mock_location = 0;
        // ALLOW_MOCK_LOCATION is read with a default of 0, and any exception keeps mock_location
        // at 0. A result of 0 therefore means either off or unreadable, while any non-zero setting
        // collapses to 1.
        try {
            int value=Settings.Secure.getInt(BaseApplication.instance.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION,0);
            mock_location = value!=0? 1: 0;
        } catch (Exception e) {
        }
        allowmockLocation = mock_location;

        //wifiIP
        wifiIp = NetWorkUtils.getLocalIpAddress();

        // Starts as "". If the WifiManager or its connection info is missing, the next call
        // throws, the catch swallows it, and ssid stays "".
        String ssid_data = "";
        try {
            WifiManager wifiManager=(WifiManager)BaseApplication.instance.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo=wifiManager.getConnectionInfo();
            ssid_data = wifiInfo.getSSID();
        } catch (Exception e) {
        }
        ssid = ssid_data;

        //“基本服务集标识”（Basic Service Set Identifier，BSSID）
        String bssid_data = "";
        // Repeats the Wi-Fi lookup independently of the SSID read. getBSSID may return null, and
        // that result is stored as is.
        try {
            WifiManager wifiManager=(WifiManager)BaseApplication.instance.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo=wifiManager.getConnectionInfo();
            bssid_data  = wifiInfo.getBSSID();
        } catch (Exception e) {
        }
        bssid = bssid_data;

        //标签
        tags = Build.TAGS;

        //SIM运营商
        simOperator = deviceInfoUtil.getSimOperator();

        //DNS地址
        dnsAddress = NetWorkUtils.getDnsInfo(BaseApplication.instance);

        //时区
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

        //语言
        language = deviceInfoUtil.getLanguage();

        //基带版本
        basebandVersion = Build.getRadioVersion();

        //手机制造商
        manufacturer = Build.MANUFACTURER;

        //SDK版本
        sdkVersion = "1.0.6";

        //开发者选项（USB调试）
        if (Settings.Secure.getInt(deviceInfoUtil.context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0) {
            // ADB_ENABLED is read through the helper's context with a default of 0. Any value
            // above 0 is reported as "1".
            deveolperOptions = "1";
        } else {
            // Covers both a setting of 0 and an absent setting, which therefore count as off.
            deveolperOptions = "0";
        }

        //屏幕亮度
        screenBrighness = deviceInfoUtil.getScreenBrightness();

        //ROM开发代码
        nativeName = Build.DEVICE;

        //CpuType
        cpuType = DeviceInfoUtil.getCpuType();

        //CpuName
        String cpuname = "";
        // Keeps "" when the helper returns null or empty, or when it throws, so the field is never
        // null.
        try {
            String cpuHardware = DeviceInfoUtil.getCpuHardware();
            // Uses the fully qualified TextUtils, which is the same class as the imported one.
            if (!android.text.TextUtils.isEmpty(cpuHardware)) {
                cpuname = cpuHardware;
            }
        } catch (Exception ignored) {
        }
        // Assigns the field. Inside the try block, the name cpuHardware refers to a local variable
        // with the same name instead.
        cpuHardware = cpuname;
    }
}
