/*
 * Builds and checks MD5-based signatures from parameter maps by concatenating scalar values in
 * sorted key order and hashing them with a secret or domain, usually after a Gson and org.json
 * round trip into a TreeMap. When Constants.enabled and SwitchDispatcher.isSignOpen() both hold,
 * checkSign, createClientSignV4 and addSign also compute the result through NativeSign. They then
 * update the shared totalCount and matchCount, report both results through reportSignatureEvent
 * and return the native result; otherwise they return the Java result alone. The static
 * initialiser loads the native library when Constants.enabled is set, which is the same condition
 * the native paths require.
 */
package com.ng.loan.dompet.utils.sign;

import com.geecloud.lib.jni.NativeMain;
import com.geecloud.lib.jni.NativeSign;
import com.google.gson.Gson;
import com.ng.loan.dompet.commonui.Constants;
import com.ng.loan.dompet.commonui.SwitchDispatcher;
import com.ng.loan.dompet.utils.LoggerUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsTracker;

public class SignatureUtil {

    // Counters reported with signature events: all comparisons and those where internal and JNI results agree
    public static final AtomicInteger totalCount = new AtomicInteger(0);
    public static final AtomicInteger matchCount = new AtomicInteger(0);

    static {
        // Runs once at class initialisation; the library is loaded before NativeSign is first
        // called, and the cipher is reported with zero counters.
        if (Constants.enabled) {
          NativeMain.loadNativeLibrary();
            String cipherFromJNI = NativeSign.getCipherFromJNI(Constants.countryCode);
            reportSignatureEvent("getCipherFromJNI", "", cipherFromJNI, "-", 0, 0);
        }
    }

    /**
     * Concatenate the values of the parameters,not include the parameters value of array type.
     *
     * @param paramList list of parameters
     */
    public static String joinFirstMapValues(ArrayList paramList) {
        // Only the first map of the list is used; its keys come out in TreeMap order, null and
        // ArrayList values are skipped, and other values are joined by toString. Example: [{b:"2",
        // a:"1"}, {c:"3"}] gives "12", and an empty list gives the empty string.
        if (paramList.size() > 0) {
            TreeMap paramsMap = (TreeMap) paramList.get(0);
            String params = "";
            for (Iterator val = paramsMap.keySet().iterator(); val.hasNext(); ) {
                Object s = val.next();
                if (!(paramsMap.get(s) instanceof ArrayList) && paramsMap.get(s) != null) {
                    params += paramsMap.get(s).toString();
                }
            }
            return params;
        }
        return "";
    }


    /**
     * Recomputes the expected signature as the MD5 hex of "200", the joined parameter values and
     * serverSec, and compares it with client; any exception yields false.
     */
    public static boolean verifySign(String str, String client, String serverSec) {
        boolean result = false;
        try {
            String jsonStr = str instanceof String ? str.toString() : new Gson().toJson(str);
            String params = "";
            // A JSON text that is neither an object nor an array leaves params empty, so the hash
            // covers only "200" and serverSec.
            if (JSON_TYPE.JSON_TYPE_OBJECT == JSON_TYPE.getJSONType(jsonStr)) {
                TreeMap paramsMap = parseJsonToMap(jsonStr);
                params = SignatureUtil.buildSignString(paramsMap);
            } else if (JSON_TYPE.JSON_TYPE_ARRAY == JSON_TYPE.getJSONType(jsonStr)) {
                ArrayList paramsMap = parseJsonArrayToList(jsonStr);
                params = SignatureUtil.joinFirstMapValues(paramsMap);
            }
            String sb = new StringBuffer("200").append(params).append(serverSec).toString();
            String md5 = MD5Utils.md5Hex(sb);
            // Two nulls count as a match and a single null as a mismatch; otherwise
            // MessageDigest.isEqual compares the UTF-8 bytes of both hex strings.
            if (md5 == null && client == null) {
                result = true;
            } else if (md5 != null && client != null) {
                result = MessageDigest.isEqual(md5.getBytes(StandardCharsets.UTF_8), client.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 密钥不同，验签结果均为false
     */
    public static boolean checkSign(String str, String client, String serverSec) {
        // With native signing off, the Java check decides alone; otherwise both checks run, the
        // counters are updated and the native result is returned, falling back to false if either
        // check throws.
        if (!Constants.enabled || !SwitchDispatcher.isSignOpen()) {
            return SignatureUtil.verifySign(str, client, serverSec);
        }

        boolean internalSign = false;
        boolean jniSign = false;
        try {
            internalSign = SignatureUtil.verifySign(str, client, serverSec);
            jniSign = NativeSign.checkSignWithJNI(str, client, serverSec);
            // Agreement is counted whether both accept or both reject; the raw str is reported as
            // params and no signature values are sent.
            if (jniSign == internalSign)
                SignatureUtil.matchCount.incrementAndGet();
            SignatureUtil.totalCount.incrementAndGet();
            SignatureUtil.reportSignatureEvent("checkSign", str, "-", "-", SignatureUtil.totalCount.get(), SignatureUtil.matchCount.get());
            return jniSign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Joins String, Boolean and boxed numeric values in key order, skipping nulls and any other
     * type such as lists or nested maps. It then appends encryptKey and hashes twice: md5 of (md5
     * of the joined text, the fixed prefix and Constants.countryCode).
     */
    public static String buildClientSignV4(TreeMap params, String encryptKey) {
        StringBuffer paramStr = new StringBuffer();
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                if (value instanceof String) {
                    paramStr.append(value);
                } else if (value instanceof Boolean) {
                    paramStr.append(value.toString());
                } else if (value instanceof Integer) {
                    paramStr.append(String.valueOf(value));
                } else if (value instanceof Double) {
                    paramStr.append(String.valueOf(value));
                } else if (value instanceof Float) {
                    paramStr.append(String.valueOf(value));
                } else if (value instanceof Long) {
                    paramStr.append(String.valueOf(value));
                } else if (value instanceof Short) {
                    paramStr.append(String.valueOf(value));
                }
            }
        }
        String result =MD5Utils.md5Hex(MD5Utils.md5Hex(paramStr.append(encryptKey).toString())+ "qwer1234_"+ Constants.countryCode);
        return result;
    }

    /**
     * Returns the native signature when native signing is on, and the Java signature is then only
     * compared and reported; when native signing is off, the Java signature is returned.
     */
    public static String createClientSignV4(TreeMap params, String encryptKey) {
        if (!Constants.enabled || !SwitchDispatcher.isSignOpen()) {
            return buildClientSignV4(params, encryptKey);
        }

        String internalSign = buildClientSignV4(params, encryptKey);
        String jniSign = NativeSign.createClientSignV4WithJNI(params, encryptKey);
        if (jniSign.equals(internalSign))
            matchCount.incrementAndGet();
        totalCount.incrementAndGet();
        reportSignatureEvent("createClientSignV4", params, internalSign, jniSign, totalCount.get(), matchCount.get());
        return jniSign;
    }

    /**
     * Concatenate the values of the parameters,not include the parameters value of array type.
     * When nested maps or lists of maps are present, the collected values are re-joined in key order.
     *
     * @param params param to be signed
     * @return concatenated values
     */
    public static String buildSignString(TreeMap params) {
        // ascTreeMap collects every scalar value under its own key, so nested keys are sorted
        // together with top-level keys; a later put under an equal key replaces the earlier value.
        TreeMap ascTreeMap = new TreeMap();
        String value = "";
        boolean not_empty = false;
        for (Object key : params.keySet()) {
            // For a list, only its first element counts, and only when it is a Map; its scalar
            // values go into ascTreeMap but not into value, and a null entry adds nothing.
            if (params.get(key) == null || params.get(key) instanceof ArrayList) {
                if (params.get(key) instanceof ArrayList) {
                    ArrayList list = (ArrayList) params.get(key);
                    if (list != null && list.size() > 0) {
                        Object object = list.get(0);
                        if (object instanceof Map) {
                            Map map = (Map) object;
                            for (Object mapKey : map.keySet()) {
                                Object mapValue = map.get(mapKey);
                                if (mapValue != null && !(mapValue instanceof List) && !(mapValue instanceof Map)) {
                                    ascTreeMap.put(mapKey.toString(), map.get(mapKey).toString());
                                }
                            }
                            // Any list headed by a map, or any nested TreeMap, sets not_empty,
                            // which switches the result to the re-sorted ascTreeMap join.
                            not_empty = true;
                        }
                    }
                }
            } else if (params.get(key) instanceof TreeMap) {
                TreeMap dataTreeMap = (TreeMap) params.get(key);
                if (dataTreeMap != null) {
                    for (Object k : dataTreeMap.keySet()) {
                        String dataKey = k.toString();
                        Object dataValue = dataTreeMap.get(dataKey);
                        // Null, list and map entries inside the nested map are skipped, so only
                        // one level of nesting is flattened.
                        if (dataValue == null || dataValue instanceof List || dataValue instanceof Map) {
                            continue;
                        }
                        value += dataTreeMap.get(dataKey) + "";
                        ascTreeMap.put(dataKey, "" + dataTreeMap.get(dataKey));
                    }
                }
                not_empty = true;
            } else if (!params.get(key).getClass().isArray()) {
                value += params.get(key).toString();
                ascTreeMap.put(key.toString(), params.get(key).toString());
            }
        }
        // Example: {c:"9", data:{b:"1"}} first builds "91" in top-level key order, but the rejoin
        // in ascTreeMap order b, c returns "19"; without nesting, the first-pass string is
        // returned unchanged.
        if (not_empty) {
            value = "";
            for (Object k : ascTreeMap.keySet()) {
                value += ascTreeMap.get(k);
            }
        }
        return value;
    }

    /**
     * 1、空串用空串参与计算，null值不参与计算;
     * 2、数组类型，只取第一个元素对象，空数组无影响
     */
    public static String addSign(TreeMap params, String domain) {
        // With native signing off, the Java signature is returned directly; otherwise the native
        // one is returned after comparison and reporting, and an exception from either path gives
        // the empty string.
        try {
            if (!Constants.enabled || !SwitchDispatcher.isSignOpen()) {
                return SignatureUtil.computeInternalSign(params, domain);
            }

            String internalSign = SignatureUtil.computeInternalSign(params, domain);
            String jniSign = NativeSign.addSignWithJNI(params, domain);
            if (internalSign.equals(jniSign))
                matchCount.incrementAndGet();
            totalCount.incrementAndGet();
            SignatureUtil.reportSignatureEvent("addSign", params, internalSign, jniSign, SignatureUtil.totalCount.get(), SignatureUtil.matchCount.get());
            return jniSign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Serialises params with Gson and re-parses the JSON so values take the TreeMap, List and
     * scalar shapes buildSignString expects. It then joins them, appends domain and hashes twice
     * with the fixed prefix and Constants.countryCode.
     */
    public static String computeInternalSign(TreeMap params, String domain) {
        String internalSign;
        try {
            String jsonStr = new Gson().toJson(params);
            String sb = "";
            String paramsSignStr = "";
            if (JSON_TYPE.JSON_TYPE_OBJECT == JSON_TYPE.getJSONType(jsonStr)) {
                TreeMap paramsMap = parseJsonToMap(jsonStr);
                paramsSignStr = buildSignString(paramsMap);
                sb += paramsSignStr.concat(domain);
            } else if (JSON_TYPE.JSON_TYPE_ARRAY == JSON_TYPE.getJSONType(jsonStr)) {
                ArrayList paramsMap = parseJsonArrayToList(jsonStr);
                paramsSignStr = SignatureUtil.joinFirstMapValues(paramsMap);
                sb += paramsSignStr.concat(domain);
            }
            // If md5Hex returns null, concat throws and the catch returns the empty string, as it
            // does for a JSON parse failure.
            String md5 = MD5Utils.md5Hex(sb);
            md5 = MD5Utils.md5Hex(md5.concat("qwer1234_" + Constants.countryCode));
            internalSign = md5;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return internalSign;
    }

    /**
     * Builds one analytics event from the signature results and counters; if building or sending
     * it throws, a network_signature_error event carrying the exception message is sent instead.
     */
    public static void reportSignatureEvent(String method, Object params, String internalSign, String jniSign, int sum, int sam) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("method", method);
        try {
            if (params != null) {
                // shift every other character of the reported parameters
                char[] chars = params.toString().toCharArray();
                // Characters at even indexes are raised by one and odd ones are kept, so "abcd" is
                // reported as "bbdd".
                for (int i = 0; i < chars.length; i++) {
                    if (i % 2 == 0) {
                        chars[i] = (char) (chars[i] + 1);
                    }
                }
                stringObjectMap.put("params", String.valueOf(chars));
            } else {
                stringObjectMap.put("params", "-");
            }
            stringObjectMap.put("internalSign", internalSign);
            stringObjectMap.put("jniSign", jniSign);
            stringObjectMap.put("sum", sum);
            stringObjectMap.put("sam", sam);
            AnalyticsTracker.trackEventWithParams("network_signature", stringObjectMap);
        } catch (Exception e) {
            stringObjectMap.put("exceptionMsg", e.getMessage());
            AnalyticsTracker.trackEventWithParams("network_signature_error", stringObjectMap);
        }
    }

    /**
     * Parses each array element back from its string form as a JSON object, so elements must be
     * objects; a parse failure is logged and rethrown.
     */
    public static ArrayList parseJsonArrayToList(String jsonArrayStr) throws JSONException {
        ArrayList list = new ArrayList();
        try {
            JSONArray array = new JSONArray(jsonArrayStr);
            for (int i = 0; i < array.length(); i++) {
                TreeMap t = parseJsonToMap(array.getString(i));
                list.add(t);
            }
            return list;
        } catch (Exception e) {
            LoggerUtils.logError(e.getMessage());
            throw e;
        }
    }

    /**
     * Converts a JSON object into a TreeMap with keys in natural string order. Strings and other
     * scalars stay as parsed, nested objects recurse into TreeMaps, arrays of objects become lists
     * of TreeMaps, and non-string values whose text is "null" become null.
     */
    public static TreeMap parseJsonToMap(String jsonStr) throws JSONException {
        TreeMap treeMap = new TreeMap();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    treeMap.put(key, value);
                } else if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    if (array != null && array.length() > 0) {
                        // Only the first element decides the kind of the whole array; an array
                        // headed by a scalar becomes a list of strings read with getString.
                        if (array.get(0) instanceof String || array.get(0) instanceof Long || array.get(0) instanceof Integer
                                || array.get(0) instanceof Boolean || array.get(0) instanceof Double
                                || array.get(0) instanceof Float || array.get(0) instanceof Short) {
                            String jsonArrayStr = value.toString();
                            try {
                                List<String> strList = new ArrayList();
                                JSONArray jsonArray = new JSONArray(jsonArrayStr);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    strList.add(jsonArray.getString(i));
                                }
                                treeMap.put(key, strList);
                            } catch (Exception e) {
                                LoggerUtils.logError(e.getMessage());
                                throw e;
                            }
                        } else {
                            List<TreeMap> map = parseJsonArrayToList(value.toString());
                            treeMap.put(key, map);
                        }
                    } else {
                        // An empty array is stored as null, so buildSignString and
                        // joinFirstMapValues skip it.
                        treeMap.put(key, null);
                    }
                } else if (value instanceof JSONObject) {
                    TreeMap jsonTreeMap = parseJsonToMap(jsonObject.get(key).toString());
                    treeMap.put(key, jsonTreeMap);
                } else if (value != null && "null".equals(value.toString().toLowerCase())) {
                    treeMap.put(key, null);
                } else {
                    treeMap.put(key, value);
                }
            }
            return treeMap;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
