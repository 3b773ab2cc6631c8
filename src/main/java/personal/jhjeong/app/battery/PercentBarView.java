/*
 * Draws a horizontal white bar from the left edge to a share of the view's width. The share is
 * read from the percent field, out of 100, on each draw.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;

final class PercentBarView extends View {
	
	final BatteryActivityS activity;
	float percent;
	Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint strokePaint;

	// Constructor
	public PercentBarView(BatteryActivityS activity, Context context) {
		super(context);
		this.activity = activity;
		this.fillPaint
				.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
		this.fillPaint.setColor(0xffffffff);
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint
				.setStyle(android.graphics.Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(3.0f);
		this.strokePaint.setColor(0xff888888);
	}

	// draws a bar filled up to percent of the width
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width, height;
		// Subtracting 1 keeps the right and bottom edges inside the last pixel column and row.
		width = canvas.getWidth() - 1;
		height = canvas.getHeight() - 1;
		RectF oval = new RectF(0, 0, width, height);
		canvas.drawColor(0xffffff, PorterDuff.Mode.DST);
		// Example: a 201-pixel-wide canvas gives a rectangle width of 200, and a percent of 25
		// moves the right edge to 50.
		oval.right = oval.left + oval.width() * this.percent / 100f;
		canvas.drawRect(oval, fillPaint);
	}
}
