// Stand-in for AppCompatActivity: the platform Activity, whose toolbar is its action bar and whose
// platform FragmentManager is handed out.
package b.b.c;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class j extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public SupportActionBar getSupportActionBar() {
        // A new wrapper on every call and never null; the library returns null when there is no
        // action bar.
        return new SupportActionBar(getActionBar());
    }

    public b.k.a.i getSupportFragmentManager() {
        return new b.k.a.j(getFragmentManager());
    }

    /**
     * The support ActionBar: hands on to the platform action bar.
     */
    public static class SupportActionBar {
        private final ActionBar actionBar;

        public SupportActionBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void m(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        public void n(boolean enabled) {
            actionBar.setHomeButtonEnabled(enabled);
        }

        public void r(CharSequence title) {
            actionBar.setTitle(title);
        }
    }
}
