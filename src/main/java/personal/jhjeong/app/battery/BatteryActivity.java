/*
 * Shows the main battery screen: it starts or restarts BatteryService, binds the layout's views,
 * adds CPU and memory pie charts that share one renderer, and restores each info panel's
 * visibility from preferences. Battery broadcasts go to a BatteryStateReceiver that posts to the
 * shared handler, which also runs the delayed panel display and the CPU refreshes scheduled from
 * onResume. onPause unregisters the receiver, cancels the repeating messages and finishes the
 * activity, so each visit starts from a fresh onCreate. A license check starts at creation and is
 * released in onDestroy, and analytics screen and start/stop events are reported along the way.
 */
package personal.jhjeong.app.battery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BatteryActivity extends Activity {

	/**
	 * Built in onCreate around the shared handler, registered in onResume and unregistered in
	 * onPause, so those two calls must stay paired.
	 */
	BatteryStateReceiver receiver;
	CpuInfo cpuStats;
	ZeroPieView memPieView;
	BatteryPieView cpuPieView;
	/**
	 * One renderer instance is passed to both pie views, so the colors set in onCreate apply to
	 * both charts.
	 */
	BatteryPieRenderer pieRenderer;
	MemoryMonitor memoryStats;

	ImageView chargingAnimation;
	ImageView batteryImage;
	TextView leftText;
	TextView temperatureText;
	TextView technologyText;
	TextView voltageText;
	TextView estimationText;
	TextView cpuUsageText;
	TextView cpuSystemText;
	TextView cpuUserText;
	TextView memAvailableText;

	View historyLayout;

	SharedPreferences preferences;
	private LicenseCheckerCallback licenseResultListener;
	private LicenseChecker licenseChecker = null;
	LayoutInflater inflater;
	/**
	 * Null until assigned; onBackPressed checks for null before reading its popup.
	 */
	MacPopup historyPopup = null;

	/**
	 * Taken from the application in onCreate, so the same tracker instance is shared with the rest
	 * of the app.
	 */
	Tracker tracker;
	
	final int refreshIntervalMs = 3000;
	int refreshState = 2;
	
	// Message codes handled by the activity's handler
	final int msgBatteryUpdate = 1;
	final int msgChargeAnimation = 2;
	final int msgMemUpdate = 3;
	final int msgCpuUpdate = 4;
	final int msgShowPanels = 5;
	final int msgHide = 6;
	final int msgShow = 7;
	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Whether or not an item matches here, the return value comes from the superclass, not
		// from this switch.
		switch (item.getItemId()) {
		case R.id.Tips:
			View tipView = inflater.inflate(R.layout.tips, null);
			AlertDialog dlg = new AlertDialog.Builder(this)
			.setTitle(R.string.tip_title)
			.setView(tipView)
			.setPositiveButton(R.string.ok_label, new NoOpDialogClickListener(this))
			.create();
			dlg.show();
			break;
		case R.id.Setting:
			Intent launchPreferencesIntent = new Intent().setClass(this, BatteryPreferences.class);
			startActivity(launchPreferencesIntent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Created as a field initializer, so it already exists when onCreate hands it to the receiver
	 * and queues the panel message.
	 */
	Handler handler = new BatteryActivityHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Restart the service when it runs without a usable estimation
		if (!BatteryService.started) {
			startService(new Intent(this, BatteryService.class));
		} else if (BatteryService.estimation == null || BatteryService.estimation.remainingTime == 0) {
			stopService(new Intent(this, BatteryService.class));
			startService(new Intent(this, BatteryService.class));
		}

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		((ImageView)findViewById(R.id.imageViewBar)).setOnClickListener(new HistoryClickListener(this));

		chargingAnimation = (ImageView)findViewById(R.id.ChargingAni);
		batteryImage = (ImageView)findViewById(R.id.Battery);
		leftText = (TextView)findViewById(R.id.Left);
		temperatureText = (TextView)findViewById(R.id.Temperature);
		technologyText = (TextView)findViewById(R.id.TechnologyText);
		voltageText = (TextView)findViewById(R.id.VoltageText);
		estimationText = (TextView)findViewById(R.id.Estimation);
		receiver = new BatteryStateReceiver(handler);
		cpuUsageText = (TextView)findViewById(R.id.CPUUsage);
		cpuSystemText = (TextView)findViewById(R.id.CPUSystem);
		cpuUserText = (TextView)findViewById(R.id.CPUUser);
		memAvailableText = (TextView)findViewById(R.id.MemAvailable);
		
		View backgroundView = findViewById(R.id.Background);
		BatteryInfoToggleListener batteryInfoToggleListener = new BatteryInfoToggleListener(this);
		// The same toggle listener is attached to both the background and the batteryInfo panel,
		// so a tap on either runs the same toggle.
		backgroundView.setOnClickListener(batteryInfoToggleListener);
		
		// A stored true, which is also the default when the key is absent, makes the panel
		// visible; false makes it INVISIBLE, so it keeps its layout space. The cpuInfo and memInfo
		// keys below work the same way.
		boolean batteryInfoCollapsed = preferences.getBoolean("batteryInfo", true);
		findViewById(R.id.batteryInfo).setVisibility(batteryInfoCollapsed?View.VISIBLE:View.INVISIBLE);
		findViewById(R.id.batteryInfo).setOnClickListener(batteryInfoToggleListener);

		pieRenderer = new BatteryPieRenderer(this);
		pieRenderer.setColors(Color.GRAY, Color.LTGRAY, Color.GRAY);
		cpuStats = new CpuInfo();
		memoryStats = new MemoryMonitor(this);

		cpuPieView = new BatteryPieView(this, pieRenderer, cpuStats);
		cpuPieView.setDrawingCacheEnabled(true);
		cpuPieView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
		CpuInfoToggleListener cpuToggleListener = new CpuInfoToggleListener(this);
		cpuPieView.setOnClickListener(cpuToggleListener);
		LinearLayout content = (LinearLayout)findViewById(R.id.PieHolder);
		// MATCH_PARENT in both directions makes the chart fill its PieHolder container.
		content.addView(cpuPieView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		boolean cpuInfoCollapsed = preferences.getBoolean("cpuInfo", true);
		findViewById(R.id.cpuInfo).setVisibility(cpuInfoCollapsed?View.VISIBLE:View.INVISIBLE);
		findViewById(R.id.cpuInfo).setOnClickListener(cpuToggleListener);

		// The activity is passed twice, once as BatteryActivity.this and once as this; both refer
		// to the same object.
		memPieView = new ZeroPieView(BatteryActivity.this, this, pieRenderer);
		memPieView.setDrawingCacheEnabled(true);
		memPieView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
		MemInfoToggleListener memInfoToggleListener = new MemInfoToggleListener(this);
		memPieView.setOnClickListener(memInfoToggleListener);
		LinearLayout content2 = (LinearLayout)findViewById(R.id.PieHolderMem);
		content2.addView(memPieView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		boolean memInfoCollapsed = preferences.getBoolean("memInfo", true);
		findViewById(R.id.memInfo).setVisibility(memInfoCollapsed?View.VISIBLE:View.INVISIBLE);
        findViewById(R.id.memInfo).setOnClickListener(memInfoToggleListener);
		// Both start invisible, and the delayed message below is what brings them into view.
		findViewById(R.id.relativeLayoutPreview).setVisibility(View.INVISIBLE);
		findViewById(R.id.relativePerf).setVisibility(View.INVISIBLE);

		// The preview panels appear 1.5 s after creation.
		handler.sendMessageDelayed(handler.obtainMessage(msgShowPanels), 1500);
		
		findViewById(R.id.relativeMain).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.WidgetInActivity).setOnClickListener(new NoOpClickListener(this));
		findViewById(R.id.relativePanel).setOnClickListener(new PlaceholderClickListener(this));
		findViewById(R.id.imageSetting).setOnClickListener(new PreferencesClickListener(this));
		
		// The device's ANDROID_ID goes into the license policy's AES encryptor along with the
		// package name and BatteryService.keyBytes, which ties cached license responses to this
		// app and this device.
		String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 

	    licenseResultListener = new LicenseCallback(this, this);
	    
		// The checker combines a ServerManagedPolicy with the app's licensing public key string;
		// checkAccess then reports its result asynchronously to LicenseCallback.
		licenseChecker = new LicenseChecker(
			BatteryActivity.this, 
			new ServerManagedPolicy(this, new AESObfuscator(BatteryService.keyBytes, getPackageName(), android_id)),
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAo4rbXoY6akNkUkDTKL07lwlpPPd5uNjRZTKdeCX84KpZn1HXLr28DVxPKB0QhbE5j7ypJZpgG8wdRTj+2UxOQB3id5m1aPdlvW+S5SWmt8gInGQieUCBu1gXEwn7L8Y9Cgnmj+YSCMHkr3MtuxlhokG+JhcLwan9x/l85aRG1bU9YOmGnP9XILHQFpuPGtOmeqNMHBdwt6W1DDw0Sd27JZ6F057mKItTAfNiztpsGr2l2JfwtFrHJWTKYGv8kbTxQZ6PSXUTUM5vAaZ5ipcW8Tg7OCOFKeYSWI+ul6HDUJzQ0rYea0N1EqktYBlHGM5aN4ehowZu+2+hNaSvCoNMbwIDAQAB"
		);
		licenseChecker.checkAccess(licenseResultListener);
		
		tracker = ((BatteryApplication)getApplication()).getTracker();
		tracker.setScreenName("BatteryActivity");
		// Sends one screen-view hit per onCreate; because onPause finishes the activity, that is
		// one hit per visit.
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so analytics sees the period during which the
		// activity is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	@Override
	public void onBackPressed() {
		// While the history popup is showing, Back only dismisses it. historyPopup starts out null.
		if (historyPopup == null || !historyPopup.popup.isShowing()) {
			super.onBackPressed();
		} else {
			historyPopup.popup.dismiss();
		}
	}

	@Override
	protected void onPause() {
		// Must mirror the registration in onResume, because unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		// Cancels the repeating charge animation and CPU messages so they stop once the activity
		// finishes.
		handler.removeMessages(msgChargeAnimation);
		handler.removeMessages(msgCpuUpdate);
		overridePendingTransition(R.anim.show_ani3, R.anim.hide_ani);
		// Calling finish() on every pause means the activity never survives going to the
		// background; the next launch runs onCreate again, which re-queues the panel message and
		// re-runs the license check.
		finish();
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// The first CPU refresh runs 1 s after each resume, with arg1 set to 10. onPause
		// removes it.
		handler.sendMessageDelayed(handler.obtainMessage(msgCpuUpdate, 10, 0), 1000);
		// The same transition pair is applied on both resume and pause.
		overridePendingTransition(R.anim.show_ani3, R.anim.hide_ani);
		super.onResume();
	}
	
    @Override
    protected void onDestroy() {
        // The checker is null only if onCreate never got as far as building it; onDestroy lets it
        // release its connection to the licensing service.
        if (licenseChecker!=null) licenseChecker.onDestroy();
        super.onDestroy();
    }
}
