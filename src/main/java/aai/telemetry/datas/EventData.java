/*
 * Collects telemetry event details in a mutable Builder and turns them into an EventData. The
 * builder keeps the event name and a map of parameters, with fixed keys for the result, the
 * failure reason and the elapsed time. build() copies the name and the success flag and hands over
 * the builder's own map, so later builder calls still change a built event's params.
 */
package aai.telemetry.datas;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class EventData {
    public String eventName;
    public boolean success;
    public Map params;

    public static final class Builder {
        public final String eventName;
        public final HashMap params;
        public boolean success;

        public Builder(Object eventOrDetail) {
            // String.valueOf turns a null argument into the text "null" rather than failing.
            this.eventName = String.valueOf(eventOrDetail);
            this.params = new HashMap();
        }

        public final void setFailedReason(Object result) {
            this.params.put("failed_reason", result);
        }

        public final void setResult(boolean result) {
            this.params.put("result", Boolean.valueOf(result));
        }

        /**
         * Value comes before key, the reverse of Map.put.
         */
        public final void putParam(Object value, String key) {
            this.params.put(key, value);
        }

        public final void setCostMillis(int millis) {
            this.params.put("cost_in_milli_seconds", Integer.valueOf(millis));
        }

        /**
         * The whole printed stack trace, not just the message, is stored under "failed_reason";
         * any error while printing it is swallowed and no reason is stored.
         */
        public final void setFailureCause(Throwable throwable) {
            StringWriter writer = new StringWriter();
            try (PrintWriter printWriter = new PrintWriter(writer)) {
                throwable.printStackTrace(printWriter);
                this.setFailedReason(writer.toString());
            } catch (Exception ignored) {
            }
        }

        /**
         * success is false unless the public field was set before this call.
         */
        public final EventData build() {
            EventData eventData = new EventData();
            eventData.eventName = this.eventName;
            eventData.params = this.params;
            eventData.success = this.success;
            return eventData;
        }

    }
}
