// Stand-in for the bundled JSONException: org.json's checked exception of the platform.
package g.b;

import org.json.JSONException;

public class b_2 extends JSONException {
    public b_2(JSONException cause) {
        super(cause.getMessage(), cause);
    }
}
