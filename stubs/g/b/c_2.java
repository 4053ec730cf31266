// Stand-in for the bundled JSONObject, handed on to the platform's org.json.
package g.b;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {
    private final JSONObject json;

    public c_2(String text) throws b_2 {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    c_2(JSONObject json) {
        this.json = json;
    }

    /** getString. */
    public String i(String name) throws b_2 {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getJSONArray. */
    public a_2 f(String name) throws b_2 {
        try {
            return new a_2(json.getJSONArray(name));
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getDouble. */
    public double d(String name) throws b_2 {
        try {
            return json.getDouble(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }
}
