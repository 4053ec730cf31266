// Stand-in for the bundled JSONArray, handed on to the platform's org.json.
package g.b;

import org.json.JSONArray;
import org.json.JSONException;

public class a_2 {
    private final JSONArray array;

    a_2(JSONArray array) {
        this.array = array;
    }

    /** length. */
    public int d() {
        return array.length();
    }

    /** getJSONObject. */
    public c_2 c(int index) throws b_2 {
        try {
            return new c_2(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }
}
