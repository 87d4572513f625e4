/*
 * Keeps one static indeterminate ProgressDialog: show builds and shows a new one for the given
 * context, and hide dismisses it and clears the field.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows one indeterminate progress dialog at a time.
 */
public class ProgressDialogHelper {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.show();
    }

    public static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
