package ai.advance.network;

import org.json.JSONObject;

/**
 * All times are milliseconds from System.currentTimeMillis. Fields not reached by a request keep
 * their previous or default values.
 */
public class TimeCostDetails {
    /**
     * start timestamp
     */
    public long startTime;
    /**
     * http status code, 200 is success
     */
    public int httpCode;
    /**
     * from response message
     */
    public String failedMessage;
    /**
     * dns解析耗时
     */
    public long dnsCostTime;
    /**
     * time to set the request method and headers
     */
    public long requestHeaderCostTime;
    /**
     * time to write the request body
     */
    public long requestBodyCostTime;
    /**
     * socket connect time reported by the SSL socket factory
     */
    public long connectCostTime;
    /**
     * 服务端耗时
     */
    public long responseCostTime;
    /**
     * end timestamp
     */
    public long endTime;
    /**
     * request body length
     */
    public int contentLength;
    /**
     * http request total cost time include request and response
     */
    public long totalCostTime;

    /**
     * idleTime is always 0.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startTime", startTime);
            jsonObject.put("idleTime", 0L);
            jsonObject.put("httpCode", httpCode);
            jsonObject.put("failedMessage", failedMessage);
            jsonObject.put("dnsCostTime", dnsCostTime);
            jsonObject.put("requestHeaderCostTime", requestHeaderCostTime);
            jsonObject.put("requestBodyCostTime", requestBodyCostTime);
            jsonObject.put("connectCostTime", connectCostTime);
            jsonObject.put("responseCostTime", responseCostTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("contentLength", contentLength);
            jsonObject.put("totalCostTime", totalCostTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Several numeric fields are quoted as strings here, so this is for display only, not parsing.
     */
    @Override
    public final String toString() {
        return "TimeCostDetails{" +
                "startTime=" + startTime +
                ", idleTime=" + 0 +
                ", httpCode=" + httpCode +
                ", failedMessage='" + failedMessage + '\'' +
                ", dnsCostTime='" + dnsCostTime + '\'' +
                ", requestHeaderCostTime='" + requestHeaderCostTime + '\'' +
                ", requestBodyCostTime='" + requestBodyCostTime + '\'' +
                ", connectCostTime='" + connectCostTime + '\'' +
                ", responseCostTime='" + responseCostTime + '\'' +
                ", endTime=" + endTime +
                ", contentLength=" + contentLength +
                ", totalCostTime='" + totalCostTime + '\'' +
                '}';
    }
}
