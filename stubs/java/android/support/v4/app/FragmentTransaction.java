// Stand-in for the support library's FragmentTransaction: records add/hide/show and runs them on commit.
package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final ArrayList<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(final int containerViewId, final Fragment fragment, final String tag) {
        ops.add(() -> {
            View found = manager.activity.findViewById(containerViewId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(containerViewId) + " for fragment " + fragment);
            }
            ViewGroup container = (ViewGroup) found;
            fragment.attach(manager, tag);
            manager.add(fragment);
            View view = fragment.onCreateView(LayoutInflater.from(manager.activity), container, null);
            fragment.view = view;
            if (view != null) {
                container.addView(view);
            }
            // Goes straight from onCreateView to onResume, skipping the onAttach, onCreate,
            // onActivityCreated and onStart steps the support library runs in between.
            fragment.onResume();
        });
        return this;
    }

    public FragmentTransaction hide(final Fragment fragment) {
        ops.add(() -> setVisibility(fragment, View.GONE));
        return this;
    }

    public FragmentTransaction show(final Fragment fragment) {
        ops.add(() -> setVisibility(fragment, View.VISIBLE));
        return this;
    }

    // Commits at once; there is no back stack, so like the real one it returns -1.
    public int commit() {
        ArrayList<Runnable> pending = new ArrayList<>(ops);
        ops.clear();
        for (Runnable op : pending) {
            op.run();
        }
        return -1;
    }

    private static void setVisibility(Fragment fragment, int visibility) {
        View view = fragment.getView();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
