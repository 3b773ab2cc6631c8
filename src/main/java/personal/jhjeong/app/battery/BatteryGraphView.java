/*
 * Draws a 48-hour battery history: a dashed grid, a level line whose area is filled green while
 * charging and gray otherwise, and thin strips for screen-on time, Wi-Fi state and CPU load. Every
 * onDraw opens an EventDatabase, calls its four delete methods, reads battery, screen, Wi-Fi and
 * CPU rows through cursors, and closes db.helper at the end. Each row's millisecond timestamp maps
 * to x so that now lands at graphWidth and 48 hours earlier lands at 0. The helpers share
 * fillPaint and the canvas translation set up by onDraw, so each sets its own color and stroke
 * width before it draws.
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

final class BatteryGraphView extends View {

	TextView nowText, text12Hours, textPast;
	Paint fillPaint, gridPaint;
	final Context context;
	BatteryStateReceiver receiver;
	final Bitmap chargingIcon;
	final int graphWidth;
	/**
	 * Reused on every draw and reset before the battery rows are traced.
	 */
	Path path;

	/**
	 * windowWidth fixes graphWidth for the life of the view; view must hold the TextNow, Text12
	 * and TextPast text views, which every draw rewrites.
	 */
	public BatteryGraphView(Context context, View view,
			BatteryStateReceiver receiver, int windowWidth) {
		super(context);
		this.context = context;

		// Load the chargingIcon, used for its size and density.
		chargingIcon = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.charging);

		this.receiver = receiver;

		graphWidth = windowWidth;
		this.path = new Path();

		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(1.5f);

		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(Color.LTGRAY);
		gridPaint.setStrokeWidth(0);
		gridPaint.setStyle(Paint.Style.STROKE);
		// Dashes are 2 px on and 2 px off, starting 4 px into the pattern.
		gridPaint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 4));

		// Get handles to texts.
		nowText = (TextView) view.findViewById(R.id.TextNow);
		text12Hours = (TextView) view.findViewById(R.id.Text12);
		textPast = (TextView) view.findViewById(R.id.TextPast);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		Cursor cursor = null;
		int prevX = 0, prevY = 0, nowX = 0, nowY = 0;
		float density;
		int dh, gh;// display height, graph height
		int level = 0;
		int prevLevel = 0;
		Calendar calendar = Calendar.getInstance();
		// A fresh database handle is opened on every draw; onDraw closes it through db.helper at
		// the end.
		EventDatabase db = new EventDatabase(context);
		db.open();
		db.deleteBatteryEvents();
		db.deleteCpuEvents();
		db.deleteScreenEvents();
		db.deleteWifiEvents();
		long now48;

		// Captions: the current time as zero-padded HH:MM, then the 48- and 24-hour marks built
		// from ago_label and BatteryService.getHourLabelResource.
		nowText.setText(String.format("%s (%02d:%02d)", context.getString(R.string.now_label),
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
		textPast.setText(context.getString(R.string.ago_label,48L, 
				context.getString(BatteryService.getHourLabelResource(48))));
		text12Hours.setText(context.getString(R.string.ago_label,24L, 
				context.getString(BatteryService.getHourLabelResource(24))));

		// Basic layout
		canvas.drawColor(Color.BLACK);

		// If the database did not open, only the black background and captions are drawn;
		// db.helper is still closed below.
		if (db.isOpen()) {
			dh = getHeight();
			// Bitmap density in dpi divided by 160; a 240 dpi icon gives 1.5, which scales every
			// offset below.
			density = chargingIcon.getDensity() / 160f;
			// The two translations move the origin down 5.5 and 52 density units; with density 1.5
			// and a height of 600, gh = (int)(600 - 8.25) - 78 = 513, the pixel span from 100% to
			// 0%.
			canvas.translate(0, ((40f - 29f) * density) / 2f);
			// Offset to erase the top bar.
			canvas.translate(0, 52f * density);
			// Graph height below the top heading.
			gh = (int) ((int) (dh - ((40f - 29f) * density) / 2f) - 52f * density);
			// Draw background 48 hours grid
			canvas.drawLine(-32f, 0f, graphWidth, 0f, gridPaint); // 100%
			canvas.drawLine(-32f, (int) (gh / 2), graphWidth, (int) (gh / 2),
					gridPaint); // 50%
			canvas.drawLine(-32f, (int) (gh / 4), graphWidth, (int) (gh / 4),
					gridPaint); // 75%
			canvas.drawLine(-32f, (int) (gh * 3 / 4), graphWidth, (int) (gh * 3 / 4),
					gridPaint); // 25%
			// Vertical lines at every eighth of graphWidth mark 6-hour steps, with x = graphWidth
			// as now and x = 0 as 48 hours ago; each runs from iconHeight / 2 (integer division)
			// minus 57 density units and 8 px down to gh.
			canvas.drawLine(graphWidth, (int) (chargingIcon.getHeight() / 2 - 57f * density - 8),
					graphWidth, (int) (gh), gridPaint);
			canvas.drawLine(graphWidth / 2, (int) (chargingIcon
					.getHeight()
					/ 2 - 57f * density - 8), graphWidth / 2, (int) (gh),
					gridPaint);
			canvas.drawLine(graphWidth / 4, (int) (chargingIcon
					.getHeight()
					/ 2 - 57f * density - 8), graphWidth / 4, (int) (gh),
					gridPaint);
			canvas.drawLine(graphWidth * 3 / 4, (int) (chargingIcon
					.getHeight()
					/ 2 - 57f * density - 8), graphWidth * 3 / 4, (int) (gh),
					gridPaint);
			canvas.drawLine(graphWidth * 1 / 8, (int) (chargingIcon
					.getHeight()
					/ 2 - 57f * density - 8), graphWidth * 1 / 8, (int) (gh),
					gridPaint);
			canvas.drawLine(graphWidth * 3 / 8, (int) (chargingIcon
					.getHeight()
					/ 2 - 57f * density - 8), graphWidth * 3 / 8, (int) (gh),
					gridPaint);
			canvas.drawLine(graphWidth * 5 / 8, (int) (chargingIcon
					.getHeight()
					/ 2 - 57f * density - 8), graphWidth * 5 / 8, (int) (gh),
					gridPaint);
			canvas.drawLine(graphWidth * 7 / 8, (int) (chargingIcon
					.getHeight()
					/ 2 - 57f * density - 8), graphWidth * 7 / 8, (int) (gh),
					gridPaint);
			canvas.drawLine(0f, (int) (chargingIcon.getHeight() / 2 - 57f
					* density - 8), 0f, (int) (gh), gridPaint);

			// Get battery level records from db
			fillPaint.setStyle(Paint.Style.FILL);
			dh = getHeight();
			// now48 is the current time for the battery rows only; each strip helper reads the
			// clock again.
			now48 = new Date().getTime();
			density = chargingIcon.getDensity() / 160f;
			gh = (int) ((int) (dh - ((40f - 29f) * density) / 2f) - density * 52f);
			cursor = db.queryBatteryEvents();
			// Calculate battery level figure
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int charging, nowCharging;
					// Column 1 is the event time in ms, column 2 a charging flag folded to 0 or 1,
					// and column 3 the level percent; rows are drawn in cursor order.
					long dt = cursor.getLong(1);
					charging = cursor.getInt(2) > 0 ? 1 : 0;
					prevLevel = cursor.getInt(3);
					// x offset scaled over 48 hours in ms
					prevX = graphWidth
							- (int) (((double) now48 - dt) * graphWidth / (60 * 60 * 48 * 1000.0));
					cursor.moveToFirst();
					path.reset();
					// Filled areas start and end on a baseline at y = gh + iconHeight / 2, below
					// the 0% line.
					path.moveTo(prevX, chargingIcon.getHeight() / 2 + gh);
					prevY = (int) ((100f - prevLevel) * gh / 100f);
					// The loop starts again at the first row, so its first segment has zero length
					// and only adds the first point to path.
					while (!cursor.isAfterLast()) {
						dt = cursor.getLong(1);
						nowCharging = cursor.getInt(2) > 0 ? 1 : 0;
						level = cursor.getInt(3);
						// With graphWidth 480, a row 12 hours old maps to 480 - 0.25 * 480 = 360.
						nowX = graphWidth
								- (int) (((double) now48 - dt) * graphWidth / (60 * 60 * 48 * 1000.0));
						nowY = (int) ((100f - level) * gh / 100f);
						path.lineTo(nowX, nowY);
						// When the charging flag flips, the area so far is closed down to the
						// baseline at this row's x and filled in the previous state's translucent
						// color, green 0x8000ff00 while charging or gray 0x80f0f0f0; a new area
						// then starts at the same x.
						if (charging != nowCharging) {
							path.lineTo(nowX, chargingIcon.getHeight() / 2 + gh);
							fillPaint
									.setColor(charging != 0 ? 
											0x8000ff00 : 0x80f0f0f0);
							canvas.drawPath(path, fillPaint);
							path.reset();
							path.moveTo(nowX, chargingIcon.getHeight() / 2 + gh);
							path.lineTo(nowX, nowY);
						}
						// The line uses the opaque color of the state that held up to this row.
						fillPaint.setColor(charging != 0 ? 
									Color.GREEN : 0xfff0f0f0);
						canvas.drawLine(prevX, prevY, nowX, nowY, fillPaint);
						cursor.moveToNext();
						charging = nowCharging;
						prevY = nowY;
						prevX = nowX;
					}
					// Draw the realtime level
					nowX = graphWidth - (int) (graphWidth * ((double) now48 - now48) / (60 * 60 * 48 * 1000.0));
					// The live level comes from receiver.percent rather than the table, and it
					// closes the last area at the right edge.
					nowY = (int) (gh * (100f - receiver.percent) / 100f);
					path.lineTo(nowX, nowY);
					path.lineTo(nowX, chargingIcon.getHeight() / 2 + gh);
					// Drawing battery status background for a while
					fillPaint.setColor(charging != 0 ? 0x8000ff00 : 0x80f0f0f0);
					canvas.drawPath(path, fillPaint);
					fillPaint.setColor(charging != 0 ? 
								Color.GREEN : 0xfff0f0f0);
						canvas.drawLine(prevX, prevY, nowX, nowY, fillPaint);
				} // if 
				cursor.close();
			}
			// Offset to cancel above moves
			canvas.translate(0, -52f * density);
			canvas.translate(0, -((40f - 29f) * density) / 2f);
			// Offset graph icons
			canvas.translate(0, chargingIcon.getHeight()/2);
			// Strips use 8 px strokes; each helper switches to 1.5 px for its borders and back,
			// and width 0 afterwards leaves fillPaint drawing hairlines.
			fillPaint.setStrokeWidth(8);
			drawScreenBars(canvas, db);
			drawWifiBars(canvas, db);
			drawGradientTrail(canvas, db);
			fillPaint.setStrokeWidth(0);
			// All translations now cancel out, so the canvas ends where onDraw found it before
			// super.onDraw.
			canvas.translate(0, -chargingIcon.getHeight()/2);
		} // if
		// The helper is closed whether or not open succeeded.
		db.helper.close();
		super.onDraw(canvas);
	} // onDraw

	/**
	 * Draws the CPU strip at trailY = (int)(32 * density - 4), 44 at density 1.5, as white
	 * segments whose alpha follows each row's level, then fades the last alpha to transparent out
	 * to now.
	 */
	private void drawGradientTrail(Canvas canvas, EventDatabase db) {
		int level, offsetX, trailY;
		float density;
		int pastGraph = -chargingIcon.getWidth();
		long p48 = new Date().getTime();
		density = chargingIcon.getDensity() / 160f;
		trailY = (int) (32 * density - 4);
		Cursor cursor = db.queryCpuEvents();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				fillPaint.setColor(Color.WHITE);
				// Nothing is drawn, not even the borders, unless CpuInfo.cpuCount is positive and
				// at least one row exists.
				if (CpuInfo.cpuCount > 0) {
					// Draw border lines
					fillPaint.setColor(Color.WHITE);
					fillPaint.setStrokeWidth(1.5f);
					canvas.drawLine(pastGraph, trailY-4, graphWidth, trailY-4, fillPaint);
					canvas.drawLine(pastGraph, trailY+4, graphWidth, trailY+4, fillPaint);
					fillPaint.setStrokeWidth(8);
					// Draw gradient
					int offs = Color.WHITE;
					while (!cursor.isAfterLast()) {
						long dt = cursor.getLong(1);
						level = cursor.getInt(2);
						offsetX = graphWidth
							- (int) (((double) p48 - dt) * graphWidth / (60 * 60 * 48 * 1000.0));
						// pg starts the segment at the previous row's x, or one pixel left of this
						// x when rows share or reverse x, so every row paints at least 1 px; the
						// first segment starts at -iconWidth.
						int pg = Math.min(pastGraph, offsetX - 1);
						// The alpha curve 2L - L*L/100 rises fast and then flattens: level 25
						// gives 44, 50 gives 75 and 100 gives 100; scaling to 0..255 turns 50 into
						// 191.
						int power = 
								level * 2 - (int) (level * level / 100f);
						power = power * 255/100;
						// Keeps white's RGB and replaces the top byte with the alpha.
						offs = (offs & 0x00ffffff) | (power << 24);
						fillPaint.setColor(offs);
						canvas.drawLine(pg, trailY, offsetX, trailY, fillPaint);
						pastGraph = offsetX;
						// After the last row, a gradient from its color to fully transparent 0
						// fills from its x to now; the shader is cleared below so later draws are
						// not tinted.
						if (!cursor.moveToNext()) {
							fillPaint.setShader(
									new LinearGradient(offsetX, 0, graphWidth, 0, offs, 0, Shader.TileMode.CLAMP));
							canvas.drawLine(offsetX, trailY, graphWidth, trailY, fillPaint);
						} 
					}
				}
			}
			fillPaint.setShader(null);
			cursor.close();
		}
	}

	/**
	 * Draws the Wi-Fi strip at trailY = (int)(16 * density - 4), 20 at density 1.5, between
	 * borders 4 px above and below that are drawn even when there are no rows.
	 */
	private void drawWifiBars(Canvas canvas, EventDatabase db) {
		int level, offsetX, trailY;
		float density;
		int pastGraph = -chargingIcon.getWidth();
		long p48 = new Date().getTime();
		density = chargingIcon.getDensity() / 160f;
		trailY = (int) (16 * density - 4);
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStrokeWidth(1.5f);
		// Draw border lines
		canvas.drawLine(pastGraph, trailY-4, graphWidth, trailY-4, fillPaint);
		canvas.drawLine(pastGraph, trailY+4, graphWidth, trailY+4, fillPaint);
		
		fillPaint.setStrokeWidth(8);
		Cursor cursor = db.queryWifiEvents();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				WifiManager wifiManager = (WifiManager) 
						context.getSystemService(Context.WIFI_SERVICE);
				// The connection info is read once, before the rows, and is used only for the last
				// row.
				WifiInfo conInfo = wifiManager.getConnectionInfo();
				while (!cursor.isAfterLast()) {
					long dt = cursor.getLong(1);
					level = cursor.getInt(2);
					offsetX = graphWidth
							- (int) (((double) p48 - dt) * graphWidth / (60 * 60 * 48 * 1000.0));
					// Column 2 sets the color: 0 is transparent, 1 is half-white, and any other
					// value is opaque white.
					if (level == 0) { // disabled
						fillPaint.setColor(Color.TRANSPARENT);
					} else if (level == 1) { // enabled
						fillPaint.setColor(0x80ffffff);
					} else { // connected
						fillPaint.setColor(Color.WHITE);
					}
					// moveToNext both supplies the next row's time as this bar's end and advances
					// the loop to that row.
					if (cursor.moveToNext()) {
						dt = cursor.getLong(1); // time to
						canvas.drawLine(offsetX, trailY,
								graphWidth - (int) (((double) p48 - dt) * graphWidth / (60 * 60 * 48 * 1000.0)), trailY, 
								fillPaint);
					} else { /* Draw until now */
						// If current wi-fi state is enabled / disabled 
						if (wifiManager.isWifiEnabled()) {
							// Enabled with a nonzero IP is drawn opaque white and enabled without
							// one half-white, matching the row colors above.
							if (conInfo != null && conInfo.getIpAddress() != 0) {
								fillPaint.setColor(Color.WHITE);
							} else {
								fillPaint.setColor(0x80ffffff);
							}
						} else {
							fillPaint.setColor(Color.TRANSPARENT);
						}
						canvas.drawLine(offsetX, trailY,
								graphWidth, trailY, fillPaint);
					}
				}
			}
			cursor.close();
		}
	}

	/**
	 * Screen-on bar drawn at y = -4, between borders at -8 and 0. Only screen-on rows draw, from
	 * their x to the next row's x, or to now for the last row.
	 */
	private void drawScreenBars(Canvas canvas, EventDatabase db) {
		int offsetX, trailY;
		long p48 = new Date().getTime();
		int pastGraph = graphWidth
				- (int) (graphWidth * (p48 - 60 * 60 * 48 * 1000.0) / (60 * 60 * 48 * 1000.0));
		trailY = (int) -8;
		boolean screenOn = false;
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStrokeWidth(1.5f);
		canvas.drawLine(pastGraph, trailY, graphWidth, trailY, fillPaint);
		trailY += 8;
		canvas.drawLine(pastGraph, trailY, graphWidth, trailY, fillPaint);
		fillPaint.setStrokeWidth(8);
		Cursor cursor = db.queryScreenEvents();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					long dt = cursor.getLong(1);
					// Screen-on rows move the cursor inside the branch while other rows advance in
					// the else, so the loop visits each row once and only screen-on rows draw.
					screenOn = cursor.getInt(2) > 0;
					if (screenOn) {
						offsetX = graphWidth
								- (int) (((double) p48 - dt) * graphWidth / (60 * 60 * 48 * 1000.0));
						int endX = offsetX;
						int nextTime = 0;
						if (cursor.moveToNext()) {
							nextTime = graphWidth
									- (int) (graphWidth * ((double) p48 - cursor
											.getLong(1)) / (60 * 60 * 48 * 1000.0));
							endX = nextTime;
						} else {
							// graphWidth * 0 / 48h leaves endX = graphWidth, the current time.
							endX = graphWidth
									- (int) (graphWidth * ((double) p48 - p48) / (60 * 60 * 48 * 1000.0));
						}
						// doW keeps a bar at least 1 px wide when the next row shares its x.
						int doW = Math.min(offsetX, endX - 1);
						canvas.drawLine(doW, -4, endX, -4, fillPaint);
					} else {
						cursor.moveToNext();
					}
				} 
			}
	
			cursor.close();
		}
	}
}
