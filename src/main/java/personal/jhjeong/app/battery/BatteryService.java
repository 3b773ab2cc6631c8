package personal.jhjeong.app.battery;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class BatteryService extends Service
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  /**
   * Settings are static so the static builders below can read them without a service instance;
   * they are reloaded in onSharedPreferenceChanged.
   */
  static boolean broadcastLevel;
  static int bgDrawable = R.drawable.bg1;
  static int panelDrawable = R.drawable.panel0;
  static int panelDrawable2 = R.drawable.panel0;
  static int secondsPerPercent = 960;
  static int statusTheme;
  static final byte[] keyBytes = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  static int notifyInterval;
  static int temperatureType;
  static int notifyNumber;
  static int shadowColor;
  static boolean transparentWindow;
  static boolean doAnimation;
  final int refreshInterval = 3000;
  static boolean started = false;
  static int textColor = -1;
  static boolean notifyStatus;
  static AppWidgetManager widgetManager = null;
  static int[] batteryWidgetIds = null;
  static int[] batteryWidget2x2Ids = null;
  static int[] batteryWidget2Ids = null;
  static int[] batteryWidget4Ids = null;
  static PendingIntent clickIntent = null;
  static CpuInfo patternHistory;
  static UnpluggedStats unpluggedStats;
  static BatteryEstimator estimation;
  static BatteryNotification alarmScheduler;
  static NetStatusReceiver netStatusReceiver;
  static BatteryStatus batteryStatus;
  static ScreenStatus screenStatus;
  /**
   * Tinted backgrounds are cached in app-private files and rewritten on each settings change.
   */
  static String bgFile1x1Name = "bg1x1Tmp.png";
  static String bgFile2x1Name = "bg2x1Tmp.png";
  static String bgFile4x1Name = "bg4x1Tmp.png";
  static View toastView;
  SharedPreferences prefs;
  Handler handler = new ServiceHandler(this);
  WifiManager wifiManager;
  ActivityManager activityManager;
  EventDatabase powerLog;
  AppUsageTracker dataLoader;
  boolean ready = false;

  @Override
  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }

  @Override
  public void onCreate()
  {
    Context localContext = getApplicationContext();
    Log.i("BatteryService", "Battery object is being initiated");
    // Must be set before shouldStopService, which only refreshes widget ids while started is true.
    started = true;
    widgetManager = AppWidgetManager.getInstance(localContext);
    batteryWidgetIds = BatteryWidget.getWidgetIds(localContext, widgetManager);
    batteryWidget2x2Ids = BatteryWidget2x2.getWidgetIds(localContext, widgetManager);
    batteryWidget2Ids = BatteryWidget2.getWidgetIds(localContext, widgetManager);
    batteryWidget4Ids = BatteryWidget4.getWidgetIds(localContext, widgetManager);
    this.prefs = PreferenceManager.getDefaultSharedPreferences(localContext);
    this.activityManager = ((ActivityManager)localContext.getSystemService("activity"));
    this.powerLog = new EventDatabase(localContext);
    this.powerLog.open();
    this.dataLoader = new AppUsageTracker(localContext);
    patternHistory = new CpuInfo();
    this.wifiManager = ((WifiManager)localContext.getSystemService("wifi"));
    screenStatus = new ScreenStatus(this.handler);
    batteryStatus = new BatteryStatus(this.handler);
    netStatusReceiver = new NetStatusReceiver(this.handler);
    unpluggedStats = new UnpluggedStats(this, this.prefs);
    estimation = new BatteryEstimator(this);
    alarmScheduler = new BatteryNotification(localContext);
    this.prefs.registerOnSharedPreferenceChangeListener(this);
    // Runs the whole listener once so every static setting, the toast view and the smoothing
    // factor are loaded before the receivers are registered. estimation must already exist here,
    // because the "timeSensitivity" branch writes into it.
    onSharedPreferenceChanged(this.prefs, "timeSensitivity");
    // The estimator was built before the stored rate was loaded.
    estimation.dischargeRate = secondsPerPercent;
    // Restores the last known power source; -1 when none was saved.
    batteryStatus.plugged = this.prefs.getInt("previousPowerSource", -1);
    shouldStopService(localContext);
    screenStatus.register(localContext);
    batteryStatus.register(localContext);
    netStatusReceiver.register(localContext);
    BatteryNotification.removeNotification(this);
    if (notifyStatus)
      alarmScheduler.updateNotification(this);
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    Context localContext = getApplicationContext();
    int i = getBatteryIconResource(batteryStatus.percent);
    Log.i("BatteryService", "Battery object is starting");
    screenStatus.register(localContext);
    batteryStatus.register(localContext);
    netStatusReceiver.register(localContext);
    // START_NOT_STICKY (2) when no widget is placed and the notification is off; otherwise
    // START_STICKY (1), so the system recreates the service.
    if (shouldStopService(localContext))
      return 2;
    updateWidgets(localContext, i);
    BatteryNotification.removeNotification(this);
    if (notifyStatus)
      alarmScheduler.updateNotification(this);
    return 1;
  }

  @Override
  public void onDestroy()
  {
    Context localContext = getApplicationContext();
    Log.i("BatteryService", "Battery object is being destroying");
    started = false;
    // A destroyed service no longer follows the settings; onCreate registers the next instance.
    this.prefs.unregisterOnSharedPreferenceChangeListener(this);
    // Unregistering a receiver that is not registered throws IllegalArgumentException, so each
    // call is guarded.
    try
    {
      localContext.unregisterReceiver(netStatusReceiver);
    }
    catch (IllegalArgumentException localIllegalArgumentException1)
    {
      // receiver was not registered
    }
    if (BatteryStatus.isRegistered())
    {
      Log.i("BatteryStatus", "unregisterService() by Service");
      BatteryStatus.registered = false;
      try
      {
        localContext.unregisterReceiver(batteryStatus);
      }
      catch (IllegalArgumentException localIllegalArgumentException2)
      {
        // receiver was not registered
      }
    }
    if (ScreenStatus.isRegistered())
    {
      Log.i("ScreenStatus", "unregisterService() by Service");
      ScreenStatus.registered = false;
      try
      {
        localContext.unregisterReceiver(screenStatus);
      }
      catch (IllegalArgumentException localIllegalArgumentException3)
      {
        // receiver was not registered
      }
    }
    // Pending messages are dropped so none run against receivers and a database that are torn down
    // below.
    this.handler.removeMessages(1);
    this.handler.removeMessages(2);
    this.handler.removeMessages(6);
    // The database helper is closed last, after the handler can no longer deliver work.
    this.powerLog.helper.close();
    super.onDestroy();
  }

  final void updateNotification()
  {
    Context localContext = getApplicationContext();
    Resources localResources = localContext.getResources();
    int i = estimation.level;
    int j = getBatteryIconResource(i);
    boolean bool1 = estimation.isStable();
    int k = estimation.remainingTime;
    int m = BatteryPreferences.getBatteryType(localContext);
    String str;
    int n = 0;
    if (estimation.lastPlugged > 0)
    {
      // k is in minutes. Above an hour, the string shows the range k/60 to k/60 + 1 hours, with
      // the plural label chosen for the upper bound. For example, 150 minutes gives "2–3", using
      // the label for 3.
      if (k > 60)
        str = localResources.getString(R.string.notify_c_hour, new Object[] { Integer.valueOf(k / 60), Integer.valueOf(1 + k / 60), localResources.getString(getHourLabelResource(1 + k / 60)), formatEstimatedTime(localContext, k) });
      else
        str = localResources.getString(R.string.notify_c_minute, new Object[] { Integer.valueOf(k), formatEstimatedTime(localContext, k) });
      // When charging is done at 100%, the full label replaces the estimate.
      if (i == 100)
        str = localResources.getString(R.string.full_label);
    }
    else if (k > 60)
    {
      str = localResources.getString(R.string.notify_nc_hour, new Object[] { Integer.valueOf(k / 60), Integer.valueOf(1 + k / 60), localResources.getString(getHourLabelResource(1 + k / 60)), formatEstimatedTime(localContext, k) });
    }
    else
    {
      str = localResources.getString(R.string.notify_nc_minute, new Object[] { Integer.valueOf(k), formatEstimatedTime(localContext, k) });
    }
    ImageView localImageView;
    if (m == 1)
    {
      ((TextView)toastView.findViewById(R.id.EstimationText)).setText(str);
      ((TextView)toastView.findViewById(R.id.Left_circle)).setText(String.valueOf(i) + "%");
      localImageView = (ImageView)toastView.findViewById(R.id.Battery_circle);
      Bitmap localBitmap = createBatteryCircleBitmap(estimation.level, shadowColor, bool1, estimation.lastPlugged > 0);
      localImageView.setImageBitmap(localBitmap);
    }
    else
    {
      View localView = toastView.findViewById(R.id.Burn);
      // The burn indicator is set INVISIBLE (4) while the estimate is not stable, so it still
      // keeps its place in the layout.
      if (!bool1)
        n = 4;
      localView.setVisibility(n);
      ((TextView)toastView.findViewById(R.id.EstimationText)).setText(str);
      ((TextView)toastView.findViewById(R.id.Left)).setText(String.valueOf(i) + "%");
      localImageView = (ImageView)toastView.findViewById(R.id.Battery);
      localImageView.setImageResource(j);
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences paramSharedPreferences, String paramString)
  {
    // The clamp runs before the key filter, so it applies on every change, including the service's
    // own writes. Stored values outside 60..10800 are pinned to the nearest bound.
    secondsPerPercent = paramSharedPreferences.getInt("seconds_per_percent", 960);
    if (secondsPerPercent < 60)
      secondsPerPercent = 60;
    else if (secondsPerPercent > 10800)
      secondsPerPercent = 10800;

    // keys written by the service itself do not trigger a refresh
    if ((paramString == null) || ((!paramString.startsWith("unplug")) && (!paramString.startsWith("recentHistory")) && (!paramString.startsWith("previous")) && (!paramString.startsWith("seconds"))))
    {
      Context localContext = getApplicationContext();
      Log.i("BatteryService", "Preferences have changed!");
      if ((paramString != null) && (paramString.compareTo("timeSensitivity") == 0))
      {
        // Only indexes 0..2 are valid, giving smoothing factors 6, 4 and 2. Any other index throws
        // ArrayIndexOutOfBoundsException, and a non-numeric string throws NumberFormatException.
        int i2 = Integer.parseInt(paramSharedPreferences.getString(paramString, "1"));
        int[] arrayOfInt = new int[] { 6, 4, 2 };
        estimation.smoothingFactor = arrayOfInt[i2];
      }
      estimation.calibrated = Integer.parseInt(paramSharedPreferences.getString("remainingTime", "0")) == 0;

      textColor = BatteryPreferences.getBkColor(localContext);
      shadowColor = BatteryPreferences.getFontColor(localContext);
      notifyStatus = paramSharedPreferences.getBoolean("notifyStatus", false);
      broadcastLevel = paramSharedPreferences.getBoolean("broadcastLevel", false);
      doAnimation = paramSharedPreferences.getBoolean("doAnimation", true);
      temperatureType = Integer.parseInt(paramSharedPreferences.getString("temperatureType", "0"));
      statusTheme = Integer.parseInt(paramSharedPreferences.getString("statusTheme", "0"));
      notifyNumber = Integer.parseInt(paramSharedPreferences.getString("notifyNumber", "0"));
      notifyInterval = 900000;
      try
      {
        // The background files are regenerated here, before loadBackground is called below, so the
        // cached PNGs carry the newly chosen colour. A resource that fails to decode reaches
        // tintBitmap as null and throws. The files may then be left deleted, and loadBackground
        // falls back to tinting the resource directly.
        renderBackgroundFiles(localContext);
      }
      catch (NullPointerException localNullPointerException)
      {
        Log.i("BatteryService", "Reinstall Battery Widget ASAP");
      }
      // updateNotification writes into this view, so it must be inflated before the first
      // updateNotification call. It is rebuilt on every settings change.
      toastView = ((LayoutInflater)localContext.getSystemService("layout_inflater")).inflate(R.layout.toast, null);
      if (BatteryPreferences.getBatteryType(localContext) == 1)
      {
        toastView.findViewById(R.id.circleLayout).setVisibility(0);
        toastView.findViewById(R.id.basicLayout).setVisibility(4);
        ((TextView)toastView.findViewById(R.id.Left_circle)).setTextColor(textColor);
        ((TextView)toastView.findViewById(R.id.Temperature_circle)).setTextColor(textColor);
      }
      else
      {
        toastView.findViewById(R.id.circleLayout).setVisibility(4);
        toastView.findViewById(R.id.basicLayout).setVisibility(0);
        ((TextView)toastView.findViewById(R.id.Left)).setTextColor(textColor);
        ((TextView)toastView.findViewById(R.id.Temperature)).setTextColor(textColor);
        ((ImageView)toastView.findViewById(R.id.Background)).setImageBitmap(loadBackground(localContext, bgDrawable, bgFile1x1Name));
      }
      ((TextView)toastView.findViewById(R.id.EstimationText)).setTextColor(textColor);
      transparentWindow = paramSharedPreferences.getBoolean("transparentWindow", false);
      // The cached click intent is dropped so the click-action and transparentWindow settings just
      // read take effect on the next widget build.
      clickIntent = null;
      getClickIntent(localContext);
      BatteryNotification.removeNotification(this);
      if (!shouldStopService(localContext))
      {
        int i3 = batteryStatus.percent;
        int i4 = getBatteryIconResource(i3);
        updateWidgets(localContext, i4);
        if (notifyStatus)
          alarmScheduler.updateNotification(this);
      }
      if ("broadcastLevel".equals(paramString) && broadcastLevel)
      {
        updateNotification();
        ToastUtil.showView(localContext, toastView);
      }
    }
  }

  static void updateWidgets(Context paramContext, int paramInt)
  {
    // Each widget type is updated only when instances of it are placed. The 4x1 widget takes
    // batteryStatus instead of an icon resource.
    if (batteryWidgetIds != null)
      BatteryWidget.updateViews(paramContext, widgetManager, batteryWidgetIds, estimation, paramInt);
    if (batteryWidget2x2Ids != null)
      BatteryWidget2x2.updateViews(paramContext, widgetManager, batteryWidget2x2Ids, estimation, paramInt);
    if (batteryWidget2Ids != null)
      BatteryWidget2.updateViews(paramContext, widgetManager, batteryWidget2Ids, estimation, paramInt);
    if (batteryWidget4Ids != null)
      BatteryWidget4.updateViews(paramContext, widgetManager, batteryWidget4Ids, batteryStatus, estimation);
  }

  // true when no widget is placed and the status notification is off
  static boolean shouldStopService(Context paramContext)
  {
    boolean bool = true;
    if (started)
    {
      widgetManager = AppWidgetManager.getInstance(paramContext);
      batteryWidgetIds = BatteryWidget.getWidgetIds(paramContext, widgetManager);
      batteryWidget2x2Ids = BatteryWidget2x2.getWidgetIds(paramContext, widgetManager);
      batteryWidget2Ids = BatteryWidget2.getWidgetIds(paramContext, widgetManager);
      batteryWidget4Ids = BatteryWidget4.getWidgetIds(paramContext, widgetManager);
      if ((batteryWidgetIds != null) || (batteryWidget2x2Ids != null) || (batteryWidget2Ids != null) || (batteryWidget4Ids != null) || (notifyStatus))
        bool = false;
    }
    return bool;
  }

  static PendingIntent getClickIntent(Context paramContext)
  {
    if (clickIntent != null)
      return clickIntent;

    Intent localIntent;
    if (BatteryPreferences.getTapAction(paramContext) == 1)
      localIntent = transparentWindow ? new Intent(paramContext, BatteryActivity.class) : new Intent(paramContext, BatteryActivityS.class);
    else
      localIntent = new Intent(paramContext, GridBubbleMenuActivity.class);
    // unique data so that each PendingIntent is distinct
    localIntent.setData(Uri.withAppendedPath(Uri.parse("BatteryWidget://seq/"), String.valueOf(SystemClock.elapsedRealtime())));
    localIntent.setFlags(268435456);
    PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, localIntent, 134217728);
    clickIntent = localPendingIntent;
    return localPendingIntent;
  }

  private static void renderBackgroundFiles(Context paramContext)
  {
    Resources localResources = paramContext.getResources();
    int i = BatteryPreferences.getFontColor(paramContext);
    // Old files are deleted first, so a failure part way through leaves a missing file rather than
    // one in a stale colour.
    paramContext.deleteFile(bgFile1x1Name);
    paramContext.deleteFile(bgFile2x1Name);
    paramContext.deleteFile(bgFile4x1Name);
    Bitmap localBitmap1 = tintBitmap(BitmapFactory.decodeResource(localResources, bgDrawable), i);
    try
    {
      FileOutputStream localFileOutputStream1 = paramContext.openFileOutput(bgFile1x1Name, 0);
      // PNG is lossless, so the quality argument of 10 has no effect.
      localBitmap1.compress(Bitmap.CompressFormat.PNG, 10, localFileOutputStream1);
      localFileOutputStream1.flush();
      localFileOutputStream1.close();
    }
    catch (FileNotFoundException localFileNotFoundException1)
    {
    }
    catch (IOException localIOException1)
    {
    }
    Bitmap localBitmap2 = tintBitmap(BitmapFactory.decodeResource(localResources, panelDrawable), i);
    try
    {
      FileOutputStream localFileOutputStream2 = paramContext.openFileOutput(bgFile2x1Name, 0);
      localBitmap2.compress(Bitmap.CompressFormat.PNG, 10, localFileOutputStream2);
      localFileOutputStream2.flush();
      localFileOutputStream2.close();
    }
    catch (FileNotFoundException localFileNotFoundException2)
    {
    }
    catch (IOException localIOException2)
    {
    }
    Bitmap localBitmap3 = tintBitmap(BitmapFactory.decodeResource(localResources, panelDrawable2), i);
    try
    {
      FileOutputStream localFileOutputStream3 = paramContext.openFileOutput(bgFile4x1Name, 0);
      localBitmap3.compress(Bitmap.CompressFormat.PNG, 10, localFileOutputStream3);
      localFileOutputStream3.flush();
      localFileOutputStream3.close();
    }
    catch (FileNotFoundException localFileNotFoundException3)
    {
    }
    catch (IOException localIOException3)
    {
    }
  }

  // reads the cached tinted background, regenerating it when missing
  static Bitmap loadBackground(Context paramContext, int paramInt, String paramString)
  {
    Bitmap localBitmap = null;
    try
    {
      FileInputStream localFileInputStream = paramContext.openFileInput(paramString);
      localBitmap = BitmapFactory.decodeStream(localFileInputStream);
      try
      {
        localFileInputStream.close();
      }
      catch (IOException localIOException1)
      {
      }
      if (localBitmap != null)
        return localBitmap;
    }
    catch (FileNotFoundException localFileNotFoundException1)
    {
    }

    try
    {
      renderBackgroundFiles(paramContext);
    }
    catch (NullPointerException localNullPointerException)
    {
      Log.i("BatteryService", "Reinstall Battery Widget ASAP");
      Resources localResources = paramContext.getResources();
      int i = BatteryPreferences.getFontColor(paramContext);
      return tintBitmap(BitmapFactory.decodeResource(localResources, paramInt), i);
    }

    try
    {
      FileInputStream localFileInputStream = paramContext.openFileInput(paramString);
      localBitmap = BitmapFactory.decodeStream(localFileInputStream);
      try
      {
        localFileInputStream.close();
      }
      catch (IOException localIOException2)
      {
      }
      if (localBitmap != null)
        return localBitmap;
    }
    catch (FileNotFoundException localFileNotFoundException2)
    {
    }

    if (localBitmap == null)
      localBitmap = tintBitmap(BitmapFactory.decodeResource(paramContext.getResources(), paramInt), BatteryPreferences.getFontColor(paramContext));
    return localBitmap;
  }

  private static Bitmap tintBitmap(Bitmap paramBitmap, int paramInt)
  {
    int i = paramBitmap.getWidth();
    int j = paramBitmap.getHeight();
    Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
    Canvas localCanvas = new Canvas(localBitmap);
    // MULTIPLY scales each channel by the colour, so white areas take the chosen colour and
    // transparent areas stay transparent. A null source throws NullPointerException, which the
    // callers catch.
    PorterDuffColorFilter localPorterDuffColorFilter = new PorterDuffColorFilter(paramInt, PorterDuff.Mode.MULTIPLY);
    Paint localPaint = new Paint();
    localPaint.setColorFilter(localPorterDuffColorFilter);
    localCanvas.drawBitmap(paramBitmap, 0.0F, 0.0F, localPaint);
    return localBitmap;
  }

  private static Bitmap createShadowBitmap(int paramInt)
  {
    Bitmap localBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    // Scales an alpha of 0..255 down to 0..128, so 255 becomes 128 and 200 becomes 100.
    int i = paramInt * 128 / 255;
    localBitmap.setPixel(0, 0, Color.argb(i, 0, 0, 0));
    return localBitmap;
  }

  static Bitmap createBatteryCircleBitmap(int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2)
  {
    Bitmap localBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
    Canvas localCanvas = new Canvas(localBitmap);
    Paint localPaint = new Paint(1);
    RectF localRectF = new RectF(42.0F, 42.0F, 214.0F, 214.0F);
    localPaint.setColor(paramInt2);
    localPaint.setStyle(Paint.Style.STROKE);
    localPaint.setStrokeWidth(2.0F);
    localCanvas.drawOval(localRectF, localPaint);
    localPaint.setColor(paramInt2);
    // A larger glow radius is used when the drain is stable or when charging. With the 8 px
    // inflation, a 24 px glow still fits inside the 256 px bitmap.
    float f = (!paramBoolean1 && !paramBoolean2) ? 16.0F : 24.0F;
    // red glow for a stable drain, ring colour while charging, black otherwise
    if (paramBoolean1)
      paramInt2 = -65536;
    else if (!paramBoolean2)
      paramInt2 = -16777216;
    localPaint.setShadowLayer(f, 0.0F, 0.0F, paramInt2);
    localPaint.setStrokeWidth(16.0F);
    // The arc rect grows by 8, half the 16 px stroke, so the inner edge of the thick arc sits on
    // the thin ring. The arc starts at 12 o'clock and sweeps counter-clockwise by level × 3.6
    // degrees, so 50% draws -180°.
    localRectF.set(localRectF.left - 8.0F, localRectF.top - 8.0F, localRectF.right + 8.0F, localRectF.bottom + 8.0F);
    localCanvas.drawArc(localRectF, -90.0F, -(paramInt1 * 3.6F), false, localPaint);
    return localBitmap;
  }

  static Bitmap createCircleBitmap(Context paramContext, int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2)
  {
    Bitmap localBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
    Canvas localCanvas = new Canvas(localBitmap);
    Paint localPaint = new Paint(1);
    RectF localRectF = new RectF(40.0F, 40.0F, 216.0F, 216.0F);
    int j = estimation.remainingTime;
    localPaint.setColor(paramInt2);
    localPaint.setStyle(Paint.Style.STROKE);
    localPaint.setStrokeWidth(2.0F);
    localCanvas.drawOval(localRectF, localPaint);
    localPaint.setColor(paramInt2);
    float f = (!paramBoolean1 && !paramBoolean2) ? 16.0F : 20.0F;
    if (paramBoolean1)
      paramInt2 = -65536;
    else if (!paramBoolean2)
      paramInt2 = -16777216;
    localPaint.setShadowLayer(f, 0.0F, 0.0F, paramInt2);
    localPaint.setStrokeWidth(16.0F);
    // Same geometry as createBatteryCircleBitmap, on a ring 2 px larger.
    localRectF.set(localRectF.left - 8.0F, localRectF.top - 8.0F, localRectF.right + 8.0F, localRectF.bottom + 8.0F);
    localCanvas.drawArc(localRectF, -90.0F, -(paramInt1 * 3.6F), false, localPaint);
    // The shadow layer is cleared so the centred text is drawn without the glow.
    localPaint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
    localPaint.setColor(textColor);
    localPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    localPaint.setTextAlign(Paint.Align.CENTER);
    localPaint.setTextSize(56.0F);
    localPaint.setStrokeWidth(1.8F);
    localCanvas.drawText(paramInt1 + "%", 128.0F, 125.75F, localPaint);
    String str1;
    if (estimation.lastPowerState != 0)
    {
      if (j > 60)
        str1 = String.format("%dh, %d\u00b0", new Object[] { Integer.valueOf(j / 60), Integer.valueOf(convertTemperature(estimation.lastPowerState)) });
      else if (j > 0)
        str1 = String.format("%dm, %d\u00b0", new Object[] { Integer.valueOf(j), Integer.valueOf(convertTemperature(estimation.lastPowerState)) });
      else
        str1 = String.format("%d\u00b0", new Object[] { Integer.valueOf(convertTemperature(estimation.lastPowerState)) });
    }
    else if (j > 60)
    {
      str1 = String.format("%dh", new Object[] { Integer.valueOf(j / 60) });
    }
    else if (j > 0)
    {
      str1 = String.format("%dm", new Object[] { Integer.valueOf(j) });
    }
    else
    {
      // Shown when there is neither a temperature nor a positive remaining time.
      str1 = "!";
    }
    // Strings longer than 8 characters get the smaller text size so they fit inside the ring.
    localPaint.setTextSize(str1.length() > 8 ? 36 : 38);
    localPaint.setStrokeWidth(0.5F);
    localCanvas.drawText(str1, 128.0F, 168.5F, localPaint);
    if (paramBoolean2)
    {
      Bitmap localBitmap1 = BitmapFactory.decodeResource(paramContext.getResources(), R.drawable.usb);
      int i2 = localBitmap.getWidth();
      // Places the plug icon in the lower-right corner, from 7/12 to 16/17 of the width: on 256
      // px, that is 149..240.
      int i3 = i2 * 7 / 12;
      int i4 = i2 * 7 / 12;
      int i5 = i2 * 16 / 17;
      Rect localRect = new Rect(i3, i4, i5, i2 * 16 / 17);
      localCanvas.drawBitmap(localBitmap1, null, localRect, null);
    }
    return localBitmap;
  }

  static RemoteViews buildBatteryViews(Context paramContext, int paramInt1, int paramInt2)
  {
    RemoteViews localRemoteViews = new RemoteViews(paramContext.getPackageName(), paramInt1);
    if (paramInt2 == 1)
    {
      localRemoteViews.setOnClickPendingIntent(R.id.circle, getClickIntent(paramContext));
      // GONE (8) removes the unused layout from measurement, not just from view. Style 1 is the
      // circle layout.
      localRemoteViews.setViewVisibility(R.id.basic, 8);
      localRemoteViews.setViewVisibility(R.id.circle, 0);
    }
    else
    {
      localRemoteViews.setOnClickPendingIntent(R.id.basic, getClickIntent(paramContext));
      localRemoteViews.setViewVisibility(R.id.basic, 0);
      localRemoteViews.setViewVisibility(R.id.circle, 8);
      localRemoteViews.setTextColor(R.id.Left, textColor);
      localRemoteViews.setTextColor(R.id.PSymbol, textColor);
      localRemoteViews.setTextColor(R.id.Temperature, textColor);
      localRemoteViews.setTextColor(R.id.Estimation, textColor);
      localRemoteViews.setImageViewBitmap(R.id.Background, loadBackground(paramContext, bgDrawable, bgFile1x1Name));
    }
    return localRemoteViews;
  }

  static RemoteViews buildWidget2Views(Context paramContext)
  {
    RemoteViews localRemoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.widget2);
    localRemoteViews.setOnClickPendingIntent(R.id.widget2, getClickIntent(paramContext));
    localRemoteViews.setTextColor(R.id.TextLevel, textColor);
    localRemoteViews.setTextColor(R.id.TextTime, textColor);
    localRemoteViews.setTextColor(R.id.TextTemperature, textColor);
    localRemoteViews.setTextColor(R.id.TextExternalSD, textColor);
    localRemoteViews.setTextColor(R.id.TextInternalSD, textColor);
    localRemoteViews.setImageViewBitmap(R.id.ImagePanel, loadBackground(paramContext, panelDrawable, bgFile2x1Name));
    localRemoteViews.setImageViewBitmap(R.id.rightShadow, createShadowBitmap(Color.alpha(shadowColor)));
    localRemoteViews.setImageViewBitmap(R.id.bottomShadow, createShadowBitmap(Color.alpha(shadowColor)));
    return localRemoteViews;
  }

  static RemoteViews buildWidget4Views(Context paramContext)
  {
    RemoteViews localRemoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.widget4);
    localRemoteViews.setOnClickPendingIntent(R.id.batteryLayout, getClickIntent(paramContext));
    localRemoteViews.setTextColor(R.id.Left, textColor);
    localRemoteViews.setTextColor(R.id.PSymbol, textColor);
    localRemoteViews.setTextColor(R.id.Temperature, textColor);
    localRemoteViews.setTextColor(R.id.Estimation, textColor);
    localRemoteViews.setTextColor(R.id.EstimationFull, textColor);
    localRemoteViews.setTextColor(R.id.VoltageText, textColor);
    localRemoteViews.setTextColor(R.id.TechText, textColor);
    localRemoteViews.setTextColor(R.id.MinutesPer1, textColor);
    localRemoteViews.setTextColor(R.id.MinutesPer1Now, textColor);
    localRemoteViews.setImageViewBitmap(R.id.rightShadow, createShadowBitmap(Color.alpha(shadowColor)));
    localRemoteViews.setImageViewBitmap(R.id.bottomShadow, createShadowBitmap(Color.alpha(shadowColor)));
    localRemoteViews.setImageViewBitmap(R.id.ImagePanel, loadBackground(paramContext, panelDrawable2, bgFile4x1Name));
    return localRemoteViews;
  }

  static int getBatteryIconResource(int paramInt)
  {
    // Lower bounds are exclusive: 96 maps to the 95–100 icon, 95 to the 85–95 icon, and 5 or less,
    // including negatives, to the 0–5 icon.
    if (paramInt > 95)
      return R.drawable.battery95_100;
    if (paramInt > 85)
      return R.drawable.battery85_95;
    if (paramInt > 75)
      return R.drawable.battery75_85;
    if (paramInt > 65)
      return R.drawable.battery65_75;
    if (paramInt > 55)
      return R.drawable.battery55_65;
    if (paramInt > 45)
      return R.drawable.battery45_55;
    if (paramInt > 35)
      return R.drawable.battery35_45;
    if (paramInt > 25)
      return R.drawable.battery25_35;
    if (paramInt > 15)
      return R.drawable.battery15_25;
    if (paramInt > 5)
      return R.drawable.battery5_15;
    return R.drawable.battery0_5;
  }

  // temperature is given in tenths of a degree Celsius
  static String formatTemperature(Context paramContext, int paramInt)
  {
    String string;
    if (BatteryService.temperatureType == 0) {
      string = paramContext.getString(R.string.celsius_label, String.valueOf(paramInt / 10.0F));
    } else {
      // The int cast comes before dividing by 10.0F, so one decimal is kept: 300 tenths shows
      // "86.0".
      string = paramContext.getString(R.string.fahrenheit_label, String.valueOf((int) (1.8F * paramInt + 320.0F) / 10.0F));
    }
    return string;
  }

  static int convertTemperature(int paramInt)
  {
    int i;
    if (temperatureType == 0) {
      i = paramInt / 10;
    } else {
      // Input is tenths of °C. For example, 300 becomes (1.8 × 300 + 320) / 10 = 86°F. The int
      // cast happens before the division, so the result is truncated.
      i = (int) (1.8F * paramInt + 320.0F) / 10;
    }
    return i;
  }

  static String formatEstimatedTime(Context context, int power)
  {
    Date date = new Date();
    long l1 = date.getTime() + power * 60 * 1000;
    // compare days of month starting from the 1st so that a month change does not wrap
    date.setDate(1);
    Date date2 = new Date(date.getTime() + power * 60 * 1000);
    int i = date.getDate();
    int j = date2.getDate();
    String formatString;
    if (j == i)
    {
      formatString = String.format("%s %s", context.getString(R.string.today_label),
          DateUtils.formatDateTime(context, l1, 1));
    }
    else if (j == i + 1)
    {
      formatString = String.format("%s %s", context.getString(R.string.tomorrow_label),
          DateUtils.formatDateTime(context, l1, 1));
    }
    else
    {
      formatString = String.format("%s, %s",
          context.getString(R.string.after_days_label, Integer.valueOf(j - i)),
          DateUtils.formatDateTime(context, l1, 1));
    }
    return formatString;
  }

  static float reduceBelowTen(int paramInt)
  {
    float f = paramInt;
    // Divides by 10 until the value is at most 10. For example, 1234 gives 1.234, but 100 stops at
    // 10.0 because 10 is not above 10. Values of 10 or less are returned unchanged.
    while (f > 10.0F)
      f /= 10.0F;
    return f;
  }

  // picks the plural form of the hour label for the given count
  static int getHourLabelResource(int paramInt)
  {
    int i = R.string.hour2_label;
    // Counts 5..20 always take hour2_label. Outside that range, the last digit picks the form: 1,
    // 21 and 31 take hour0, and 2–4 and 22–24 take hour1. Numbers like 25 or 30 stay hour2.
    if ((paramInt <= 4) || (paramInt >= 21))
    {
      if (paramInt % 10 == 1)
        i = R.string.hour0_label;
      else if ((paramInt % 10 == 2) || (paramInt % 10 == 3) || (paramInt % 10 == 4))
        i = R.string.hour1_label;
    }
    return i;
  }

  static void showDonationDialog(Context paramContext)
  {
    LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService("layout_inflater");
    View localView = localLayoutInflater.inflate(R.layout.edit, null);
    EditText localEditText = (EditText)localView.findViewById(R.id.editKey);
    AlertDialog localAlertDialog = new AlertDialog.Builder(paramContext).setTitle(R.string.donation_label).setView(localView).setPositiveButton(R.string.ok_label, new KeyDialogClickListener(localEditText, paramContext)).create();
    localAlertDialog.show();
  }
}
