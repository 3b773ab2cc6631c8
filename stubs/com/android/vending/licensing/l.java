// Stand-in: the callback type the app's LicenseCallback and LicenseCheckCallback implement.
package com.android.vending.licensing;

public interface l extends LicenseCheckerCallback {
}
