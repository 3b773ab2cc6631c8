/*
 * Base pie chart view. setSliceColors makes one filled Paint per color. onDraw sweeps one arc per
 * paint, clockwise from the top, each covering its slicePercents entry as a share of 360 degrees,
 * and then outlines the circle in gray. Subclasses and panel code set slicePercents, which must be
 * at least as long as the color array.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;

class PieChartView extends View {
	
	final BatteryActivityS activity;

	Paint borderPaint;
	Paint[] slicePaints;
	/**
	 * Percent values out of 100, indexed in step with slicePaints. The constructor does not set
	 * this array, so it must be assigned before the first draw.
	 */
	float[] slicePercents;

	// Constructor
	public PieChartView(final BatteryActivityS activity, Context context, int[] sliceColors) {
		super(context);
		this.activity = activity;
		setSliceColors(sliceColors);
		this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.borderPaint
				.setStyle(android.graphics.Paint.Style.STROKE);
		this.borderPaint.setStrokeWidth(3.0f);
		this.borderPaint.setColor(0xff888888);
	}

	/**
	 * Replaces all the paints at once. The new array length decides how many slices onDraw draws.
	 */
	public final void setSliceColors(int[] colors) {
		slicePaints = new Paint[colors.length];
		for (int i = 0; i < colors.length; i++) {
			slicePaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
			slicePaints[i]
					.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
			slicePaints[i].setColor(colors[i]);
		}
	}

	// 조각 나눠진 pie 그려줌
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width, height, diameter;
		int offset;
		float startAngle;
			width = canvas.getWidth();
			height = canvas.getHeight();
			diameter = Math.min(width, height);
			// The oval is the largest centered circle, inset 2 pixels on each side so the 3-pixel
			// border stays visible. For example, a 300x200 canvas gives a diameter of 200 and an
			// oval from (52,2) to (248,198).
			RectF oval = new RectF((width - diameter) / 2 + 2, (height
					- diameter)
					/ 2 + 2, width - ((width - diameter) / 2 + 2), height
					- ((height - diameter) / 2 + 2));
			canvas.drawColor(0xff888888, PorterDuff.Mode.DST);
			for (startAngle = 0, offset = 0; offset < slicePaints.length; offset++) {
				// Subtracting 90 moves the start from Canvas's three o'clock to the top. For
				// example, 25 percent sweeps 90 degrees.
				canvas
						.drawArc(oval, startAngle - 90,
								slicePercents[offset] * 360.0f / 100,
								true, slicePaints[offset]);
				// startAngle keeps the fraction, so the next slice starts where this one ends.
				startAngle += slicePercents[offset] * 360.0f / 100;
			}
			canvas.drawOval(oval, borderPaint);
	}

}
