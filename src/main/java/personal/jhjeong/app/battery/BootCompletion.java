/*
 * When the broadcast arrives, it removes stored PackageRanking entries whose package is no longer
 * installed, then starts BatteryService if it is not already running.
 */
package personal.jhjeong.app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class BootCompletion extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PackageRanking pr = new PackageRanking(context);
		PackageManager pm = context.getPackageManager();
		SharedPreferences.Editor prefs = pr.prefs.edit();
		
		// drop entries of packages that are no longer installed
		for(String key : pr.prefs.getAll().keySet()) {
			// The package name is the key text before the first "||"; a key without "||" is used
			// whole.
			String packageName = key.split("\\|\\|")[0];
			
			try {
				// Used only as an existence check; a NameNotFoundException marks the entry for
				// removal.
				pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
			} catch (PackageManager.NameNotFoundException e) {
				prefs.remove(key);
			}
		}
		
		// All removals are written in one commit after the loop.
		prefs.commit();
		
		//start battery service
		if (!BatteryService.started) {
			context.startService(new Intent(context, BatteryService.class));
		}
	}

}
