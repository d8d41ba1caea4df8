// Stand-in for the support library's FragmentManager: keeps an activity's fragments by tag.
package android.support.v4.app;

import android.content.Intent;

import java.util.ArrayList;

public class FragmentManager {
    final FragmentActivity activity;
    private final ArrayList<Fragment> added = new ArrayList<>();
    // Append-only, so a fragment's result index stays valid after others are removed.
    private final ArrayList<Fragment> indexed = new ArrayList<>();

    public FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment fragment = added.get(i);
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    // Called by FragmentActivity.onActivityResult for codes carrying a fragment index.
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 16) - 1;
        if (index >= 0 && index < indexed.size()) {
            indexed.get(index).onActivityResult(requestCode & 0xffff, resultCode, data);
        }
    }

    // Called by FragmentActivity.onDestroy.
    public void detachAll() {
        for (Fragment fragment : added) {
            fragment.activity = null;
        }
    }

    void add(Fragment fragment) {
        // A fragment added again moves to the end instead of throwing as the library does.
        added.remove(fragment);
        added.add(fragment);
    }

    void remove(Fragment fragment) {
        added.remove(fragment);
    }

    int indexOf(Fragment fragment) {
        int index = indexed.indexOf(fragment);
        if (index < 0) {
            indexed.add(fragment);
            index = indexed.size() - 1;
        }
        return index;
    }
}
