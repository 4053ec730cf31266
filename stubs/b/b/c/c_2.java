// Stand-in for ActionBarDrawerToggle: the drawer's listener and the toolbar's navigation icon;
// tapping the icon opens the drawer (or closes an open one).
package b.b.c;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import b.b.e.a.d_2;

public class c_2 implements DrawerLayout.DrawerListener {

    public ToolbarDelegate a;
    public DrawerLayout b;
    public d_2 c;
    public int d;
    public int e;
    public boolean f;

    public c_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes,
               int closeDrawerContentDescRes) {
        a = new ToolbarDelegate(toolbar);
        b = drawerLayout;
        c = new d_2(toolbar.getContext());
        d = openDrawerContentDescRes;
        e = closeDrawerContentDescRes;
        // Toggles on every tap; the real toggle does so only while its drawer indicator is
        // enabled.
        toolbar.setNavigationOnClickListener(view -> {
            if (b.n(Gravity.START)) {
                b.b(Gravity.START);
            } else {
                b.openDrawer(Gravity.START);
            }
        });
    }

    /**
     * setPosition: 0 closed, 1 open.
     */
    public void e(float position) {
        c.setProgress(position);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        e(1);
        // Sets icon and description; the real toggle sets only the description here, leaving the
        // icon to syncState.
        a.b(c, e);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        e(0);
        a.b(c, d);
    }

    /**
     * The toggle's hold on the toolbar's navigation icon.
     */
    public static class ToolbarDelegate {
        private final Toolbar toolbar;

        public ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /**
         * isNavigationVisible: a toolbar always has room for its navigation icon.
         */
        public boolean d() {
            return true;
        }

        /**
         * setActionBarUpIndicator
         */
        public void b(Drawable icon, int contentDescRes) {
            toolbar.setNavigationIcon(icon);
            if (contentDescRes == 0) {
                toolbar.setNavigationContentDescription(null);
            } else {
                toolbar.setNavigationContentDescription(contentDescRes);
            }
        }
    }
}
