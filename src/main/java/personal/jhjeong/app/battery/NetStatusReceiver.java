package personal.jhjeong.app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

/**
 * Relays Wi-Fi state and connection broadcasts to the handler as message 4, which reads the
 * current Wi-Fi state itself.
 */
public class NetStatusReceiver extends BroadcastReceiver {
	Handler handler;
	final int messageType = 4;
	/**
	 * Per instance, so the receiver a restarted service creates registers again.
	 */
	boolean registered = false;

	NetStatusReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.sendMessage(handler.obtainMessage(messageType));
	}

	final void register(Context context) {
		if (registered) return;
		Log.i("NetStatusReceiver", "registerService() by Service");
		registered = true;
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.registerReceiver(this, filter);
	}
}
