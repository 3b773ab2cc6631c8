// Stand-in for the licensing policy: it only carries its arguments; the checker always refuses.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
