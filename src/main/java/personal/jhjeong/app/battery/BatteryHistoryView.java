/*
 * Draws a 48-hour history chart from the event database each time the view paints. onDraw opens an
 * EventDatabase, calls its delete methods, rewrites the three time labels, then draws a dashed
 * grid and a battery-level curve, followed by screen, wifi and CPU activity rows, each read from
 * its own cursor. Time maps to x so that now sits at the right edge and 48 hours ago at 0. The
 * canvas is translated into each band and back, so the net offset is zero when drawing ends, and
 * the charging icon supplies scale and offsets but is not itself drawn here.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

final class BatteryHistoryView extends View
{
  final Context context;
  /**
   * Decoded once in the constructor; its density sets the scale factor, and its width and height
   * set the baseline, the row offsets and the left start of the activity rows.
   */
  final Bitmap chargingIcon;
  /**
   * Chart width in pixels, taken from the caller rather than the view's measured width; all x
   * positions and grid columns are derived from it.
   */
  final int width;
  /**
   * Only its percent field is read here, and it supplies the final point of the battery curve at
   * the current time.
   */
  BatteryStateReceiver receiver;
  Paint gridPaint, paint;
  TextView pastText, midText, nowText;
  /**
   * Reused across draws and reset before each fill region is started.
   */
  Path linePath;
  
  public BatteryHistoryView(Context context,
      View contentView, BatteryStateReceiver batState, int width)
  {
    super(context);
    this.context = context;
    this.chargingIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.charging);
    this.receiver = batState;
    this.width = width;
    this.linePath = new Path();
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setStrokeWidth(1.5f);
    this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.gridPaint.setColor(Color.LTGRAY);
    this.gridPaint.setStrokeWidth(0);
    this.gridPaint.setStyle(Paint.Style.STROKE);
    this.gridPaint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 4));
    
    // The labels live in the supplied content view, not in this view, so they are looked up once
    // here and rewritten on every draw.
    this.nowText = (TextView)contentView.findViewById(R.id.TextNow);
    this.midText = (TextView)contentView.findViewById(R.id.Text12);
    this.pastText = (TextView)contentView.findViewById(R.id.TextPast);
  }
  
  @Override
  protected final void onDraw(Canvas canvas)
  {
    // A new database object is created, opened and closed within every draw, so nothing is held
    // between frames.
    EventDatabase db = new EventDatabase(this.context);
    final Calendar now = Calendar.getInstance();

    db.open();
    // The delete calls run before any query in this draw, so every query below sees the tables
    // after deletion.
    db.deleteBatteryEvents();
    db.deleteCpuEvents();
    db.deleteScreenEvents();
    db.deleteWifiEvents();
    
    // The right label shows the now label with the local time, e.g. 09:05; the left and middle
    // labels show 48 and 24 hours ago, matching the chart's left edge and centre.
    nowText.setText(String.format("%s (%02d:%02d)", this.context.getString(R.string.now_label), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
    pastText.setText(this.context.getString(R.string.ago_label, 48L, this.context.getString(BatteryService.getHourLabelResource(48))));
    midText.setText(this.context.getString(R.string.ago_label, 24L, this.context.getString(BatteryService.getHourLabelResource(24))));
    // All chart drawing depends on the database being open; the labels above are set either way,
    // and the helper is still closed at the end.
    if (db.isOpen())
    {
      final long now2 = new Date().getTime();
      final int h = this.getHeight();
      // Bitmap density divided by the 160 dpi baseline; e.g. a 240 dpi icon gives 1.5, so
      // topMargin is 11 * 1.5 / 2 = 8.25.
      float scaleFactor = this.chargingIcon.getDensity() / 160.f;
      final float topMargin = 11.f * scaleFactor / 2;
      canvas.translate(0, topMargin);
      {
        canvas.translate(0, 52.f * scaleFactor);
        // Height of the battery band below the 52-unit offset; with h = 500 and scale 1.5,
        // (int)491.75 = 491, minus 78, gives 413.
        final int heightLedger = (int)((int)(h - topMargin) - 52.f * scaleFactor);
        // Dashed horizontal lines at 0, 1/4, 1/2 and 3/4 of the band mark 100, 75, 50 and 25
        // percent; they begin at -32 so they run past the left edge.
        canvas.drawLine(-32, 0, this.width, 0, this.gridPaint);
        canvas.drawLine(-32, heightLedger / 2, this.width, heightLedger / 2, this.gridPaint);
        canvas.drawLine(-32, heightLedger / 4, this.width, heightLedger / 4, this.gridPaint);
        canvas.drawLine(-32, heightLedger * 3 / 4, this.width, heightLedger * 3 / 4, this.gridPaint);
        // Vertical lines start above the band top so they also cross the activity rows drawn
        // later; e.g. scale 1.5 and a 48-pixel icon give -85.5 + 24 - 8, truncated to -69.
        final int ledgerMargin = (int)(-57.f * scaleFactor + chargingIcon.getHeight() / 2 - 8);
        canvas.drawLine(this.width, ledgerMargin, this.width, heightLedger, this.gridPaint);
        canvas.drawLine(this.width / 2, ledgerMargin, this.width / 2, heightLedger, this.gridPaint);
        canvas.drawLine(this.width / 4, ledgerMargin, this.width / 4, heightLedger, this.gridPaint);
        canvas.drawLine(this.width * 3 / 4, ledgerMargin, this.width * 3 / 4, heightLedger, this.gridPaint);
        // Eighths of the width are 6-hour steps across the 48-hour span, so together with the
        // quarter lines there is a column every 6 hours.
        int hourMargin = this.width * 1 / 8;
        canvas.drawLine(hourMargin, ledgerMargin, hourMargin, heightLedger, this.gridPaint);
        hourMargin = this.width * 3 / 8;
        canvas.drawLine(hourMargin, ledgerMargin, hourMargin, heightLedger, this.gridPaint);
        hourMargin = this.width * 5 / 8;
        canvas.drawLine(hourMargin, ledgerMargin, hourMargin, heightLedger, this.gridPaint);
        hourMargin = this.width * 7 / 8;
        canvas.drawLine(hourMargin, ledgerMargin, hourMargin, heightLedger, this.gridPaint);
        canvas.drawLine(0, ledgerMargin, 0, heightLedger, this.gridPaint);
        {
          this.paint.setStyle(Paint.Style.FILL);
          // Columns read: 1 is the event time in milliseconds, 2 is a charging flag where a
          // positive value means charging, and 3 is the battery percent.
          final Cursor cur = db.queryBatteryEvents();
          if (cur != null)
          {
            if (cur.moveToFirst())
            {
              final long before = cur.getLong(1);
              boolean chargingBefore = cur.getInt(2) > 0;
              final int batBefore = cur.getInt(3);
              
              // 172800000 = 48 * 60 * 60 * 1000
              int xBefore = this.width - (int)(((double)now2 - before) * this.width / 172800000.0);
              cur.moveToFirst();
              this.linePath.reset();
              // The fill path starts on the baseline, half an icon height below the band bottom,
              // so each filled region is closed down to it.
              this.linePath.moveTo(xBefore, this.chargingIcon.getHeight() / 2 + heightLedger);
              // Percent maps downward: with heightLedger 400, 75 percent gives y = 100 and 0
              // percent gives the band bottom.
              int yBefore = (int)((100.f - batBefore) * heightLedger / 100.f);
              
              // The loop visits the first row again, so its segment has zero length and only adds
              // its point to the path.
              while (!cur.isAfterLast())
              {
                final long eventTime = cur.getLong(1);
                final boolean charging = cur.getInt(2) > 0;
                final int percent = cur.getInt(3);
                final int x = this.width - (int)(((double)now2 - eventTime) * this.width / 172800000.0);
                final int y = (int)((100.f - percent) * heightLedger / 100.f);
                linePath.lineTo(x, y);
                // On a change of charging state the current path is dropped to the baseline and
                // filled in the colour of the state that just ended, then a new region starts at
                // the same x so the fills meet without a gap.
                if (chargingBefore != charging)
                {
                  linePath.lineTo(x, this.chargingIcon.getHeight() / 2 + heightLedger);
                  paint.setColor(chargingBefore ? 0x8000ff00 : 0x80f0f0f0);
                  canvas.drawPath(linePath, paint);
                  linePath.reset();
                  linePath.moveTo(x, this.chargingIcon.getHeight() / 2 + heightLedger);
                  linePath.lineTo(x, y);
                }
                // Each segment takes the colour of the state in force before this event: opaque
                // green while charging, opaque light grey otherwise; the fills use the same hues
                // at half alpha.
                paint.setColor(chargingBefore ? 0xff00ff00 : 0xfff0f0f0);
                canvas.drawLine(xBefore, yBefore, x, y, paint);
                cur.moveToNext();
                
                chargingBefore = charging;
                yBefore = y;
                xBefore = x;
              }

              // The last stretch runs to now, which is always x = width, at the receiver's live
              // percent, and closes the final region using the state of the last event.
              final int x = this.width - (int)(this.width * ((double)now2 - now2) / 172800000.0);
              final int y = (int)(heightLedger * (100.f - this.receiver.percent) / 100.f);
              linePath.lineTo(x, y);
              linePath.lineTo(x, this.chargingIcon.getHeight() / 2 + heightLedger);
              paint.setColor(chargingBefore ? 0x8000ff00 : 0x80f0f0f0);
              canvas.drawPath(linePath, paint);
              paint.setColor(chargingBefore ? 0xff00ff00 : 0xfff0f0f0);
              canvas.drawLine(xBefore, yBefore, x, y, paint);
            }
            cur.close();
          }
        }
        // Undoing this offset, and then topMargin, returns the canvas to its start before the
        // activity rows are placed half an icon height down.
        canvas.translate(0, -52.f * scaleFactor);
      }
      
      canvas.translate(0, -topMargin);
      canvas.translate(0, this.chargingIcon.getHeight() / 2);
      paint.setStrokeWidth(8.0f);
      int xBefore, x;
      {
        xBefore = this.width - (int)(this.width * (now2 - 172800000.0) / 172800000.0);
        x = this.width - (int)(this.width * ((double)now2 - now2) / 172800000.0);
        
        // Two thin white lines at -8 and 0 bracket the screen row, which is drawn at -4 with an
        // 8-pixel stroke.
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(1.5f);
        canvas.drawLine(xBefore, -8, x, -8, paint);
        canvas.drawLine(xBefore, 0, x, 0, paint);
        paint.setStrokeWidth(8.0f);
      }
      {
        // Columns: 1 is the event time, 2 is positive when the screen turned on.
        final Cursor cur = db.queryScreenEvents();
        if (cur != null)
        {
          if (cur.moveToFirst())
          {
            while (!cur.isAfterLast())
            {
              final long eventTime = cur.getLong(1);
              final boolean on = cur.getInt(2) > 0;
              // An on event draws a bar up to the next event's time, or up to now when it is the
              // last; the cursor advances in both branches, so each row is visited once.
              if (on)
              {
                final int x1 = this.width - (int)(((double)now2 - eventTime) * this.width / 172800000.0);
                final int x2;
                if (cur.moveToNext())
                {
                  final long nextEventTime = cur.getLong(1);
                  x2 = this.width - (int)(this.width * ((double)now2 - nextEventTime) / 172800000.0);
                }
                else // On
                {
                  x2 = this.width - (int)(this.width * ((double)now2 - now2) / 172800000.0);
                }
                // Math.min with x2 - 1 keeps every bar at least one pixel wide, e.g. x1 = x2 = 200
                // draws from 199.
                canvas.drawLine(Math.min(x1, x2 - 1), -4, x2, -4, paint);
              }
              else
              {
                cur.moveToNext();
              }
            }
          }
          cur.close();
        }
      }
      // The wifi row sits 16 scaled units down; with scale 1.5 that is 20, framed by white lines
      // at 16 and 24.
      final int y = (int)(16 * scaleFactor - 4);
      xBefore = -this.chargingIcon.getWidth();
      {
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(1.5f);
        canvas.drawLine(xBefore, y - 4, this.width, y - 4, paint);
        canvas.drawLine(xBefore, y + 4, this.width, y + 4, paint);
        paint.setStrokeWidth(8.0f);
        
        final Cursor cur = db.queryWifiEvents();
        if (cur != null)
        {
          if (cur.moveToFirst())
          {
            long ts;
            int state;
            WifiManager wmgr = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo winf = wmgr.getConnectionInfo();
            while (!cur.isAfterLast())
            {
              ts = cur.getLong(1);
              state = cur.getInt(2);
              x = this.width - (int)(((double)now2 - ts) * this.width / 172800000.0);
              // State 0 is fully transparent, 1 is half white and any other value is opaque white;
              // each segment runs from this event to the next.
              if (state == 0)
              {
                paint.setColor(0x00);
              }
              else if (state == 1)
              {
                paint.setColor(0x80ffffff);
              }
              else
              {
                paint.setColor(0xff << 24 | 0x00ffffff);
              }
              if (cur.moveToNext())
              {
                final long ts2 = cur.getLong(1);
                canvas.drawLine(x, y, this.width - (int)(((double)now2 - ts2) * this.width / 172800000.0), y, paint);
              }
              else
              {
                // After the last event the live wifi state replaces the stored one: transparent
                // when disabled, half white with no connection info or IP address 0, otherwise
                // opaque.
                if (!wmgr.isWifiEnabled())
                  paint.setColor(0x00);
                else
                {
                  final int wa = winf == null || winf.getIpAddress() == 0? 0x80 : 0xff;
                  paint.setColor(wa << 24 | 0x00ffffff);
                }
                canvas.drawLine(x, y, this.width - (int)(this.width * ((double)now2 - now2) / 172800000.0), y, paint);
              }
            }
          }
          cur.close();
        }
      }
      
      {
        final Cursor cur = db.queryCpuEvents();
        if (cur != null)
        {
          if (cur.moveToFirst())
          {
            paint.setColor(0xffffffff);
            // With a positive CpuInfo.cpuCount one track is drawn from column 2; otherwise two
            // tracks are drawn from columns 2 and 3.
            if (CpuInfo.cpuCount > 0)
            {
              xBefore = -this.chargingIcon.getWidth();
              final int y2 = (int)(32 * scaleFactor - 4);
              {
                paint.setColor(0xffffffff);
                paint.setStrokeWidth(1.5f);
                canvas.drawLine(xBefore, y2 - 4, this.width, y2 - 4, paint);
                canvas.drawLine(xBefore, y2 + 4, this.width, y2 + 4, paint);
                paint.setStrokeWidth(8.0f);
                
                int color = 0xffffffff;
                int level, alpha;
                while (!cur.isAfterLast())
                {
                  final long ts = cur.getLong(1);
                  level = cur.getInt(2);
                  x = this.width - (int)(((double)now2 - ts) * this.width / 172800000.0);
                  // Segments start at the previous event's x, or left of the view for the first,
                  // and are at least one pixel wide.
                  final int x1 = Math.min(xBefore, x - 1);
                  // Eases the level into an alpha percentage: 50 gives 100 - 25 = 75, 100 gives
                  // 100 and 0 gives 0; the next lines scale it to 0-255 in the top byte.
                  alpha = level * 2 - (int)(level * level / 100.f);
                  color &= 0x00ffffff;
                  color |= ((alpha * 0xff / 100) << 24);
                  paint.setColor(color);
                  canvas.drawLine(x1, y2, x, y2, paint);
                  if (!cur.moveToNext())
                  {
                    level = 0;
                    // After the last event the row fades from the last colour to transparent
                    // through a gradient spanning width - x pixels; the shader stays on the paint
                    // until it is cleared after the loop.
                    paint.setShader(new LinearGradient(0, 0, this.width - x, 0, color, level, Shader.TileMode.CLAMP));
                    canvas.drawLine(x, y2, this.width, y2, paint);
                  }
                  xBefore = x;
                }
              } 
            }
            else
            {
              paint.setStrokeWidth(6.0f);
              
              xBefore = -this.chargingIcon.getWidth();
              final int y2 = (int)(32 * scaleFactor - 10);
              {
                int colorFore = 0xffffffff;
                int colorBack = 0xffffffff;
                int colorForeBefore = 0x00;
                int colorBackBefore = 0x00;
                while (!cur.isAfterLast())
                {
                  final long ts = cur.getLong(1);
                  final int level1 = cur.getInt(2);
                  final int level2 = cur.getInt(3);
                  // A quarter-circle curve: sqrt(10000 - (level - 100)^2) gives 0 for level 0, 86
                  // for 50 and 100 for 100.
                  final int alpha1 = (int)Math.sqrt(10000 - (level1 - 100) * (level1 - 100));
                  final int alpha2 = (int)Math.sqrt(10000 - (level2 - 100) * (level2 - 100));
                  final int x2 = this.width - (int)(((double)now2 - ts) * this.width / 172800000.0);
                  final int x1 = Math.min(xBefore, x2 - 1);
                  colorFore &= 0x00ffffff;
                  colorFore |= ((alpha1 * 0xff / 100) << 24);
                  colorBack &= 0x00ffffff;
                  colorBack |= ((alpha2 * 0xff / 100) << 24);
                  // Each segment blends from the previous event's colour to this one's, starting
                  // from transparent for the first; the second track runs 8 pixels below.
                  paint.setShader(new LinearGradient(0, 0, x2 - x1, 0, colorForeBefore, colorFore, Shader.TileMode.CLAMP));
                  canvas.drawLine(x1, y2, x2, y2, paint);
                  paint.setShader(new LinearGradient(0, 0, x2 - x1, 0, colorBackBefore, colorBack, Shader.TileMode.CLAMP));
                  canvas.drawLine(x1, y2 + 8, x2, y2 + 8, paint);
                  if (!cur.moveToNext())
                  {
                    // The tail after the last event fades both tracks to transparent up to the
                    // right edge.
                    paint.setShader(new LinearGradient(0, 0, this.width - x2, 0, colorFore, 0, Shader.TileMode.CLAMP));
                    canvas.drawLine(x2, y2, this.width, y2, paint);
                    paint.setShader(new LinearGradient(0, 0, this.width - x2, 0, colorBack, 0, Shader.TileMode.CLAMP));
                    canvas.drawLine(x2, y2 + 8, this.width, y2 + 8, paint);
                  }
                  xBefore = x2;
                  colorForeBefore = colorFore;
                  colorBackBefore = colorBack;
                }
              }
            }
          } 
          // Clearing the shader keeps the gradient from tinting later draws that use this shared
          // paint.
          paint.setShader(null);
          cur.close();
        }
      }
      
      {
        // Leaves the shared paint at hairline width, which the battery lines of the next draw then
        // use.
        paint.setStrokeWidth(0);
      }
      canvas.translate(0, -this.chargingIcon.getHeight() / 2);
    }
    // The helper is closed whether or not the database opened.
    db.helper.close();
    super.onDraw(canvas);
  }
}
