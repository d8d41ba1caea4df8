// Stand-in for the support library's Fragment: a view provider attached to a FragmentActivity by its FragmentManager.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity activity;
    FragmentManager manager;
    String tag;
    View view;
    private Bundle arguments;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroyView() {
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public Resources getResources() {
        return attached().getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void startActivity(Intent intent) {
        attached().startActivity(intent);
    }

    // The activity gets ((index + 1) << 16) | code and hands the result back through the FragmentManager.
    public void startActivityForResult(Intent intent, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        FragmentActivity act = attached();
        int index = manager.indexOf(this);
        act.startActivityForResult(intent, ((index + 1) << 16) | (requestCode & 0xffff));
    }

    /**
     * This is package-private here, while the support library's Fragment.getView is public, so app
     * code outside this package cannot call it.
     */
    View getView() {
        return view;
    }

    void attach(FragmentManager manager, String tag) {
        this.manager = manager;
        this.activity = manager.activity;
        this.tag = tag;
    }

    private FragmentActivity attached() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity");
        }
        return activity;
    }
}
