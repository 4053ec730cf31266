// Stand-in for DrawerLayout: a FrameLayout whose drawer child (the one with a layout_gravity such
// as start) is hidden while closed and shown over the content while open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    /**
     * Told when a drawer opens or closes.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            // Drawers start hidden; the real class keeps them laid out off-screen.
            if (((LayoutParams) getChildAt(index).getLayoutParams()).gravity != LayoutParams.UNSPECIFIED_GRAVITY) {
                getChildAt(index).setVisibility(GONE);
            }
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * isDrawerOpen
     */
    public boolean n(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * closeDrawer
     */
    public void b(int gravity) {
        if (n(gravity)) {
            View drawer = findDrawer(gravity);
            drawer.setVisibility(GONE);
            if (listener != null) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() != VISIBLE) {
            // Shown at once with the listener called; the real class animates and reports slides.
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
            if (listener != null) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    private View findDrawer(int gravity) {
        for (int index = 0; index < getChildCount(); index++) {
            int childGravity = ((LayoutParams) getChildAt(index).getLayoutParams()).gravity;
            // START is not resolved against layout direction, unlike the real class.
            if (childGravity != LayoutParams.UNSPECIFIED_GRAVITY && (childGravity & gravity) == gravity) {
                return getChildAt(index);
            }
        }
        return null;
    }
}
