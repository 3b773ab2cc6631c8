/*
 * Sets the activity's progressDialog field to null when the dialog is dismissed, so the field no
 * longer refers to a closed dialog.
 */
package personal.jhjeong.app.battery;

import android.content.DialogInterface;

final class DismissClearListener implements DialogInterface.OnDismissListener {
    final BatteryActivityS activity;

    DismissClearListener(BatteryActivityS activity) {
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.progressDialog = null;
    }
}
