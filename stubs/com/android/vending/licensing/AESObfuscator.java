// Stand-in for the licensing obfuscator: it takes its arguments and encodes nothing.
package com.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
