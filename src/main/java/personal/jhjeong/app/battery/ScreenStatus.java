/*
 * Listens for screen on and off broadcasts, records the state in screenOn and forwards it to a
 * handler as message type 3, with arg1 1 for on and 0 for off. register reads the current screen
 * state from PowerManager and registers the receiver for both actions, guarded by a static flag.
 */
package personal.jhjeong.app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

public class ScreenStatus extends BroadcastReceiver {
	boolean screenOn;
	Handler handler;
	final int messageType = 3;
    /**
     * Because the flag is static, once any instance registers, register returns early on every
     * other instance.
     */
    static boolean registered = false;

    ScreenStatus(Handler handler) {
        this.handler = handler;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
		// Actions other than screen on and screen off are ignored.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			// Sets the boolean screenOn value to false
			screenOn = false;
			handler.sendMessage(handler.obtainMessage(messageType, 0, 0));
		}
		else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			screenOn = true;
			handler.sendMessage(handler.obtainMessage(messageType, 1, 0));
		}
	}

    final void register(Context context) {
        // The flag is set before registerReceiver, and nothing in this class sets it back to
        // false.
        if (registered) return;
        Log.i("ScreenStatus", "registerService() by Service");
        registered = true;
        PowerManager powerMnger = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// Sets screenOn from PowerManager so it holds the right value before the first broadcast
		// arrives.
		screenOn = powerMnger.isScreenOn();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(this, filter);
    }

    static boolean isRegistered() {
        return registered;
    }
}
