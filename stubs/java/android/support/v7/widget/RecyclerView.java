// Stand-in for the support library's RecyclerView: a plain vertical LinearLayout holding one row view per adapter item (no recycling, no scrolling).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter<?> adapter) {
        // An adapter has one owner here: giving it to a second RecyclerView makes the first stop
        // hearing notify calls. The real Adapter keeps a list of observers and updates every
        // RecyclerView it is attached to.
        if (this.adapter != null && this.adapter.owner == this) {
            this.adapter.owner = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.owner = this;
        }
        rebuild();
    }

    // Rows are always laid out one under another, without animation.
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setItemAnimator(ItemAnimator itemAnimator) {
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemViewCacheSize(int size) {
    }

    private void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            // viewType is always 0 here, since this Adapter has no getItemViewType, which the real
            // RecyclerView consults for each position.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.bind(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    private void rebind(int start, int count) {
        long end = Math.min((long) start + count, Math.min(holders.size(), adapter.getItemCount()));
        for (int i = Math.max(start, 0); i < end; i++) {
            adapter.bind(holders.get(i), i);
        }
    }

    private void removeRow(int position) {
        if (position >= 0 && position < holders.size()) {
            removeView(holders.remove(position).itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract int getItemCount();

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public final void notifyDataSetChanged() {
            if (owner != null) {
                owner.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRemoved(int position) {
            if (owner != null) {
                owner.removeRow(position);
            }
        }

        public final void notifyItemRangeChanged(int start, int count) {
            if (owner != null) {
                owner.rebind(start, count);
            }
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }
}
