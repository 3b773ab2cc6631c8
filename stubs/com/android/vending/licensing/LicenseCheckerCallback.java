// Stand-in for the licensing library's callback type (licence server not available here).
// a() allow, b() dontAllow, c() applicationError: the three callbacks the app implements.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
	void a();

	void b();

	void c();
}
