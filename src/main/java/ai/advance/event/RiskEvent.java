/*
 * Builds a business risk event from a fresh RiskInfoInterfaceImpl on each call.
 */
package ai.advance.event;

import ai.advance.core.RiskInfoInterfaceImpl;

import android.content.Context;

import org.json.JSONObject;

/** Risk event of a business: {"event", "version", "info": {"detail": {device risk facts}}}. */
public class RiskEvent {
    public final Context context;
    public final String event;
    public final String version;

    public RiskEvent(Context context, String event, String version) {
        this.context = context;
        this.event = event;
        this.version = version;
    }

    /**
     * Any JSON failure propagates to the caller instead of being caught.
     */
    public JSONObject toJson() throws Exception {
        RiskInfoInterfaceImpl risk = new RiskInfoInterfaceImpl(context);
        JSONObject detail = new JSONObject();
        // The system info goes in as JSON text, not as a nested object.
        detail.put("system", RiskInfoInterfaceImpl.getSystemInfo());
        detail.put("cpu_core_number", RiskInfoInterfaceImpl.getCpuCoreNumber());
        detail.put("memory_total_size", risk.getMemoryTotalSize());
        detail.put("risk_flag", RiskInfoInterfaceImpl.getRiskFlag());
        // Repeats the flag as a double, 0.0 or 1.0.
        detail.put("risk_score", risk.getRiskScore());
        return new JSONObject().put("event", event).put("version", version)
                .put("info", new JSONObject().put("detail", detail));
    }
}
