/*
 * Runs the main battery-monitor screen: onCreate restarts the background service when needed,
 * applies one of three themes, inflates the battery, device, application, favorite, history,
 * performance and developer panels into their holder frames, and wires their listeners. Live
 * battery data arrives through a BatteryStateReceiver registered in onResume and through a handler
 * that receives the numbered msg codes; onPause unregisters the receiver and drops pending
 * animation and CPU messages. setupCharts builds the chart views chosen by a bit mask and starts a
 * background DataRefreshRunnable. The refresh methods then fill each list and its pie slices from
 * RankingTable and AppUsageTracker, so they must run only after setupCharts has built the matching
 * chart.
 */
package personal.jhjeong.app.battery;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Activity that owns every panel, chart and data source on the main screen; listener and runnable
 * classes get this instance and call back into its package-private methods.
 */
public class BatteryActivityS extends Activity {
	/**
	 * Supplies the device and app usage rankings; its enabled field decides in onCreate whether
	 * the device and application panels are attached or hidden.
	 */
	RankingTable ranking;
	/**
	 * visibilityFlags holds the "lockPattern" bits that set the panel checkboxes: 1 device, 2
	 * application, 4 performance, 8 history, 0x10 favorite, the same bit assignment setupCharts
	 * uses. textColor starts as opaque black and is replaced by the theme color in onCreate.
	 */
	int visibilityFlags, textColor = 0xFF000000;
	/**
	 * Message codes the handler tells apart; this class itself sends msgCpuUpdate with arg1 10 and
	 * clears msgChargeAnimation and msgCpuUpdate.
	 */
	final int
			refreshDelayMs = 3000,
			// service/activity messages
			msgBatteryUpdate = 1, msgChargeAnimation = 2, msgMemoryUpdate = 3, msgCpuUpdate = 4, msgChartUpdate = 5, msgProcessList = 8,
			// ui only messages
			msgStatsUpdate = 6, msgRefreshUpdate = 7;
	final boolean liteEnabled = false;
	// ui event datastructures
	SharedPreferences prefs;
	LayoutInflater inflater;
	/**
	 * Created in the constructor, so it already exists when onCreate hands it to
	 * BatteryStateReceiver.
	 */
	Handler handler;
	Tracker tracker;
	/**
	 * Its plugged field is read by the device and app list refreshes; 0 means the usage view, any
	 * other value shows the charging caption.
	 */
	BatteryStateReceiver batteryReceiver;
	// statistics variables
	CpuInfo cpuStats;
	MemoryMonitor memoryStats;
	// ui elements
	ImageView chargingAnimView, batteryImage, burnImage;
	TextView leftText, temperatureText, voltageText, healthText, estimationText, estimationFullText;
	TextView cpuUsageText, cpuSystemText, cpuUserText, memAvailableText;
	ScrollView scroller;
	/**
	 * Shown while setupCharts loads device or app data; onDestroy dismisses it if it is still set.
	 */
	ProgressDialog progressDialog = null;
	BatteryGraphView historyChart = null;
	DualPieChartView pieChart = null;
	SinglePieChartView memoryPieChart = null;
	/**
	 * Stay null until setupCharts runs with the matching bit; the refresh methods read slicePaints
	 * and write slicePercents on them without null checks.
	 */
	PieChartView deviceChart = null, appChart = null, favoriteChart = null;
	/**
	 * historyContentView stays null until setupCharts receives bit 8 and inflates the history
	 * layout into historyView.
	 */
	View historyView, historyContentView = null; // history in separate panel
	View batteryView;
	View deviceView, deviceListView;
	View applicationView, appListView;
	View perfView;
	View favoriteView, favoriteListView;
	View placeholderView = null;
	// data passing objects
	StatusHolder statusHolder = null;
	TracksPopup detailsPopup = null;
	boolean dataReady = true;
	// android licensing
	private LicenseCheckerCallback licenseCallback;
	/**
	 * Stays null for the lite package, because only the non-lite branch of onCreate creates it;
	 * that is why onDestroy checks it.
	 */
	private LicenseChecker licenseChecker = null;
	// theme resources
	final int[] themeTextColors = { 0xFFC4C4C4, 0xFF606060, 0xFFFFFFFF };
	final int[] themeBackgrounds = { 0xFF181818, 0xFFCCCCCC, R.drawable.p_bubble };
	final int[] panelBackgrounds = { R.drawable.panel_dark, R.drawable.panel_light, R.drawable.panel };
	final int[] extPanelBackgrounds = { R.drawable.panel_ext_dark, R.drawable.panel_ext_light, R.drawable.panel_ext };
	final int[] bgImages = { R.drawable.bg3, R.drawable.bg2, R.drawable.bg2 };

	/**
	 * Builds the handler before any lifecycle callback, so onCreate and the receiver can use it at
	 * once.
	 */
	public BatteryActivityS() {
		handler = new BatteryMessageHandler(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.settings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each recognised item starts its action and then still passes the item to the superclass.
		switch (item.getItemId()) {

		case R.id.Setting: {
			startActivity(new Intent(this, BatteryPreferences.class));
		}
			break;
		case R.id.Tips: {
			showTipsDialog();
		}
			break;
		case R.id.Key: {
			BatteryService.showDonationDialog(this);
		}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_activity);
		// Restart service if lost due to non-fatal system errors.
		if (!BatteryService.started) {
			startService(new Intent(BatteryActivityS.this, BatteryService.class));
		}
		else if ((null == BatteryService.estimation) || (0 == BatteryService.estimation.remainingTime)) {
			stopService(new Intent(BatteryActivityS.this, BatteryService.class));
			startService(new Intent(BatteryActivityS.this, BatteryService.class));
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The "lockPattern" preference supplies the checkbox bits; 0 when unset leaves every panel
		// unchecked.
		visibilityFlags = prefs.getInt("lockPattern", 0);

		ranking = new RankingTable(this);

		// styles & layouts.
		int theme = Math.min(prefs.getInt("theme", 0), themeTextColors.length - 1);
		textColor = themeTextColors[theme];
		applyTextColor((ViewGroup) findViewById(R.id.rootLayout), textColor);

		// The theme 2 background is a drawable resource; if decoding it runs out of memory, the
		// theme preference is reset to 0 and the activity restarts itself with the dark color
		// theme.
		try {
			if (theme > 1) findViewById(R.id.rootLayout).setBackgroundResource(themeBackgrounds[theme]);
			else findViewById(R.id.rootLayout).setBackgroundColor(themeBackgrounds[theme]);
		}
		catch (OutOfMemoryError err) {
			prefs.edit().putInt("theme", 0).commit();
			finish();
			startActivity(new Intent(this, BatteryActivityS.class));
		}

		ViewGroup scrollerView = (ViewGroup) findViewById(R.id.scroller);
		View batteryPos = findViewById(R.id.batteryPos);

		// setBackgroundResource can replace a view's padding with the drawable's own padding, so
		// the padding is saved first and written back after the theme panel is applied.
		int paddingLeft = batteryPos.getPaddingLeft(), paddingTop = batteryPos.getPaddingTop(), paddingRight = batteryPos
				.getPaddingRight(), paddingBottom = batteryPos.getPaddingBottom();
		batteryPos.setBackgroundResource(extPanelBackgrounds[theme]);
		batteryPos.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		batteryPos.setBackgroundResource(extPanelBackgrounds[theme]);
		// Children 1 to 6 of the scroll content are the framed panels; each gets the theme panel
		// background plus the padding read from child 1, while child 0 keeps its own look.
		ViewGroup view = (ViewGroup) scrollerView.getChildAt(0);
		paddingLeft = view.getChildAt(1).getPaddingLeft();
		paddingTop = view.getChildAt(1).getPaddingTop();
		paddingRight = view.getChildAt(1).getPaddingRight();
		paddingBottom = view.getChildAt(1).getPaddingBottom();
		int panelBg = panelBackgrounds[theme];
		view.getChildAt(1).setBackgroundResource(panelBg);
		view.getChildAt(1).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		view.getChildAt(2).setBackgroundResource(panelBg);
		view.getChildAt(2).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		view.getChildAt(3).setBackgroundResource(panelBg);
		view.getChildAt(3).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		view.getChildAt(4).setBackgroundResource(panelBg);
		view.getChildAt(4).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		view.getChildAt(5).setBackgroundResource(panelBg);
		view.getChildAt(5).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		view.getChildAt(6).setBackgroundResource(panelBg);
		view.getChildAt(6).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		// toggle button event handlers
		scroller = (ScrollView) findViewById(R.id.scroller);// for deferred
															// scrolling

		findViewById(R.id.imageSetting).setOnClickListener(new OpenPreferencesListener(this));
		findViewById(R.id.imageHelp).setOnClickListener(new ActivityClickListener(this));
		findViewById(R.id.imageTheme).setOnClickListener(new ThemeCycleListener(this));

		// battery section
		batteryView = inflateView(R.layout.battery_basic);
		((FrameLayout) findViewById(R.id.batteryHolder)).addView(batteryView);
		chargingAnimView = (ImageView) batteryView.findViewById(R.id.ChargingAni);
		batteryImage = (ImageView) batteryView.findViewById(R.id.Battery);
		burnImage = (ImageView) batteryView.findViewById(R.id.Burn);
		leftText = (TextView) batteryView.findViewById(R.id.Left);
		temperatureText = (TextView) batteryView.findViewById(R.id.Temperature);
		voltageText = (TextView) batteryView.findViewById(R.id.VoltageText);
		healthText = (TextView) batteryView.findViewById(R.id.HealthText);
		estimationText = (TextView) batteryView.findViewById(R.id.Estimation);
		estimationFullText = (TextView) batteryView.findViewById(R.id.EstimationFull);
		((ImageView) batteryView.findViewById(R.id.Background)).setImageResource(bgImages[theme]);

		// usage section
		View devicePanel = inflateView(R.layout.device);
		// Device and application panels are attached only when ranking is enabled; otherwise their
		// whole layouts are hidden, but the views are still inflated so later field lookups stay
		// non-null.
		if (ranking.enabled) ((FrameLayout) findViewById(R.id.deviceHolder)).addView(devicePanel);
		else findViewById(R.id.deviceLayout).setVisibility(View.GONE);
		deviceView = devicePanel.findViewById(R.id.device);
		deviceListView = devicePanel.findViewById(R.id.deviceList);
		// Tapping a title toggles its panel, and the checkbox below it stores the panel's bit in
		// the flags.
		findViewById(R.id.deviceTitle).setOnClickListener(new ToggleDevicePanelListener(this));
		((CheckBox) findViewById(R.id.checkDevice)).setChecked((visibilityFlags & 1) != 0);
		((CheckBox) findViewById(R.id.checkDevice)).setOnCheckedChangeListener(new PrimaryFlagToggleListener(this));

		// application
		View appPanel = inflateView(R.layout.app);
		if (ranking.enabled) ((FrameLayout) findViewById(R.id.applicationHolder)).addView(appPanel);
		else findViewById(R.id.applicationLayout).setVisibility(View.GONE);
		applicationView = appPanel.findViewById(R.id.application);
		appListView = appPanel.findViewById(R.id.appList);
		findViewById(R.id.applicationTitle).setOnClickListener(new ToggleAppPanelListener(this));
		((CheckBox) findViewById(R.id.checkApplication)).setChecked((visibilityFlags & 2) != 0);
		((CheckBox) findViewById(R.id.checkApplication)).setOnCheckedChangeListener(new SecondaryFlagToggleListener(this));

		// favorite
		View favoritePanel = inflateView(R.layout.favorite);
		// Favorite usage is shown only below Lollipop; on newer releases the layout is hidden.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ((FrameLayout) findViewById(R.id.favoriteHolder)).addView(favoritePanel);
		else findViewById(R.id.favoriteLayout).setVisibility(View.GONE);
		favoriteView = favoritePanel.findViewById(R.id.favorite);
		favoriteListView = favoritePanel.findViewById(R.id.favoriteList);
		findViewById(R.id.favoriteTitle).setOnClickListener(new ToggleFavoritePanelListener(this));
		((CheckBox) findViewById(R.id.checkFavorite)).setChecked((visibilityFlags & 0x10) != 0);
		((CheckBox) findViewById(R.id.checkFavorite)).setOnCheckedChangeListener(new FoldingToggleListener(this));

		// history
		View historyPanel = inflateView(R.layout.history_slot);
		((FrameLayout) findViewById(R.id.historyHolder)).addView(historyPanel);
		historyView = historyPanel.findViewById(R.id.history);
		findViewById(R.id.historyTitle).setOnClickListener(new HistoryToggleListener(this));
		((CheckBox) findViewById(R.id.checkHistory)).setChecked((visibilityFlags & 8) != 0);
		((CheckBox) findViewById(R.id.checkHistory)).setOnCheckedChangeListener(new LockFlag8Listener(this));

		// performance
		View performancePanel = inflateView(R.layout.perf);
		((FrameLayout) findViewById(R.id.performanceHolder)).addView(performancePanel);
		perfView = performancePanel.findViewById(R.id.perf);
		findViewById(R.id.performanceTitle).setOnClickListener(new InfoPanelToggleListener(this));
		((CheckBox) findViewById(R.id.checkPerformance)).setChecked((visibilityFlags & 4) != 0);
		((CheckBox) findViewById(R.id.checkPerformance)).setOnCheckedChangeListener(new LockFlag4Listener(this));

		// debugging features, only available for information.
		View developerPanel = inflateView(R.layout.dev);
		// The developer panel is hidden only when its title text begins with "Developer" and the
		// locale language is not English. A translated title, or any English locale, keeps it
		// shown.
		boolean enableDeveloperFeatures = !((TextView) findViewById(R.id.devTitleT)).getText().toString().startsWith("Developer")
				|| Locale.getDefault().getLanguage().startsWith("en");
		if (enableDeveloperFeatures) {
			// devListView is the part that PanelToggleListener shows and hides when the developer
			// title is tapped.
			final View devListView = developerPanel.findViewById(R.id.devList);
			((FrameLayout) findViewById(R.id.devHolder)).addView(developerPanel);
			developerPanel.findViewById(R.id.dev_1).setOnClickListener(new DevClickListener1(this));
			developerPanel.findViewById(R.id.dev_2).setOnClickListener(new DevClickListener2(this));
			developerPanel.findViewById(R.id.dev_3).setOnClickListener(new DevClickListener3(this));
			developerPanel.findViewById(R.id.dev_4).setOnClickListener(new DevClickListener4(this));
			developerPanel.findViewById(R.id.dev_all).setOnClickListener(new DevClickListenerAll(this));
			findViewById(R.id.devTitle).setOnClickListener(new PanelToggleListener(this, devListView));
		}
		else findViewById(R.id.devLayout).setVisibility(View.GONE);

		// event catcher
		batteryReceiver = new BatteryStateReceiver(handler);
		// Lite package: a launch intent carrying the boolean extra "key" stores the flag,
		// postpones the due time and closes the screen. The return also skips the storage and
		// analytics calls below.
		if (getPackageName().endsWith("lite")) {
			Intent intent = getIntent();
			if ((null != intent) && intent.getBooleanExtra("key", false)) {
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("key", true).commit();
				BatteryStatus.postponeDueTime(this);
				finish();
				return;
			}
			else if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key", false)) {
				// Without the stored flag, the ads layout is inflated into its holder with an
				// entry animation, and AdSpaceRunnable runs on the scroller after 1000 ms.
				View advertisementLayout = inflater.inflate(R.layout.ads, (ViewGroup) findViewById(R.id.adsHolder));
				Animation ani = AnimationUtils.loadAnimation(this, R.anim.show_ani3);
				advertisementLayout.setAnimation(ani);
				scroller.postDelayed(new AdSpaceRunnable(this), 1000);
			}
		}
		else {
			String userKey = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			licenseCallback = new LicenseCheckCallback(this, this);
			licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(BatteryService.keyBytes, getPackageName(), userKey)), "YOUR_BASE64_PUBLIC_KEY");
			licenseChecker.checkAccess(licenseCallback);
		}
		StorageUtils.getExternalCacheSpace(this);
		// performance measurement & usage tracking
		tracker = ((BatteryApplication) getApplication()).getTracker();
		tracker.setScreenName("BatteryActivityS");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Start analytics reporting for this activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/**
	 * Stop analytics reporting for this activity.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, and clears queued charge animation and CPU
		// messages so no view updates run while paused.
		unregisterReceiver(batteryReceiver);
		handler.removeMessages(msgChargeAnimation);
		handler.removeMessages(msgCpuUpdate);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// refresh ui data
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Schedules the first CPU refresh 1 s after resume with arg1 10.
		handler.sendMessageDelayed(handler.obtainMessage(msgCpuUpdate, 10, 0), 1000); // refresh cpu usage
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the license checker's service binding and closes a progress dialog left open,
		// so neither outlives the activity window.
		if (licenseChecker != null) licenseChecker.onDestroy();
		if (null != progressDialog) progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Inflates with no parent so the caller decides where to attach it, and applies the theme text
	 * color before the view is shown; the layout root must be a ViewGroup for the cast.
	 */
	final View inflateView(int resource) {
		View inflatedView = inflater.inflate(resource, null);
		applyTextColor((ViewGroup) inflatedView, textColor);
		return inflatedView;
	}

	/**
	 * Recurses through nested groups. Buttons and checkboxes are TextView subclasses, so they are
	 * colored too; other leaf views are skipped.
	 */
	private void applyTextColor(ViewGroup layout, int color) {
		int childCount = layout.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			if (layout.getChildAt(i) instanceof TextView) ((TextView) layout.getChildAt(i)).setTextColor(color);
			else if (layout.getChildAt(i) instanceof ViewGroup) applyTextColor((ViewGroup) layout.getChildAt(i), color);
		}
	}

	/**
	 * Builds the processor label from CpuInfo.cpuInfoText: the text after the colon on the
	 * "Processor" line, or Build.CPU_ABI if that is missing or empty, then the "Hardware" value in
	 * parentheses and the core count. For example "Processor : ARMv7\nHardware : X1\n" with 4
	 * cores gives "ARMv7 (X1) X 4".
	 */
	final void updateCpuInfo() {
		String data = CpuInfo.cpuInfoText;
		String cpuDesc;
		try {
			int cpuBegin = data.indexOf("Processor"), cpuBegin2 = data.indexOf("\n", cpuBegin), cpuBegin3 = data.indexOf(":", cpuBegin);
			// fallback data.
			cpuDesc = Build.CPU_ABI;
			// cpuBegin3 + 1 == cpuBegin2 means the colon sits right before the newline, so the
			// value is empty and the fallback is kept.
			if ((cpuBegin != -1) && (cpuBegin2 != -1) && (cpuBegin3 != -1) && (cpuBegin3 + 1 != cpuBegin2)) cpuDesc = data.substring(cpuBegin3 + 1, cpuBegin2).trim();
			int i = data.indexOf("Hardware");
			cpuBegin2 = data.indexOf("\n", i);
			cpuBegin3 = data.indexOf(":", i);
			String hardware = null;
			if ((i != -1) && (cpuBegin2 != -1) && (cpuBegin3 != -1) && (cpuBegin3 + 1 != cpuBegin2)) hardware = data.substring(cpuBegin3 + 1, cpuBegin2).trim();
			if (null != hardware) cpuDesc += " (" + hardware + ")";
			cpuDesc = cpuDesc + " X " + CpuInfo.cpuCount;
		}
		catch (Exception err) {
			// Any failure, such as null cpuInfoText throwing on indexOf, replaces the whole label
			// with a generic two-line text.
			cpuDesc = "ARMv7 Processor" + "\n" + CpuInfo.cpuCount + " cores";
		}
		TextView processorInfo = (TextView) perfView.findViewById(R.id.CPUInfo);
		processorInfo.setText(cpuDesc);
	}

	/**
	 * Lists running processes with their private dirty memory, sorted by BatteryItemComparator.
	 * Entries with pid 0 are dropped, and procsUnsorted and collectedPids are filled in the same
	 * order, so memoryInfo[i] from getProcessMemoryInfo lines up with procsUnsorted.get(i).
	 */
	final List getProcessMemoryList() {
		ActivityManager act = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List procsUnsorted = new ArrayList();
		List matchedInfo = new ArrayList();
		List collectedPids = new ArrayList();
		List processInfoList = act.getRunningAppProcesses();
		// Prepare processinfo for getProcessMemoryInfo routine
		for (Iterator i = processInfoList.iterator(); i.hasNext();) {
			ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) i.next();
			if (processInfo.pid == 0) continue;
			procsUnsorted.add(processInfo);
			collectedPids.add(processInfo.pid);
		}
		// getProcessMemoryInfo needs a primitive int array, so the boxed pid list is unboxed
		// element by element.
		Integer[] rawPids = new Integer[collectedPids.size()];
		collectedPids.toArray(rawPids);
		int[] systemPids = new int[rawPids.length];
		for (int i = 0; i < rawPids.length; i++) systemPids[i] = rawPids[i];
		Debug.MemoryInfo[] memoryInfo = act.getProcessMemoryInfo(systemPids);
		for (int i = 0; i < memoryInfo.length; i++) {
			Debug.MemoryInfo memoryEntry = memoryInfo[i];
			ActivityEntry processInfo = new ActivityEntry(this, ((ActivityManager.RunningAppProcessInfo) procsUnsorted.get(i)).processName,
					memoryEntry.getTotalPrivateDirty());
			matchedInfo.add(processInfo);
		}
		// Sort the result
		Collections.sort(matchedInfo, new BatteryItemComparator(this));
		return matchedInfo;
	}

	/**
	 * flags picks what to build: 1 device chart, 2 app chart, 8 history chart, 4 CPU and memory
	 * monitors, 16 favorite chart. For example 5 builds the device chart and the performance
	 * panel. Chart colors come from the devColor, appColor and favoriteColor preferences that the
	 * color pickers in the list refreshes write back.
	 */
	final void setupCharts(final int flags) {
		// Only device or app data needs the blocking progress dialog; the background runnable
		// starts for every flags value, including 0.
		boolean requiredDataUpdate = (flags & 1) > 0 || (flags & 2) > 0;
		if ((flags & 1) > 0) {
			deviceChart = new PieChartView(this, this, new int[] { prefs.getInt("devColor0", 0xFFCFCFCF), prefs.getInt("devColor1", 0xFF33B5E5),
					prefs.getInt("devColor2", 0xFF10D810), prefs.getInt("devColor3", 0xFF58588E) });
			// Starts with all-zero slices until the refresh methods supply real shares.
			deviceChart.slicePercents = new float[] { 0, 0, 0, 0 };
			deviceChart.setDrawingCacheEnabled(true);
			deviceChart.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
			((LinearLayout) deviceView.findViewById(R.id.deviceContainer)).addView(deviceChart);
		}
		if ((flags & 2) > 0) {
			appChart = new PieChartView(this, this, new int[] { prefs.getInt("appColor0", 0xFFCFCFCF), prefs.getInt("appColor1", 0xFF33B5E5),
					prefs.getInt("appColor2", 0xFF10D810), prefs.getInt("appColor3", 0xFF58588E), prefs.getInt("appColor4", 0xFFE4E411),
					prefs.getInt("appColor5", 0xFFCF0CCF), prefs.getInt("appColor6", 0xFFC22525), prefs.getInt("appColor7", 0xFF80C000),
					prefs.getInt("appColor8", 0xFF00C080), prefs.getInt("appColor9", 0xFF0080C0), prefs.getInt("appColor10", 0xFF008080) });
			appChart.slicePercents = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, };
			appChart.setDrawingCacheEnabled(true);
			appChart.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
			((LinearLayout) applicationView.findViewById(R.id.appContainer)).addView(appChart);
		}
		if ((flags & 8) > 0) {
			// The history layout is inflated only on demand and then added to the panel, which is
			// made visible.
			historyContentView = inflateView(R.layout.history);
			historyChart = createHistoryChart(historyContentView);
			((LinearLayout) historyView).addView(historyContentView);
			historyView.setVisibility(View.VISIBLE);
		}
		if ((flags & 4) > 0) {
			// cpu monitor initialization
			cpuUsageText = (TextView) perfView.findViewById(R.id.CPUUsage);
			cpuSystemText = (TextView) perfView.findViewById(R.id.CPUSystem);
			cpuUserText = (TextView) perfView.findViewById(R.id.CPUUser);
			memAvailableText = (TextView) perfView.findViewById(R.id.MemAvailable);
			cpuStats = new CpuInfo();
			memoryStats = new MemoryMonitor(this);
			// cpu chart initialization
			pieChart = new DualPieChartView(this, this, cpuStats);
			pieChart.setDrawingCacheEnabled(true);
			pieChart.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
			((LinearLayout) perfView.findViewById(R.id.PieHolder)).addView(pieChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			// memory monitor initialization
			memoryPieChart = new SinglePieChartView(this, this);
			memoryPieChart.setDrawingCacheEnabled(true);
			memoryPieChart.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
			((LinearLayout) perfView.findViewById(R.id.PieHolderMem)).addView(memoryPieChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			updateCpuInfo();
			perfView.setVisibility(View.VISIBLE);
			// schedule the first cpu update.
			handler.removeMessages(msgCpuUpdate);
			handler.sendMessageDelayed(handler.obtainMessage(msgCpuUpdate, 10, 0), 250);
		}
		if ((flags & 16) > 0) {
			favoriteChart = new PieChartView(this, this, new int[] { prefs.getInt("favoriteColor0", 0xFFCFCFCF), prefs.getInt("favoriteColor1", 0xFF33B5E5),
					prefs.getInt("favoriteColor2", 0xFF10D810), prefs.getInt("favoriteColor3", 0xFF58588E), prefs.getInt("favoriteColor4", 0xFFE4E411),
					prefs.getInt("favoriteColor5", 0xFFCF0CCF), prefs.getInt("favoriteColor6", 0xFFC22525), prefs.getInt("favoriteColor7", 0xFF80C000),
					prefs.getInt("favoriteColor8", 0xFF00C080), prefs.getInt("favoriteColor9", 0xFF0080C0), prefs.getInt("favoriteColor10", 0xFF008080) });
			favoriteChart.slicePercents = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, };
			favoriteChart.setDrawingCacheEnabled(true);
			favoriteChart.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
			((LinearLayout) favoriteView.findViewById(R.id.favoriteContainer)).addView(favoriteChart);

		}
		// background data loading
		if (requiredDataUpdate) {
			// Indeterminate and not cancelable; DismissClearListener handles the dismiss when
			// loading ends.
			progressDialog = ProgressDialog.show(BatteryActivityS.this, "", "Wait...", true, false);
			progressDialog.setOnDismissListener(new DismissClearListener(this));
		}
		// Data loading runs off the UI thread with the same flags.
		Runnable runnable = new DataRefreshRunnable(this, flags);
		new Thread(runnable).start();
	}

	// drawing effects.
	final Animation createGrowAnimation(ScrollView parent, View panel) {
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.grow_from_top2);
		ani.setAnimationListener(new ScrollOnAnimationEnd(this, panel, parent));
		return ani;
	}

	/**
	 * Panel collapse animation; HideOnAnimationEnd gets the panel to act on when the animation
	 * ends.
	 */
	final Animation createShrinkAnimation(final View panel) {
		Animation ani = AnimationUtils.loadAnimation(BatteryActivityS.this, R.anim.shrink_from_bottom2);
		ani.setAnimationListener(new HideOnAnimationEnd(this, panel));
		return ani;
	}

	/**
	 * Does nothing for a hidden device panel unless ignoreStale is set. Unplugged, the list is
	 * rebuilt only when the ranking reports stale data or the list holds at most one child,
	 * meaning just a caption; while plugged, the charging caption always replaces it.
	 */
	final void refreshDeviceList(final boolean ignoreStale) {

		if ((!ignoreStale) && (deviceView.getVisibility() != View.VISIBLE)) return;
		// Inflate the layout into a view and add it to the component
		if (0 == batteryReceiver.plugged) {
			if (ranking.isStale(true) || ((LinearLayout) deviceListView).getChildCount() <= 1) {
				PackageManager pm = getPackageManager();
				ArrayList deviceList = ranking.getTopDevices(pm, 3);
				((LinearLayout) deviceListView).removeAllViews();
				if (deviceList.size() > 0) {
					int i;
					// Up to four devices get their own slice in slots 0 to 3; slot 4 takes the
					// remainder, clamped at 0. For example 40, 25, 10 and 5 leave 20 for others,
					// while a sum over 100 gives 0.
					int maxEntries = Math.min(4, deviceList.size());
					float[] pieData = new float[5];
					for (i = 0; i < maxEntries; ++i) {
						BatteryStatus2 statusEntry = (BatteryStatus2) deviceList.get(i);
						// same color as the graph.
						final int color = deviceChart.slicePaints[i].getColor();
						final String colorId = "devColor" + i;
						View entryView = inflateView(R.layout.app_info);
						entryView.findViewById(R.id.color).setBackgroundColor(color);
						entryView.findViewById(R.id.color).setOnClickListener(new ColorPickListener(this, colorId, color));
						entryView.findViewById(R.id.icon).setVisibility(View.GONE);
						// no icons for device use patterns now.
						((TextView) entryView.findViewById(R.id.name)).setText(String.format("%s", statusEntry.subtitle));
						((TextView) entryView.findViewById(R.id.percent)).setText(String.format("%.1f%%", statusEntry.scale));
						((LinearLayout) deviceListView).addView(entryView);
						pieData[i] = statusEntry.scale;
					}
					pieData[4] = Math.max(0, 100 - pieData[0] - pieData[1] - pieData[2] - pieData[3]);
					// add other data.
					View otherView = inflateView(R.layout.app_info);
					otherView.findViewById(R.id.icon).setVisibility(View.GONE);
					((TextView) otherView.findViewById(R.id.name)).setText(R.string.device_others_label);
					((TextView) otherView.findViewById(R.id.percent)).setText(String.format("%.1f%%", pieData[4]));
					((LinearLayout) deviceListView).addView(otherView);
					deviceChart.slicePercents = pieData;
					deviceChart.invalidate();
				}
				else {
					TextView deviceCaption = new TextView(this);
					deviceCaption.setTextColor(textColor);
					deviceCaption.setText(R.string.application_none_label);
					((LinearLayout) deviceListView).addView(deviceCaption);
					// no data available
					float pieData[] = new float[] { 0, 0, 0, 0, 100 };
					deviceChart.slicePercents = pieData;
					deviceChart.invalidate();
				}
			}
		}
		else {
			// charging: show the charging label instead of usage
			TextView deviceCaption = new TextView(this);
			((LinearLayout) deviceListView).removeAllViews();
			deviceCaption.setTextColor(textColor);
			deviceCaption.setText(R.string.application_charging_label);
			((LinearLayout) deviceListView).addView(deviceCaption);
			// Tells the ranking that charging was seen, with true for the device ranking and false
			// in refreshAppList for the app ranking.
			ranking.setChargingState(true);
			float pieData[] = new float[] { 0, 0, 0, 0, 100 };
			deviceChart.slicePercents = pieData;
			deviceChart.invalidate();
		}
	}

	/**
	 * Same flow as refreshDeviceList for applications, with up to eleven entries in slots 0 to 10
	 * and the remainder in slot 11.
	 */
	final void refreshAppList(final boolean ignoreStale) {

		if ((!ignoreStale) && (applicationView.getVisibility() != View.VISIBLE)) return;
		// Inflate the layout into a view and add it to the component
		if (0 == batteryReceiver.plugged) {
			if (ranking.isStale(false) || ((LinearLayout) appListView).getChildCount() <= 1) {
				int i;
				PackageManager pm = getPackageManager();
				ArrayList appList = ranking.getTopApps(pm, 3);
				((LinearLayout) appListView).removeAllViews();
				// Falls back to the "none" caption unless the top app holds more than 1 percent.
				if ((appList.size() > 0) && (((BatteryStatus2) appList.get(0)).scale > 1)) {
					int maxEntries = Math.min(11, appList.size());
					float[] pieData = new float[12];
					for (i = 0; i < maxEntries; ++i) {
						BatteryStatus2 statusEntry = (BatteryStatus2) appList.get(i);
						// same color as the graph.
						final int color = appChart.slicePaints[i].getColor();
						final String colorId = "appColor" + i;
						// Stops at the first entry under 0.1 percent, leaving its slot and all
						// later ones at 0 so the others slot absorbs them.
						if (statusEntry.scale < 0.1) break;
						View entryView = inflateView(R.layout.app_info);
						View colorView = entryView.findViewById(R.id.color);
						colorView.setBackgroundColor(color);
						colorView.setOnClickListener(new ColorChooserClickListener(this, colorId, color));
						// Titles containing " + " join several packages, so they get no icon and a
						// scrolling name; other titles are looked up as package names, and a
						// missing package keeps the layout's default icon.
						if (statusEntry.title.indexOf(" + ") != -1) {
							entryView.findViewById(R.id.icon).setVisibility(View.GONE);
							// slide animation when data is shared
							entryView.findViewById(R.id.name).setSelected(true);
							((TextView) entryView.findViewById(R.id.name)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
						}
						else try {
							((ImageView) entryView.findViewById(R.id.icon)).setImageDrawable(pm.getApplicationIcon(statusEntry.title));
						}
						catch (PackageManager.NameNotFoundException e) {
						}
						((TextView) entryView.findViewById(R.id.name)).setText(String.format("%s", statusEntry.subtitle));
						((TextView) entryView.findViewById(R.id.percent)).setText(String.format("%.1f%%", statusEntry.scale));
						// Tapping the name opens details for that entry, with the color swatch
						// passed along.
						entryView.findViewById(R.id.name).setOnClickListener(new AppDetailsClickListener(this, colorView, statusEntry));
						((LinearLayout) appListView).addView(entryView);
						pieData[i] = statusEntry.scale;
					}
					// Others share: for example entries 50, 20 and 10 with the rest 0 give 20.
					pieData[11] = Math.max(0, 100 - pieData[0] - pieData[1] - pieData[2] - pieData[3] - pieData[4] - pieData[5] - pieData[6] - pieData[7]
							- pieData[8] - pieData[9] - pieData[10]);
					// add other data.
					View otherView = inflateView(R.layout.app_info);
					otherView.findViewById(R.id.icon).setVisibility(View.GONE);
					((TextView) otherView.findViewById(R.id.name)).setText(R.string.application_others_label);
					((TextView) otherView.findViewById(R.id.percent)).setText(String.format("%.1f%%", pieData[11]));
					((LinearLayout) appListView).addView(otherView);
					appChart.slicePercents = pieData;
					appChart.invalidate();
				}
				else {
					TextView applicationCaption = new TextView(this);
					applicationCaption.setTextColor(textColor);
					applicationCaption.setText(R.string.application_none_label);
					((LinearLayout) appListView).addView(applicationCaption);
					// no data available
					float pieData[] = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100 };
					appChart.slicePercents = pieData;
					appChart.invalidate();
				}
			}
		}
		else {
			// charging: show the charging label instead of usage
			TextView applicationCaption = new TextView(this);
			((LinearLayout) appListView).removeAllViews();
			applicationCaption.setTextColor(textColor);
			applicationCaption.setText(R.string.application_charging_label);
			((LinearLayout) appListView).addView(applicationCaption);
			ranking.setChargingState(false);
			float pieData[] = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100 };
			appChart.slicePercents = pieData;
			appChart.invalidate();
		}
	}

	/**
	 * Builds the favorite list once: while more than one child is present it returns at once, so
	 * the data is not reread. Launch counts from AppUsageTracker become percentage slices in 0 to
	 * 10, and slot 11 gets the remainder.
	 */
	final void refreshFavoriteList() {

		if (((LinearLayout) favoriteListView).getChildCount() > 1) return;
		// Inflate the layout into a view and add it to the component
		PackageManager pm = getPackageManager();
		AppUsageTracker usage = new AppUsageTracker(this);
		List appList = usage.getRanking(10);
		((LinearLayout) favoriteListView).removeAllViews();
		// Entries are String pairs where [0] is the package name used for icon and label lookups
		// and [1] goes with it to getUsage; the list is empty unless the top pair has a positive
		// count.
		if ((appList.size() > 0) && (usage.getUsage(((String[]) appList.get(0))[0], ((String[]) appList.get(0))[1]) > 0)) {
			int i;
			int maxEntries = Math.min(11, appList.size());
			float[] pieData = new float[12];
			float totalLaunch = 0;
			for (i = 0; i < maxEntries; ++i) {
				String[] statusEntry = (String[]) appList.get(i);
				// same color as the graph.
				final int color = favoriteChart.slicePaints[i].getColor();
				final String colorId = "favoriteColor" + i;
				int count = usage.getUsage(statusEntry[0], statusEntry[1]);
				// Counts come in ranking order, so the loop stops at the first count of 0 or less.
				if (count <= 0) break;
				// The count is added before the package lookup, so an uninstalled app still adds
				// to the total while its own slice is set to 0.
				totalLaunch += count;

				View entryView = inflateView(R.layout.app_info);
				View colorView = entryView.findViewById(R.id.color);
				colorView.setBackgroundColor(color);
				colorView.setOnClickListener(new ColorSetting(this, colorId, color)); // customizable

				try {
					((ImageView) entryView.findViewById(R.id.icon)).setImageDrawable(pm.getApplicationIcon(statusEntry[0]));
					ApplicationInfo applicationInfo = pm.getApplicationInfo(statusEntry[0], 0);
					String title = pm.getApplicationLabel(applicationInfo).toString();
					((TextView) entryView.findViewById(R.id.name)).setText(title);
					entryView.findViewById(R.id.percent).setVisibility(View.GONE);
					((LinearLayout) favoriteListView).addView(entryView);
					pieData[i] = count;
				}
				catch (PackageManager.NameNotFoundException e) {
					pieData[i] = 0;
				}
			}
			// Converts counts to shares of totalLaunch. For example counts 6 and 4 with the second
			// app uninstalled give 60 and 0, and the others slot gets the missing 40.
			for (i = 0; i < maxEntries; ++i) {
				pieData[i] = pieData[i] * 100 / totalLaunch;
			}
			// No "others" row is added here; the remainder only appears as the last pie slice.
			pieData[11] = Math.max(0, 100 - pieData[0] - pieData[1] - pieData[2] - pieData[3] - pieData[4] - pieData[5] - pieData[6] - pieData[7] - pieData[8]
					- pieData[9] - pieData[10]);
			// add other data (we don't need others entry)
			favoriteChart.slicePercents = pieData;
			favoriteChart.invalidate();
		}
		else {
			TextView noItem = new TextView(this);
			noItem.setTextColor(textColor);
			noItem.setText(R.string.application_none_label);
			((LinearLayout) favoriteListView).addView(noItem);
			// no data available
			float pieData[] = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100 };
			favoriteChart.slicePercents = pieData;
			favoriteChart.invalidate();
		}
	}

	/**
	 * Shows the static tips layout in a dialog whose single button goes to DismissDialogListener.
	 */
	final void showTipsDialog() {

		// show tips dialog.
		View tipsView = inflater.inflate(R.layout.tips, null);
		new AlertDialog.Builder(BatteryActivityS.this).setTitle(R.string.tip_title).setView(tipsView)
				.setPositiveButton(R.string.ok_label, new DismissDialogListener(this)).create().show();
	}

	/**
	 * Builds the history graph in contentView. The chart is as wide as the longer display side
	 * minus 36 dp, for example 1920 px at density 3 gives 1920 - 108 = 1812 px, so it has the same
	 * width in both orientations and can scroll sideways.
	 */
	final BatteryGraphView createHistoryChart(final View contentView) {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		// Same clamp as onCreate, so the icon arrays below, which have three entries, are indexed
		// 0 to 2.
		int theme = Math.min(prefs.getInt("theme", 0), themeTextColors.length - 1);
		display.getMetrics(metrics);
		final int chartWidth = (int) (Math.max(display.getWidth(), display.getHeight()) - 36 * metrics.density);
		final View markerX = contentView.findViewById(R.id.ImageHBar);
		final View markerY = contentView.findViewById(R.id.ImageVBar);
		((ImageView) contentView.findViewById(R.id.imageScreen)).setImageResource((new int[] { R.drawable.light, R.drawable.light_b, R.drawable.light })[theme]);
		((ImageView) contentView.findViewById(R.id.imageWifi)).setImageResource((new int[] { R.drawable.wifi, R.drawable.wifi_b, R.drawable.wifi })[theme]);
		((ImageView) contentView.findViewById(R.id.imageCPU)).setImageResource((new int[] { R.drawable.cpu, R.drawable.cpu_b, R.drawable.cpu })[theme]);
		// dynamical view sizing
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) markerX.getLayoutParams();
		// The horizontal axis bar gets the full chart width, and the graph is later aligned to its
		// left and right edges.
		lp.width = chartWidth;
		markerX.setLayoutParams(lp);
		// measure size of bar
		markerX.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		markerY.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The plotting area leaves room for the vertical axis bar, so the graph gets chartWidth
		// minus that bar's measured width.
		final int graphWidth = chartWidth - markerY.getMeasuredWidth();
		final int offsetY = markerY.getMeasuredHeight();
		final int offsetX = markerX.getMeasuredHeight();
		// The graph reads live values through the shared battery receiver.
		final BatteryGraphView graph = new BatteryGraphView(this, contentView, batteryReceiver, graphWidth);
		graph.setDrawingCacheEnabled(true);
		graph.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
		// put chart into layout
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.width = chartWidth;
		layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Places the graph above the horizontal axis bar and between its edges, filling the space
		// from the top of the layout.
		layout.addRule(RelativeLayout.ABOVE, R.id.ImageHBar);
		layout.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ImageHBar);
		layout.addRule(RelativeLayout.ALIGN_LEFT, R.id.ImageHBar);
		((RelativeLayout) contentView.findViewById(R.id.RelativeLayoutS)).addView(graph, layout);
		// deferred scrolling of the chart.
		contentView.postDelayed(new ScrollRightTask(this, contentView), 100);
		return graph;
	}
}
