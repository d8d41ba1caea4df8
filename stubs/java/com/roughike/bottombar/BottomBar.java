// Stand-in for the BottomBar library's BottomBar: a horizontal row whose child views (from the layout XML) are the tabs; the selected one is fully opaque, the others dimmed.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBar extends LinearLayout {
    private static final float DIMMED = 0.5f;

    private OnTabSelectListener listener;
    private int selected;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    // Every addView overload ends here, including the ones used by layout inflation.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(v -> selectTabAtPosition(indexOfChild(v), true));
        updateTabs();
    }

    public void setTabTitleTextAppearance(int styleRes) {
        applyTextAppearance(this, styleRes);
    }

    // Like the real bar, the listener hears only about a change of tab, not a re-tap.
    public void selectTabAtPosition(int position, boolean animate) {
        // Out of range is ignored here; the real bar throws IndexOutOfBoundsException. animate is
        // ignored.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        boolean changed = position != selected;
        selected = position;
        updateTabs();
        if (changed && listener != null) {
            listener.onTabSelected(getChildAt(position).getId());
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (listener != null && selected < getChildCount()) {
            listener.onTabSelected(getChildAt(selected).getId());
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == selected);
            tab.setAlpha(i == selected ? 1f : DIMMED);
        }
    }

    private static void applyTextAppearance(ViewGroup group, int styleRes) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextAppearance(styleRes);
            } else if (child instanceof ViewGroup) {
                applyTextAppearance((ViewGroup) child, styleRes);
            }
        }
    }
}
