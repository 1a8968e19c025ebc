package ai.advance.event;

import android.content.Context;

import org.json.JSONObject;

/**
 * Key/value report of one business session. Subclasses name the business tag, SDK version and
 * result code that head the report.
 */
public class BusinessEventsParent {
    public final Context context;
    public final String appKey;
    public final String version;
    /** The values put so far. */
    public JSONObject values = new JSONObject();

    public BusinessEventsParent(Context context, String appKey, String version) {
        this.context = context;
        this.appKey = appKey;
        this.version = version;
    }

    public void putValue(Object value, String key) {
        try {
            synchronized (this) {
                values.putOpt(key, value);
            }
        } catch (Exception ignored) {
        }
    }

    /** The report: its head and the given values under "info". */
    public JSONObject buildReport(JSONObject values) {
        JSONObject report = new JSONObject();
        try {
            report.put("app_key", appKey);
            report.put("sdk_version", getSdkVersion());
            report.put("biz_tag", getBizTag());
            report.put("result_code", getResultCode());
            synchronized (this) {
                report.put("info", new JSONObject(values.toString()));
            }
        } catch (Exception e) {
            return null;
        }
        return report;
    }

    /** Business tag. */
    public String getBizTag() {
        return "";
    }

    /** SDK version. */
    public String getSdkVersion() {
        return version;
    }

    /** Result code. */
    public String getResultCode() {
        return "";
    }
}
