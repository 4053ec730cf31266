// Stand-in for the material NavigationView: a scrolling vertical list of the items of the menu
// named by the layout's "menu" attribute; tapping a row hands its MenuItem to the listener.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

public class NavigationView extends ScrollView {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private final LinearLayout rows;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new PopupMenu(context, this).getMenu();
        // Takes an attribute named menu in any namespace and needs non-null attrs, while the
        // material view reads app:menu and accepts null attributes.
        for (int index = 0; index < attrs.getAttributeCount(); index++) {
            if ("menu".equals(attrs.getAttributeName(index))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(index, 0), menu);
            }
        }
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        float density = getResources().getDisplayMetrics().density;
        // Rows are built once from the visible items, so later changes made through getMenu never
        // show, unlike the material view.
        for (int index = 0; index < menu.size(); index++) {
            final MenuItem item = menu.getItem(index);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (48 * density));
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            row.setCompoundDrawablePadding((int) (24 * density));
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setOnClickListener(view -> {
                if (listener != null) {
                    // The return value is ignored, while in the material view true marks the item
                    // as selected.
                    listener.onNavigationItemSelected(item);
                }
            });
            rows.addView(row);
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Tints the rows' icons; null keeps their own colours.
     */
    public void setItemIconTintList(ColorStateList tint) {
        for (int index = 0; index < rows.getChildCount(); index++) {
            ((TextView) rows.getChildAt(index)).setCompoundDrawableTintList(tint);
        }
    }
}
