// Stand-in for the design library's Snackbar: a dark bar with white text added to the bottom of the parent for about 2.75 s.
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {
    private static final long DURATION_MS = 2750;

    private final View view;
    private final ViewGroup parent;

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        FrameLayout bar = new FrameLayout(parent.getContext());
        bar.setBackgroundColor(0xFF323232);
        TextView textView = new TextView(parent.getContext());
        int id = parent.getResources().getIdentifier("snackbar_text", "id",
                parent.getContext().getPackageName());
        if (id != 0) {
            textView.setId(id);
        }
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics());
        textView.setPadding(pad + pad / 2, pad, pad + pad / 2, pad);
        bar.addView(textView);
        view = bar;
    }

    public static Snackbar make(View parent, CharSequence text) {
        // Only the given view itself is checked, unlike the real Snackbar.make, which walks up
        // from the view to a CoordinatorLayout or the window's content view.
        if (!(parent instanceof ViewGroup)) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new Snackbar((ViewGroup) parent, text);
    }

    public View getView() {
        return view;
    }

    // The app calls f() before show(); it does nothing here.
    public void f() {
    }

    public void show() {
        if (view.getParent() != null) {
            return;
        }
        ViewGroup.LayoutParams params;
        if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(view, params);
        new Handler(Looper.getMainLooper()).postDelayed(() -> parent.removeView(view), DURATION_MS);
    }
}
