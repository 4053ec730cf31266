// Stand-in for the support Fragment: the platform Fragment.
package androidx.fragment.app;

/**
 * Extends the platform Fragment, not the library's own class.
 */
public class Fragment extends android.app.Fragment {
}
