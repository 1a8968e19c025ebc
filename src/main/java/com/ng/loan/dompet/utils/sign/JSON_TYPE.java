package com.ng.loan.dompet.utils.sign;

/**
 * What a JSON text holds at its top: an object, an array, or neither.
 */
public enum JSON_TYPE {
    JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR;

    public static JSON_TYPE getJSONType(String str) {
        String text = str == null ? "" : str.trim();
        if (text.startsWith("{")) return JSON_TYPE_OBJECT;
        if (text.startsWith("[")) return JSON_TYPE_ARRAY;
        return JSON_TYPE_ERROR;
    }
}
