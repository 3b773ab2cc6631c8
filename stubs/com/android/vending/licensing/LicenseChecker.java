// Stand-in for the licence-server client. There is no licence server here: every check is refused.
// checkAccess answers dontAllow (b()) on the main thread; no key is read and nothing lets a check pass.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean destroyed;

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!destroyed) callback.b();
			}
		});
	}

	public synchronized void onDestroy() {
		destroyed = true;
		mainHandler.removeCallbacksAndMessages(null);
	}
}
