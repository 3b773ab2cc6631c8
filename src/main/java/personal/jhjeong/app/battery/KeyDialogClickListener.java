/*
 * Checks the text typed into the key dialog against one of twelve codes chosen by the current
 * date. On a case-insensitive match it stores the "key" preference, calls
 * BatteryStatus.postponeDueTime and shows a success toast. Otherwise it shows a failure toast.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.util.Calendar;

final class KeyDialogClickListener implements DialogInterface.OnClickListener {
    final EditText keyInput;
    final Context context;

    KeyDialogClickListener(EditText keyEdit,
                                  Context appContext) {
        keyInput = keyEdit;
        context = appContext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String key = keyInput.getText().toString();

        Calendar calendar = Calendar.getInstance();
        String secureKey[] = {"KEY_PLACEHOLDER_01", "KEY_PLACEHOLDER_02", "KEY_PLACEHOLDER_03",
                "KEY_PLACEHOLDER_04", "KEY_PLACEHOLDER_05", "KEY_PLACEHOLDER_06",
                "KEY_PLACEHOLDER_07", "KEY_PLACEHOLDER_08", "KEY_PLACEHOLDER_09",
                "KEY_PLACEHOLDER_10", "KEY_PLACEHOLDER_11", "KEY_PLACEHOLDER_12"};
        // Each two-month pair picks an index from 0 to 5, and the second half of the month adds 6.
        // For month index 4 on day 20 that is 4 / 2 + 6 = 8, always within the twelve entries.
        int index = calendar.get(Calendar.MONTH) / 2;

        if (calendar.get(Calendar.DAY_OF_MONTH) >= 16) index += 6;

        // Outside the two accepted calendar years, any input fails.
        if ( calendar.get(Calendar.YEAR) == 2014 || calendar.get(Calendar.YEAR) == 2015 ) {
            if ( secureKey[index].compareToIgnoreCase(key) == 0 ) {
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putBoolean("key", true).commit();
                BatteryStatus.postponeDueTime(context);
                ToastUtil.showToastResource(context, R.string.key_success_label);
            } else {
                ToastUtil.showToastResource(context, R.string.key_fail_label);
            }
        } else {
            ToastUtil.showToastResource(context, R.string.key_fail_label);
        }
    }
}
