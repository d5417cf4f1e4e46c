package bueno.cut.paste;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of the promoted-apps request.
 */
public class RequestParamBuilder {

    /** The JSON text {"keyword": keyword, "app_id": appId}. */
    public static String build(String keyword, String appId) {
        JSONObject request = new JSONObject();
        try {
            request.put("keyword", keyword);
            request.put("app_id", appId);
        } catch (JSONException e) {
            // put() only throws for a null key, and both keys are fixed.
            throw new IllegalStateException(e);
        }
        return request.toString();
    }
}
