// Stand-in for the support library's DialogFragment: shows the fragment's view in a Dialog.
package android.support.v4.app;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    private int theme;
    private Dialog dialog;
    private boolean dismissed = true;

    public void setStyle(int style, int theme) {
        if (style == STYLE_NO_FRAME || style == STYLE_NO_INPUT) {
            this.theme = android.R.style.Theme_Panel;
        }
        if (theme != 0) {
            this.theme = theme;
        }
    }

    public void show(FragmentManager manager, String tag) {
        // Shows at once, unlike the library, whose show commits a transaction that runs later.
        attach(manager, tag);
        dialog = new Dialog(manager.activity, theme);
        dismissed = false;
        View content = onCreateView(LayoutInflater.from(dialog.getContext()), null, null);
        view = content;
        if (content != null) {
            dialog.setContentView(content);
        }
        manager.add(this);
        // Closing the dialog by itself (e.g. cancel) also drops the fragment.
        dialog.setOnDismissListener(d -> {
            if (d == dialog) {
                dismiss();
            }
        });
        dialog.show();
        onResume();
    }

    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        onDestroyView();
        if (manager != null) {
            manager.remove(this);
        }
    }

    // Nothing is saved here, so there is no state to lose.
    public void dismissAllowingStateLoss() {
        dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
