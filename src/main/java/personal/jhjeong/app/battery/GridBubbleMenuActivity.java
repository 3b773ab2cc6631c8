/*
 * Shows a popup grid menu anchored to a placeholder image that is sized and placed to match the
 * bounds of whatever launched it. onCreate takes those bounds from the intent's source bounds, or
 * from folder extras when there are none, applies them as margins and size on the placeholder, and
 * builds six MenuItems. The popup is built only on the first window focus gain. It gets those
 * items and FinishOnDismissListener, and opens offset by the status bar height. onPause dismisses
 * the popup's window if the popup exists.
 */
package personal.jhjeong.app.battery;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.RelativeLayout;

public class GridBubbleMenuActivity extends Activity {
	GridPopupWindow bubbleMenu = null;
	String dbFailMessage = "DB Fail!";
	String statusText = "";
	int state = 0;
	int previousState = 0;
	final int menuNone = 0;
	final int menuMain = 1;
	final int menuSettings = 2;
	final int menuDisplay = 3;
	final int menuWifi = 4;
	final int menuBluetooth = 5;
	final int menuGps = 6;
	MenuItem mainItem;
	MenuItem settingsItem;
	MenuItem displayItem;
	MenuItem wifiItem;
	MenuItem bluetoothItem;
	MenuItem gpsItem;
	SharedPreferences prefs;
	WifiManager wifiManager;
    Rect bounds;
    /**
     * Created together with the activity instance, so it already exists before onCreate runs.
     */
    Handler handler = new GridMenuHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
        wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
        setContentView(R.layout.dummy);
        Intent intent = getIntent();
        // These layout params are changed in place below and set back on the placeholder once the
        // bounds are known.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(R.id.ImageViewDummy).getLayoutParams();
        bounds = intent.getSourceBounds();
        // Without source bounds, fall back to the folder bounds passed as extras
        if(bounds == null) {
            // The defaults 0, 0, 1, 1 give a 1x1 rectangle when the extras are missing.
            bounds = new Rect(intent.getIntExtra("folderLeft", 0), intent.getIntExtra("folderTop", 0),
                              intent.getIntExtra("folderRight", 1), intent.getIntExtra("folderBottom", 1));
        }
        else {
            // Left and top move in by 6 and right and bottom move in by 12, so width and height
            // each shrink by 18; for example, 0..100 becomes 6..88.
            bounds.left += 6; bounds.top += 6; bounds.right -= 12; bounds.bottom -= 12;
            // When the reduced width is over 420, top and bottom both become 38, which makes the
            // height 0.
            if(bounds.width() > 420) {
                bounds.top = 38; bounds.bottom = 38;
            }
        }
        lp.leftMargin = bounds.left;
        // Source bounds are in screen coordinates, so the status bar height is subtracted to turn
        // the top into a margin below the status bar.
        lp.topMargin = bounds.top - getStatusBarHeight(getWindow());
        lp.width = bounds.width();
        lp.height = bounds.height();
        findViewById(R.id.ImageViewDummy).setLayoutParams(lp);
        int[] coords = new int[2]; findViewById(R.id.ImageViewDummy).getLocationInWindow(coords);
        // Each item gets a label resource, an icon resource and a click listener; its icon and
        // label views are not created here.
        mainItem = new MenuItem();  mainItem.labelResId = R.string.show_main_label;
            mainItem.iconResId = R.drawable.main; mainItem.clickListener = new BatteryClickListener(this);
        settingsItem = new MenuItem();  settingsItem.labelResId = R.string.show_android_label;
            settingsItem.iconResId = R.drawable.settings; settingsItem.clickListener = new PowerUsageClickListener(this);
        displayItem = new MenuItem();   displayItem.labelResId = R.string.display_label;
            displayItem.iconResId = R.drawable.screen; displayItem.clickListener = new DisplaySettingsClickListener(this);
        wifiItem = new MenuItem();  wifiItem.labelResId = R.string.wifi_label;
            wifiItem.iconResId = R.drawable.wifi_on; wifiItem.clickListener = new WifiSettingsClickListener(this);
        bluetoothItem = new MenuItem(); bluetoothItem.labelResId = R.string.bluetooth_label;
            bluetoothItem.iconResId = R.drawable.bluetooth_on; bluetoothItem.clickListener = new BluetoothSettingsClickListener(this);
        gpsItem = new MenuItem();   gpsItem.labelResId = R.string.gps_label;
            gpsItem.iconResId = R.drawable.gps_on; gpsItem.clickListener = new DelayedMessageClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The null check is needed because the popup exists only after the first focus gain.
        if(bubbleMenu != null) bubbleMenu.popup.dismiss();
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
		// The null check builds the popup only once, and later focus changes leave it alone.
		if(hasFocus && bubbleMenu == null) {
			bubbleMenu = new GridPopupWindow(findViewById(R.id.ImageViewDummy));
			bubbleMenu.setOnDismissListener(new FinishOnDismissListener(this));
			// Items are added in a different order from the one used in onCreate, with display
			// added last.
			bubbleMenu.addActionItem(mainItem);
			bubbleMenu.addActionItem(settingsItem);
			bubbleMenu.addActionItem(wifiItem);
			bubbleMenu.addActionItem(bluetoothItem);
			bubbleMenu.addActionItem(gpsItem);
			bubbleMenu.addActionItem(displayItem);
			bubbleMenu.animStyle = 4;
			// Passes the negative status bar height, the same amount that was taken off the
			// placeholder's top margin in onCreate.
			bubbleMenu.showAtOffset(-getStatusBarHeight(getWindow()));
		}
		super.onWindowFocusChanged(hasFocus);
	}

    /**
     * Returns the top edge, in pixels, of the decor view's visible display frame and uses it as
     * the status bar height.
     */
    private static int getStatusBarHeight(Window w) {
        Rect r = new Rect();
        w.getDecorView().getWindowVisibleDisplayFrame(r);
        return r.top;
    }

}
