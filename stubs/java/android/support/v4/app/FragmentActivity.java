// Stand-in for the support library's FragmentActivity: owns one fragment manager and routes activity results back to the fragment that asked.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class FragmentActivity extends Activity {
    private FragmentManager fragments;

    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) {
            fragments = new FragmentManager(this);
        }
        return fragments;
    }

    // Codes with bits above 0xffff were encoded by a fragment (see Fragment.startActivityForResult).
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode >> 16) != 0) {
            getSupportFragmentManager().dispatchActivityResult(requestCode, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // As in the real one, the fragments of a destroyed activity are no longer attached to it.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().detachAll();
    }
}
