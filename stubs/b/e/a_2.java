// Stand-in for the support ArrayMap: a HashMap.
package b.e;

import java.util.HashMap;

public class a_2<K, V> extends HashMap<K, V> {
}
