/*
 * Gathers a log tag and extra key/value details in a Builder and produces a LogData from them. The
 * builder seeds the extras with the constructing thread and can merge in every entry of a
 * JSONObject. build() passes on the builder's own extras map, so the result shares it, and always
 * leaves the message null.
 */
package aai.telemetry.datas;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LogData {
    public String tag;
    public String message;
    public Map extras;
    public boolean flag;

    public static final class Builder {
        public final String tag;
        public final HashMap extras;
        public boolean flag;

        public Builder(String tag) {
            this.tag = tag;
            this.extras = new HashMap();
            // The Thread object itself is stored, not its name, and it is the thread that created
            // the builder.
            this.extras.put("thread_info", Thread.currentThread());

        }

        public final void putExtra(Object value, String key) {
            extras.put(key, value);
        }

        /**
         * Entries go into a staging map first, so an exception while walking the keys adds none of
         * them. A key whose lookup fails is still added, with a null value.
         */
        public final void putAll(JSONObject jsonObject) {
            try {
                HashMap map = new HashMap();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = null;
                    try {
                        value = jsonObject.get(key);
                    } catch (Exception e) {
                    }
                    map.put(key, value);
                }
                extras.putAll(map);
            } catch (Exception e) {
            }
        }

        public final LogData build() {
            LogData logData = new LogData();
            logData.tag = this.tag;
            logData.extras = this.extras;
            logData.flag = this.flag;
            logData.message = null;
            return logData;
        }

    }
}
