// Stand-in for the support library's FragmentManager (obfuscated name q): keeps an activity's fragments by tag.
package android.support.v4.b;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

public class q {
    final FragmentActivity activity;
    private final ArrayList<l> added = new ArrayList<>();
    // Append-only, so a fragment's result index stays valid after others are removed.
    private final ArrayList<l> indexed = new ArrayList<>();

    public q(FragmentActivity activity) {
        this.activity = activity;
    }

    public l a(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            l fragment = added.get(i);
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    public v a() {
        return new v(this);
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
        for (l fragment : added) {
            fragment.activity = null;
        }
    }

    void add(l fragment) {
        added.remove(fragment);
        added.add(fragment);
    }

    void remove(l fragment) {
        added.remove(fragment);
    }

    int indexOf(l fragment) {
        int index = indexed.indexOf(fragment);
        if (index < 0) {
            indexed.add(fragment);
            index = indexed.size() - 1;
        }
        return index;
    }
}
