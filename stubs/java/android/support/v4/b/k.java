// Stand-in for the support library's DialogFragment (obfuscated name k): shows the fragment's view in a Dialog (f_3).
package android.support.v4.b;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

public class k extends l {
    public int a;     // style
    public int b_3;   // theme
    public Dialog f_3;
    private boolean dismissed = true;

    public void a(q manager, String tag) {
        show(manager, tag);
    }

    public void show(q manager, String tag) {
        attach(manager, tag);
        Dialog dialog = new Dialog(manager.activity, b_3 != 0 ? b_3 : 0);
        f_3 = dialog;
        dismissed = false;
        View content = onCreateView(LayoutInflater.from(dialog.getContext()), null, null);
        view = content;
        if (content != null) {
            dialog.setContentView(content);
        }
        manager.add(this);
        // Closing the dialog by itself (e.g. cancel) also drops the fragment.
        dialog.setOnDismissListener(d -> {
            if (d == f_3) {
                a(false);
            }
        });
        dialog.show();
        onResume();
    }

    public void a(boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (f_3 != null) {
            f_3.dismiss();
        }
        onDestroyView();
        if (manager != null) {
            manager.remove(this);
        }
    }

    public void dismiss() {
        a(false);
    }

    public Dialog getDialog() {
        return f_3;
    }
}
