// Stand-in for the bundled Base64 codec, handed on to the platform's decoder.
package g.a.a.a.a;

import android.util.Base64;

public class a_2 {
    public static byte[] a(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
