/*
 * Runs as a background service that keeps the app's home-screen widgets, a status notification and
 * a toast view in step with battery state and user settings. onCreate builds the status receivers
 * and the estimator, registers itself as a preference listener and replays one preference change,
 * so all settings are loaded through the same path later edits take. onSharedPreferenceChanged
 * copies settings into static fields, re-renders tinted background images into private files,
 * re-inflates the toast view and redraws the widgets. The static builders below read that shared
 * static state (widget ids, estimator, colours, cached click intent) to produce RemoteViews and
 * bitmaps. started must be true, and estimation and batteryStatus must exist, before the first
 * settings load; toastView must be inflated before updateNotification fills it.
 */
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
   * Settings copied from SharedPreferences by onSharedPreferenceChanged; being static, they keep
   * their last values across service instances and are read directly by the static builders below.
   */
  static boolean broadcastLevel;
  static int bgDrawable = R.drawable.bg1;
  static int panelDrawable = R.drawable.panel0;
  static int panelDrawable2 = R.drawable.panel0;
  /**
   * Seconds per percent of charge: 960 until preferences load, then clamped to 60..10800 and
   * copied into the estimator by onCreate.
   */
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
  /**
   * Set in onCreate and cleared in onDestroy; while false, shouldStopService returns true without
   * querying widget ids.
   */
  static boolean started = false;
  /**
   * Overwritten from BatteryPreferences.getBkColor on each settings refresh and applied to widget
   * and toast text.
   */
  static int textColor = Color.WHITE;
  static boolean notifyStatus;
  static AppWidgetManager widgetManager = null;
  /**
   * Each id array is refreshed by shouldStopService; a null array means that widget family gets no
   * update and does not keep the service alive.
   */
  static int[] batteryWidgetIds = null;
  static int[] batteryWidget2x2Ids = null;
  static int[] batteryWidget2Ids = null;
  static int[] batteryWidget4Ids = null;
  /**
   * Cached by getClickIntent and reset to null on each settings refresh, so the tap target follows
   * the current preferences.
   */
  static PendingIntent clickIntent = null;
  static CpuInfo cpuInfo;
  static UnpluggedStats unpluggedStats;
  static BatteryEstimator estimation;
  static BatteryNotification notification;
  static NetStatusReceiver netStatusReceiver;
  static BatteryStatus batteryStatus;
  static ScreenStatus screenStatus;
  /**
   * Tinted background PNGs in the app's private file storage, written by renderBackgroundFiles and
   * read by loadBackground.
   */
  static String bgFile1x1Name = "bg1x1Tmp.png";
  static String bgFile2x1Name = "bg2x1Tmp.png";
  static String bgFile4x1Name = "bg4x1Tmp.png";
  /**
   * Inflated anew on each settings refresh; updateNotification fills it and ToastUtil shows it.
   */
  static View toastView;
  SharedPreferences prefs;
  /**
   * Passed to the status receivers; onDestroy removes its pending messages of kinds 1, 2 and 6.
   */
  Handler handler = new ServiceHandler(this);
  WifiManager wifiManager;
  ActivityManager activityManager;
  EventDatabase powerLog;
  AppUsageTracker usageTracker;
  boolean ready = false;

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  /**
   * Creation order matters: started is set before the replayed preference change, because that
   * change calls shouldStopService, writes into estimation and reads batteryStatus.percent.
   */
  @Override
  public void onCreate()
  {
    Context context = getApplicationContext();
    Log.i("BatteryService", "Battery object is being initiated");
    started = true;
    widgetManager = AppWidgetManager.getInstance(context);
    batteryWidgetIds = BatteryWidget.getWidgetIds(context, widgetManager);
    batteryWidget2x2Ids = BatteryWidget2x2.getWidgetIds(context, widgetManager);
    batteryWidget2Ids = BatteryWidget2.getWidgetIds(context, widgetManager);
    batteryWidget4Ids = BatteryWidget4.getWidgetIds(context, widgetManager);
    this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    this.activityManager = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
    // Opened here; onDestroy closes its helper.
    this.powerLog = new EventDatabase(context);
    this.powerLog.open();
    this.usageTracker = new AppUsageTracker(context);
    cpuInfo = new CpuInfo();
    this.wifiManager = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE));
    screenStatus = new ScreenStatus(this.handler);
    batteryStatus = new BatteryStatus(this.handler);
    netStatusReceiver = new NetStatusReceiver(this.handler);
    unpluggedStats = new UnpluggedStats(this, this.prefs);
    estimation = new BatteryEstimator(this);
    notification = new BatteryNotification(context);
    this.prefs.registerOnSharedPreferenceChangeListener(this);
    // Replays a change of timeSensitivity so every setting is loaded once, including the smoothing
    // factor, which only this key sets.
    onSharedPreferenceChanged(this.prefs, "timeSensitivity");
    // The estimator was built before the stored rate was loaded.
    estimation.dischargeRate = secondsPerPercent;
    // Restores the last power source; -1 when none was saved.
    batteryStatus.plugged = this.prefs.getInt("previousPowerSource", -1);
    // Called for its side effect of reloading the widget ids; the result is ignored here.
    shouldStopService(context);
    screenStatus.register(context);
    batteryStatus.register(context);
    netStatusReceiver.register(context);
    // Any old notification is removed and a new one is posted only when the status notification is
    // enabled.
    BatteryNotification.removeNotification(this);
    if (notifyStatus)
      notification.updateNotification(this);
    super.onCreate();
  }

  /**
   * Runs on every start request: registers the three receivers again, then redraws the widgets
   * with an icon picked from the last known percent.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    Context context = getApplicationContext();
    int icon = getBatteryIconResource(batteryStatus.percent);
    Log.i("BatteryService", "Battery object is starting");
    screenStatus.register(context);
    batteryStatus.register(context);
    netStatusReceiver.register(context);
    // START_NOT_STICKY when no widget is placed and the notification is off; otherwise
    // START_STICKY, so the system recreates the service.
    if (shouldStopService(context))
      return START_NOT_STICKY;
    updateWidgets(context, icon);
    BatteryNotification.removeNotification(this);
    if (notifyStatus)
      notification.updateNotification(this);
    return START_STICKY;
  }

  @Override
  public void onDestroy()
  {
    Context context = getApplicationContext();
    Log.i("BatteryService", "Battery object is being destroying");
    started = false;
    // A destroyed service no longer follows the settings; onCreate registers the next instance.
    this.prefs.unregisterOnSharedPreferenceChangeListener(this);
    try
    {
      context.unregisterReceiver(netStatusReceiver);
    }
    catch (IllegalArgumentException e)
    {
      // receiver was not registered
    }
    // Each status receiver is unregistered only when its static flag reports it registered; the
    // flag is cleared first and a failed unregistration is ignored.
    if (BatteryStatus.isRegistered())
    {
      Log.i("BatteryStatus", "unregisterService() by Service");
      BatteryStatus.registered = false;
      try
      {
        context.unregisterReceiver(batteryStatus);
      }
      catch (IllegalArgumentException e)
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
        context.unregisterReceiver(screenStatus);
      }
      catch (IllegalArgumentException e)
      {
        // receiver was not registered
      }
    }
    // Drops pending handler messages so none of them reaches a destroyed service.
    this.handler.removeMessages(1);
    this.handler.removeMessages(2);
    this.handler.removeMessages(6);
    this.powerLog.helper.close();
    super.onDestroy();
  }

  /**
   * Fills the shared toast view with the level, an icon or circle, and a remaining-time text;
   * toastView must already have been inflated by onSharedPreferenceChanged.
   */
  final void updateNotification()
  {
    Context context = getApplicationContext();
    Resources resources = context.getResources();
    int level = estimation.level;
    int iconResId = getBatteryIconResource(level);
    boolean burning = estimation.isBurning();
    int minutes = estimation.remainingTime;
    int batteryType = BatteryPreferences.getBatteryType(context);
    String text;
    // lastPlugged above zero selects the charging strings, otherwise the discharging ones; both
    // append the clock time from formatEstimatedTime.
    if (estimation.lastPlugged > 0)
    {
      // Above an hour, the string shows the range minutes/60 to minutes/60 + 1 hours, with
      // the plural label chosen for the upper bound. For example, 150 minutes gives "2–3", using
      // the label for 3.
      if (minutes > 60)
        text = resources.getString(R.string.notify_c_hour, minutes / 60, 1 + minutes / 60, resources.getString(getHourLabelResource(1 + minutes / 60)), formatEstimatedTime(context, minutes));
      else
        text = resources.getString(R.string.notify_c_minute, minutes, formatEstimatedTime(context, minutes));
      // At level 100 while plugged, the time text is replaced by the full label.
      if (level == 100)
        text = resources.getString(R.string.full_label);
    }
    else if (minutes > 60)
    {
      // Same hour range as the charging case; for example, 90 minutes gives 1 to 2 with the label
      // for 2.
      text = resources.getString(R.string.notify_nc_hour, minutes / 60, 1 + minutes / 60, resources.getString(getHourLabelResource(1 + minutes / 60)), formatEstimatedTime(context, minutes));
    }
    else
    {
      text = resources.getString(R.string.notify_nc_minute, minutes, formatEstimatedTime(context, minutes));
    }
    // Battery type 1 fills the circle layout, drawn with shadowColor as the ring colour and a glow
    // chosen by the burning and charging state.
    if (batteryType == 1)
    {
      ((TextView)toastView.findViewById(R.id.EstimationText)).setText(text);
      ((TextView)toastView.findViewById(R.id.Left_circle)).setText(String.valueOf(level) + "%");
      ((ImageView)toastView.findViewById(R.id.Battery_circle)).setImageBitmap(createBatteryCircleBitmap(estimation.level, shadowColor, burning, estimation.lastPlugged > 0));
    }
    else
    {
      // The burn indicator is set INVISIBLE while the battery is not burning, so it still keeps its
      // place in the layout.
      toastView.findViewById(R.id.Burn).setVisibility(burning ? View.VISIBLE : View.INVISIBLE);
      ((TextView)toastView.findViewById(R.id.EstimationText)).setText(text);
      ((TextView)toastView.findViewById(R.id.Left)).setText(String.valueOf(level) + "%");
      ((ImageView)toastView.findViewById(R.id.Battery)).setImageResource(iconResId);
    }
  }

  /**
   * Runs for every preference write, and once from onCreate with timeSensitivity.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    // Re-read and clamped on every call, even for keys filtered out below; a stored 30 becomes 60
    // and 20000 becomes 10800.
    secondsPerPercent = sharedPreferences.getInt("seconds_per_percent", 960);
    if (secondsPerPercent < 60)
      secondsPerPercent = 60;
    else if (secondsPerPercent > 10800)
      secondsPerPercent = 10800;

    // keys written by the service itself do not trigger a refresh
    if ((key == null) || ((!key.startsWith("unplug")) && (!key.startsWith("recentHistory")) && (!key.startsWith("previous")) && (!key.startsWith("seconds"))))
    {
      Context context = getApplicationContext();
      Log.i("BatteryService", "Preferences have changed!");
      if ((key != null) && (key.compareTo("timeSensitivity") == 0))
      {
        // The stored string indexes {6, 4, 2}: "0" gives 6 and "2" gives 2.
        int sensitivity = Integer.parseInt(sharedPreferences.getString(key, "1"));
        estimation.smoothingFactor = new int[] { 6, 4, 2 }[sensitivity];
      }
      // Calibrated is true exactly when the remainingTime preference is "0".
      estimation.calibrated = Integer.parseInt(sharedPreferences.getString("remainingTime", "0")) == 0;

      textColor = BatteryPreferences.getBkColor(context);
      shadowColor = BatteryPreferences.getFontColor(context);
      notifyStatus = sharedPreferences.getBoolean("notifyStatus", false);
      broadcastLevel = sharedPreferences.getBoolean("broadcastLevel", false);
      doAnimation = sharedPreferences.getBoolean("doAnimation", true);
      temperatureType = Integer.parseInt(sharedPreferences.getString("temperatureType", "0"));
      statusTheme = Integer.parseInt(sharedPreferences.getString("statusTheme", "0"));
      notifyNumber = Integer.parseInt(sharedPreferences.getString("notifyNumber", "0"));
      notifyInterval = 900000;
      // A resource that fails to decode makes tintBitmap throw NullPointerException; it is only
      // logged here, and loadBackground re-renders when a file is missing.
      try
      {
        renderBackgroundFiles(context);
      }
      catch (NullPointerException e)
      {
        Log.i("BatteryService", "Reinstall Battery Widget ASAP");
      }
      // Re-inflated on every refresh so its colours and visible layout match the current battery
      // type.
      toastView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast, null);
      if (BatteryPreferences.getBatteryType(context) == 1)
      {
        toastView.findViewById(R.id.circleLayout).setVisibility(View.VISIBLE);
        toastView.findViewById(R.id.basicLayout).setVisibility(View.INVISIBLE);
        ((TextView)toastView.findViewById(R.id.Left_circle)).setTextColor(textColor);
        ((TextView)toastView.findViewById(R.id.Temperature_circle)).setTextColor(textColor);
      }
      else
      {
        toastView.findViewById(R.id.circleLayout).setVisibility(View.INVISIBLE);
        toastView.findViewById(R.id.basicLayout).setVisibility(View.VISIBLE);
        ((TextView)toastView.findViewById(R.id.Left)).setTextColor(textColor);
        ((TextView)toastView.findViewById(R.id.Temperature)).setTextColor(textColor);
        ((ImageView)toastView.findViewById(R.id.Background)).setImageBitmap(loadBackground(context, bgDrawable, bgFile1x1Name));
      }
      ((TextView)toastView.findViewById(R.id.EstimationText)).setTextColor(textColor);
      transparentWindow = sharedPreferences.getBoolean("transparentWindow", false);
      // Clearing the cache makes getClickIntent rebuild the intent from the current tap action and
      // from transparentWindow, which is read just above for this reason.
      clickIntent = null;
      getClickIntent(context);
      // The notification is removed first and restored only when the service is still needed and
      // notifyStatus is on.
      BatteryNotification.removeNotification(this);
      if (!shouldStopService(context))
      {
        updateWidgets(context, getBatteryIconResource(batteryStatus.percent));
        if (notifyStatus)
          notification.updateNotification(this);
      }
      // Only a change of the broadcastLevel key that turns it on fills the toast and shows it
      // once.
      if ("broadcastLevel".equals(key) && broadcastLevel)
      {
        updateNotification();
        ToastUtil.showView(context, toastView);
      }
    }
  }

  /**
   * Pushes fresh views to each widget family that has placed instances; the BatteryWidget4 family
   * receives batteryStatus instead of the icon id.
   */
  static void updateWidgets(Context context, int iconResId)
  {
    if (batteryWidgetIds != null)
      BatteryWidget.updateViews(context, widgetManager, batteryWidgetIds, estimation, iconResId);
    if (batteryWidget2x2Ids != null)
      BatteryWidget2x2.updateViews(context, widgetManager, batteryWidget2x2Ids, estimation, iconResId);
    if (batteryWidget2Ids != null)
      BatteryWidget2.updateViews(context, widgetManager, batteryWidget2Ids, estimation, iconResId);
    if (batteryWidget4Ids != null)
      BatteryWidget4.updateViews(context, widgetManager, batteryWidget4Ids, batteryStatus, estimation);
  }

  // true when no widget is placed and the status notification is off
  static boolean shouldStopService(Context context)
  {
    boolean stop = true;
    if (started)
    {
      // Refreshing the id arrays here also changes what updateWidgets draws, so a family removed
      // since the last check is skipped afterwards.
      widgetManager = AppWidgetManager.getInstance(context);
      batteryWidgetIds = BatteryWidget.getWidgetIds(context, widgetManager);
      batteryWidget2x2Ids = BatteryWidget2x2.getWidgetIds(context, widgetManager);
      batteryWidget2Ids = BatteryWidget2.getWidgetIds(context, widgetManager);
      batteryWidget4Ids = BatteryWidget4.getWidgetIds(context, widgetManager);
      if ((batteryWidgetIds != null) || (batteryWidget2x2Ids != null) || (batteryWidget2Ids != null) || (batteryWidget4Ids != null) || (notifyStatus))
        stop = false;
    }
    return stop;
  }

  static PendingIntent getClickIntent(Context context)
  {
    if (clickIntent != null)
      return clickIntent;

    Intent intent;
    // Tap action 1 opens BatteryActivity when transparentWindow is on and BatteryActivityS
    // otherwise; any other action opens GridBubbleMenuActivity.
    if (BatteryPreferences.getTapAction(context) == 1)
      intent = transparentWindow ? new Intent(context, BatteryActivity.class) : new Intent(context, BatteryActivityS.class);
    else
      intent = new Intent(context, GridBubbleMenuActivity.class);
    // unique data so that each PendingIntent is distinct
    intent.setData(Uri.withAppendedPath(Uri.parse("BatteryWidget://seq/"), String.valueOf(SystemClock.elapsedRealtime())));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Request code 0 with FLAG_UPDATE_CURRENT; the time-stamped data keeps this intent from
    // matching an older one.
    clickIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    return clickIntent;
  }

  /**
   * Regenerates all three cached backgrounds together: deletes them, then writes bgDrawable,
   * panelDrawable and panelDrawable2 tinted with the font colour. PNG is lossless, so the quality
   * value 10 has no effect. Write failures are ignored and leave that file absent for
   * loadBackground to handle.
   */
  private static void renderBackgroundFiles(Context context)
  {
    Resources resources = context.getResources();
    int color = BatteryPreferences.getFontColor(context);
    context.deleteFile(bgFile1x1Name);
    context.deleteFile(bgFile2x1Name);
    context.deleteFile(bgFile4x1Name);
    Bitmap bitmap = tintBitmap(BitmapFactory.decodeResource(resources, bgDrawable), color);
    try
    {
      FileOutputStream stream = context.openFileOutput(bgFile1x1Name, Context.MODE_PRIVATE);
      bitmap.compress(Bitmap.CompressFormat.PNG, 10, stream);
      stream.flush();
      stream.close();
    }
    catch (FileNotFoundException e)
    {
    }
    catch (IOException e)
    {
    }
    bitmap = tintBitmap(BitmapFactory.decodeResource(resources, panelDrawable), color);
    try
    {
      FileOutputStream stream = context.openFileOutput(bgFile2x1Name, Context.MODE_PRIVATE);
      bitmap.compress(Bitmap.CompressFormat.PNG, 10, stream);
      stream.flush();
      stream.close();
    }
    catch (FileNotFoundException e)
    {
    }
    catch (IOException e)
    {
    }
    bitmap = tintBitmap(BitmapFactory.decodeResource(resources, panelDrawable2), color);
    try
    {
      FileOutputStream stream = context.openFileOutput(bgFile4x1Name, Context.MODE_PRIVATE);
      bitmap.compress(Bitmap.CompressFormat.PNG, 10, stream);
      stream.flush();
      stream.close();
    }
    catch (FileNotFoundException e)
    {
    }
    catch (IOException e)
    {
    }
  }

  // reads the cached tinted background, regenerating it when missing
  static Bitmap loadBackground(Context context, int drawable, String fileName)
  {
    Bitmap bitmap = null;
    try
    {
      FileInputStream stream = context.openFileInput(fileName);
      bitmap = BitmapFactory.decodeStream(stream);
      try
      {
        stream.close();
      }
      catch (IOException e)
      {
      }
      if (bitmap != null)
        return bitmap;
    }
    catch (FileNotFoundException e)
    {
    }

    // On a miss, all three cache files are rendered again and the read is retried once.
    try
    {
      renderBackgroundFiles(context);
    }
    catch (NullPointerException e)
    {
      // If rendering throws, the requested drawable is tinted in memory and returned without
      // caching.
      Log.i("BatteryService", "Reinstall Battery Widget ASAP");
      Resources resources = context.getResources();
      int color = BatteryPreferences.getFontColor(context);
      return tintBitmap(BitmapFactory.decodeResource(resources, drawable), color);
    }

    try
    {
      FileInputStream stream = context.openFileInput(fileName);
      bitmap = BitmapFactory.decodeStream(stream);
      try
      {
        stream.close();
      }
      catch (IOException e)
      {
      }
      if (bitmap != null)
        return bitmap;
    }
    catch (FileNotFoundException e)
    {
    }

    // When the file still cannot be read or decoded, the bitmap is tinted in memory, as in the
    // failure path above.
    if (bitmap == null)
      bitmap = tintBitmap(BitmapFactory.decodeResource(context.getResources(), drawable), BatteryPreferences.getFontColor(context));
    return bitmap;
  }

  private static Bitmap tintBitmap(Bitmap source, int color)
  {
    // MULTIPLY scales each channel of every source pixel by the matching channel of color, so
    // white areas take on the colour and black stays black; a channel of 200 with a colour channel
    // of 128 becomes about 100. The source must not be null.
    int width = source.getWidth();
    int height = source.getHeight();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    Paint paint = new Paint();
    paint.setColorFilter(filter);
    canvas.drawBitmap(source, 0.0F, 0.0F, paint);
    return bitmap;
  }

  private static Bitmap createShadowBitmap(int alpha)
  {
    Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    // Maps alpha 0..255 onto 0..128 with integer division: 255 gives 128 and 100 gives 50.
    int shadowAlpha = alpha * 128 / 255;
    bitmap.setPixel(0, 0, Color.argb(shadowAlpha, 0, 0, 0));
    return bitmap;
  }

  static Bitmap createBatteryCircleBitmap(int level, int color, boolean burning, boolean charging)
  {
    Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rect = new RectF(42.0F, 42.0F, 214.0F, 214.0F);
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2.0F);
    canvas.drawOval(rect, paint);
    paint.setColor(color);
    // A larger glow radius is used when burning or when charging. With the 8 px
    // inflation, a 24 px glow still fits inside the 256 px bitmap.
    float glowRadius = (!burning && !charging) ? 16.0F : 24.0F;
    // red glow while burning, ring colour while charging, black otherwise
    if (burning)
      color = Color.RED;
    else if (!charging)
      color = Color.BLACK;
    paint.setShadowLayer(glowRadius, 0.0F, 0.0F, color);
    paint.setStrokeWidth(16.0F);
    rect.set(rect.left - 8.0F, rect.top - 8.0F, rect.right + 8.0F, rect.bottom + 8.0F);
    // The arc starts at the top and sweeps counterclockwise by level × 3.6 degrees: level 25 gives
    // -90 degrees and level 100 a full circle.
    canvas.drawArc(rect, -90.0F, -(level * 3.6F), false, paint);
    return bitmap;
  }

  /**
   * Draws the same ring and arc as createBatteryCircleBitmap on a slightly larger rect, with a 20
   * px charging glow, plus centred text. It reads the static estimation and textColor, so
   * estimation must exist before this is called.
   */
  static Bitmap createCircleBitmap(Context context, int level, int color, boolean burning, boolean charging)
  {
    Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rect = new RectF(40.0F, 40.0F, 216.0F, 216.0F);
    int minutes = estimation.remainingTime;
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2.0F);
    canvas.drawOval(rect, paint);
    paint.setColor(color);
    float glowRadius = (!burning && !charging) ? 16.0F : 20.0F;
    if (burning)
      color = Color.RED;
    else if (!charging)
      color = Color.BLACK;
    paint.setShadowLayer(glowRadius, 0.0F, 0.0F, color);
    paint.setStrokeWidth(16.0F);
    rect.set(rect.left - 8.0F, rect.top - 8.0F, rect.right + 8.0F, rect.bottom + 8.0F);
    canvas.drawArc(rect, -90.0F, -(level * 3.6F), false, paint);
    // The shadow layer is cleared so the text is drawn without the glow.
    paint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
    paint.setColor(textColor);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(56.0F);
    paint.setStrokeWidth(1.8F);
    canvas.drawText(level + "%", 128.0F, 125.75F, paint);
    String text;
    // Second line: hours or minutes left, plus the temperature when it is nonzero. For example,
    // 150 minutes and 253 in Celsius give "2h, 25°", while no time and no temperature give "!".
    if (estimation.temperature != 0)
    {
      if (minutes > 60)
        text = String.format("%dh, %d\u00b0", minutes / 60, convertTemperature(estimation.temperature));
      else if (minutes > 0)
        text = String.format("%dm, %d\u00b0", minutes, convertTemperature(estimation.temperature));
      else
        text = String.format("%d\u00b0", convertTemperature(estimation.temperature));
    }
    else if (minutes > 60)
    {
      text = String.format("%dh", minutes / 60);
    }
    else if (minutes > 0)
    {
      text = String.format("%dm", minutes);
    }
    else
    {
      text = "!";
    }
    // Texts longer than eight characters use the smaller size of 36.
    paint.setTextSize(text.length() > 8 ? 36 : 38);
    paint.setStrokeWidth(0.5F);
    canvas.drawText(text, 128.0F, 168.5F, paint);
    if (charging)
    {
      Bitmap plugIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.usb);
      int size = bitmap.getWidth();
      // On the 256 px bitmap the plug icon fills 149..240 on both axes, the lower-right corner.
      Rect plugRect = new Rect(size * 7 / 12, size * 7 / 12, size * 16 / 17, size * 16 / 17);
      canvas.drawBitmap(plugIcon, null, plugRect, null);
    }
    return bitmap;
  }

  /**
   * Builds the small widget's views. Style 1 sets only the click target and visibility here; the
   * basic style also gets text colours and the cached 1x1 background.
   */
  static RemoteViews buildBatteryViews(Context context, int layout, int style)
  {
    RemoteViews views = new RemoteViews(context.getPackageName(), layout);
    if (style == 1)
    {
      views.setOnClickPendingIntent(R.id.circle, getClickIntent(context));
      // GONE removes the unused layout from measurement, not just from view. Style 1 is the
      // circle layout.
      views.setViewVisibility(R.id.basic, View.GONE);
      views.setViewVisibility(R.id.circle, View.VISIBLE);
    }
    else
    {
      views.setOnClickPendingIntent(R.id.basic, getClickIntent(context));
      views.setViewVisibility(R.id.basic, View.VISIBLE);
      views.setViewVisibility(R.id.circle, View.GONE);
      views.setTextColor(R.id.Left, textColor);
      views.setTextColor(R.id.PSymbol, textColor);
      views.setTextColor(R.id.Temperature, textColor);
      views.setTextColor(R.id.Estimation, textColor);
      views.setImageViewBitmap(R.id.Background, loadBackground(context, bgDrawable, bgFile1x1Name));
    }
    return views;
  }

  static RemoteViews buildWidget2Views(Context context)
  {
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget2);
    views.setOnClickPendingIntent(R.id.widget2, getClickIntent(context));
    views.setTextColor(R.id.TextLevel, textColor);
    views.setTextColor(R.id.TextTime, textColor);
    views.setTextColor(R.id.TextTemperature, textColor);
    views.setTextColor(R.id.TextExternalSD, textColor);
    views.setTextColor(R.id.TextInternalSD, textColor);
    views.setImageViewBitmap(R.id.ImagePanel, loadBackground(context, panelDrawable, bgFile2x1Name));
    // Both shadows use about half of shadowColor's alpha, through createShadowBitmap.
    views.setImageViewBitmap(R.id.rightShadow, createShadowBitmap(Color.alpha(shadowColor)));
    views.setImageViewBitmap(R.id.bottomShadow, createShadowBitmap(Color.alpha(shadowColor)));
    return views;
  }

  static RemoteViews buildWidget4Views(Context context)
  {
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget4);
    views.setOnClickPendingIntent(R.id.batteryLayout, getClickIntent(context));
    views.setTextColor(R.id.Left, textColor);
    views.setTextColor(R.id.PSymbol, textColor);
    views.setTextColor(R.id.Temperature, textColor);
    views.setTextColor(R.id.Estimation, textColor);
    views.setTextColor(R.id.EstimationFull, textColor);
    views.setTextColor(R.id.VoltageText, textColor);
    views.setTextColor(R.id.TechText, textColor);
    views.setTextColor(R.id.MinutesPer1, textColor);
    views.setTextColor(R.id.MinutesPer1Now, textColor);
    views.setImageViewBitmap(R.id.rightShadow, createShadowBitmap(Color.alpha(shadowColor)));
    views.setImageViewBitmap(R.id.bottomShadow, createShadowBitmap(Color.alpha(shadowColor)));
    views.setImageViewBitmap(R.id.ImagePanel, loadBackground(context, panelDrawable2, bgFile4x1Name));
    return views;
  }

  static int getBatteryIconResource(int level)
  {
    // Lower bounds are exclusive: 96..100 picks the top icon, 95 the next one, and anything up to
    // 5, negatives included, the lowest.
    if (level > 95)
      return R.drawable.battery95_100;
    if (level > 85)
      return R.drawable.battery85_95;
    if (level > 75)
      return R.drawable.battery75_85;
    if (level > 65)
      return R.drawable.battery65_75;
    if (level > 55)
      return R.drawable.battery55_65;
    if (level > 45)
      return R.drawable.battery45_55;
    if (level > 35)
      return R.drawable.battery35_45;
    if (level > 25)
      return R.drawable.battery25_35;
    if (level > 15)
      return R.drawable.battery15_25;
    if (level > 5)
      return R.drawable.battery5_15;
    return R.drawable.battery0_5;
  }

  // temperature is given in tenths of a degree Celsius
  static String formatTemperature(Context context, int temperature)
  {
    String string;
    if (BatteryService.temperatureType == 0) {
      // Celsius keeps one decimal, so 253 gives "25.3". Fahrenheit computes 1.8 × t + 320 in
      // tenths, truncates it, then divides by 10, so 253 gives 775 and then "77.5".
      string = context.getString(R.string.celsius_label, String.valueOf(temperature / 10.0F));
    } else {
      string = context.getString(R.string.fahrenheit_label, String.valueOf((int) (1.8F * temperature + 320.0F) / 10.0F));
    }
    return string;
  }

  static int convertTemperature(int temperature)
  {
    int converted;
    if (temperatureType == 0) {
      converted = temperature / 10;
    } else {
      // Same formula with integer division: 253 gives 25 in Celsius and 77 in Fahrenheit.
      converted = (int) (1.8F * temperature + 320.0F) / 10;
    }
    return converted;
  }

  static String formatEstimatedTime(Context context, int minutes)
  {
    Date date = new Date();
    // The absolute finish instant, used only for the clock text.
    long time = date.getTime() + minutes * 60 * 1000;
    // compare days of month starting from the 1st so that a month change does not wrap
    date.setDate(1);
    // Shifting from the 1st keeps today at 1, so day - today counts calendar days ahead. At 22:00
    // with 180 minutes, the 1st at 22:00 plus 3 h lands on the 2nd, giving the tomorrow label.
    Date date2 = new Date(date.getTime() + minutes * 60 * 1000);
    int today = date.getDate();
    int day = date2.getDate();
    String formatString;
    if (day == today)
    {
      formatString = String.format("%s %s", context.getString(R.string.today_label),
          DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME));
    }
    else if (day == today + 1)
    {
      formatString = String.format("%s %s", context.getString(R.string.tomorrow_label),
          DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME));
    }
    else
    {
      formatString = String.format("%s, %s",
          context.getString(R.string.after_days_label, day - today),
          DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME));
    }
    return formatString;
  }

  static float reduceBelowTen(int value)
  {
    // Divides by ten until the value is at most 10: 1234 becomes 1.234, while 10 and anything
    // smaller, negatives included, are returned unchanged.
    float reduced = value;
    while (reduced > 10.0F)
      reduced /= 10.0F;
    return reduced;
  }

  // picks the plural form of the hour label for the given count
  static int getHourLabelResource(int count)
  {
    int resId = R.string.hour2_label;
    // Counts from 5 to 20 always take hour2_label. Outside that range a last digit of 1 picks
    // hour0_label and a last digit of 2 to 4 picks hour1_label: 21 gives hour0, 3 gives hour1, and
    // 11, 25 and 0 give hour2.
    if ((count <= 4) || (count >= 21))
    {
      if (count % 10 == 1)
        resId = R.string.hour0_label;
      else if ((count % 10 == 2) || (count % 10 == 3) || (count % 10 == 4))
        resId = R.string.hour1_label;
    }
    return resId;
  }

  static void showDonationDialog(Context paramContext)
  {
    LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService("layout_inflater");
    View localView = localLayoutInflater.inflate(R.layout.edit, null);
    EditText localEditText = (EditText)localView.findViewById(R.id.editKey);
    // The OK button hands the EditText and the context to KeyDialogClickListener; the dialog
    // offers no other button.
    AlertDialog localAlertDialog = new AlertDialog.Builder(paramContext).setTitle(R.string.donation_label).setView(localView).setPositiveButton(R.string.ok_label, new KeyDialogClickListener(localEditText, paramContext)).create();
    localAlertDialog.show();
  }
}
