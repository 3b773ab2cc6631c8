/*
 * Copies the extras of each battery broadcast into package-visible fields, derives a whole-number
 * percent, and posts a bare message to the handler so its owner can read the fields.
 */
package personal.jhjeong.app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class BatteryStateReceiver extends BroadcastReceiver {
	int level , scale, percent, temperature, voltage, plugged, lastPlugged;
	int status, health;
	boolean present;
	String technology;
	Handler handler;
	final int updateMessage = 1;
	
	BatteryStateReceiver(Handler h) {
		super();
		
		handler = h;
		// Until the first broadcast arrives, percent reads 0 and scale reads 100.
		scale = 100;
		percent = 0;
		// clear status
		plugged = lastPlugged = -1000;
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Saved before plugged is overwritten, so the previous broadcast's value survives.
		lastPlugged = plugged;
		level = intent.getIntExtra("level", -1);
		scale = intent.getIntExtra("scale", -1);
		health = intent.getIntExtra("health", 0);
		temperature = intent.getIntExtra("temperature", -1);
		voltage = intent.getIntExtra("voltage", -1);
		plugged = intent.getIntExtra("plugged", -1);
		status = intent.getIntExtra("status", 0);
		present = intent.getBooleanExtra("present", true);
		technology = intent.getStringExtra("technology");
		
		// Integer division truncates, e.g. level 45 of scale 50 gives 90, and 2 of 3 gives 66.
		percent = level * 100 / scale;
		
		// The message has only what = 1 and no arguments.
		handler.sendMessage(handler.obtainMessage(updateMessage));
		
	}

}
