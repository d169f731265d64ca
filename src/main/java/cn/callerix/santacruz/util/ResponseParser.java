package cn.callerix.santacruz.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply envelope {"success": true|false, "msg": "...", "data": ...}.
 */
public class ResponseParser {

    /**
     * The envelope when "success" is true, else null (also for a body that is not JSON).
     */
    private static JSONObject success(String response) {
        try {
            JSONObject root = new JSONObject(response);
            return root.optBoolean("success") ? root : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * "data" as JSON text (an object, an array or a plain value); null on failure or without data.
     */
    public static String parseData(String response) {
        JSONObject root = success(response);
        Object data = root == null ? null : root.opt("data");
        return data == null || data == JSONObject.NULL ? null : data.toString();
    }

    /**
     * "data" as an object; null on failure or when it is not an object.
     */
    public static JSONObject parse(String response) {
        JSONObject root = success(response);
        return root == null ? null : root.optJSONObject("data");
    }
}
