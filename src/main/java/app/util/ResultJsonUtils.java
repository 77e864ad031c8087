package app.util;

import org.json.JSONObject;

/**
 * Checks on values read from the device, and the error JSON of a failed result.
 */
public class ResultJsonUtils {

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** A usable value: not blank, not the text "null" or "unknown", not the MAC of an unresolved interface. */
    public static boolean isValid(String value) {
        if (isBlank(value)) {
            return false;
        }
        String v = value.trim();
        return !"null".equalsIgnoreCase(v) && !"unknown".equalsIgnoreCase(v) && !"02:00:00:00:00:00".equals(v);
    }

    /** {"code":code,"operator":operator,"msg":msg}; a null operator or msg is left out. */
    public static String buildErrorJson(int code, String operator, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("operator", operator);
            json.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
