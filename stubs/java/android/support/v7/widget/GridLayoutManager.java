// Stand-in for the support library's GridLayoutManager: a marker only; the span count is ignored (the app uses 1).
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
    }
}
