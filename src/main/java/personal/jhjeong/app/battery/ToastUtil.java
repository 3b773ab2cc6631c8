/*
 * Keeps one shared toast, so each new text, resource or custom view cancels the previous toast
 * before showing a long one. hideView cancels it but keeps the reference. showAgain shows the
 * stored toast again, so one of the show methods must have run first.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class ToastUtil {
	static Toast toast = null;

	static void showToast(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
	}

	static void showToastResource(Context context, int resId) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
		toast.show();
	}

	static void showView(Context context, View view) {
		if (toast != null) {
			toast.cancel();
		}
		toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	static void hideView() {
		if (toast != null) {
			toast.cancel();
		}
	}

	static void showAgain() {
		toast.show();
	}
}
