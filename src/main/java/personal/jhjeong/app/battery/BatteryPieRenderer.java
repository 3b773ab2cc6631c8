/*
 * Paints a two-slice pie onto whatever canvas it is given, shared by the pie views. The first
 * slice starts at -75 degrees, the second continues where it ends, and an outline oval is drawn
 * last over both; setColors changes all three paints at once.
 */
package personal.jhjeong.app.battery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

final class BatteryPieRenderer
{
  final BatteryActivity activity;
  Bitmap bitmap;
  Paint chargePaint, dischargePaint;
  Canvas canvas;
  Paint outlinePaint;
  
  BatteryPieRenderer(BatteryActivity context)
  {
    this.activity = context;
    this.bitmap = null;
    this.canvas = null;
    this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.outlinePaint.setStyle(Paint.Style.STROKE);
    this.outlinePaint.setStrokeWidth(3.f);
    this.chargePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.chargePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.dischargePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.dischargePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    // The outline and second slice share one colour; the first slice uses the same hue at lower
    // alpha.
    setColors(0xcf7c6757, 0x507c6757, 0xcf7c6757);
  }
  
  final void setColors(int outline, int charge, int discharge)
  {
    this.outlinePaint.setColor(outline);
    this.chargePaint.setColor(charge);
    this.dischargePaint.setColor(discharge);
  }
  
  final Bitmap drawPie(Canvas canvas, int charge, int discharge)
  {
    int w = canvas.getWidth(), h = canvas.getHeight();
    final RectF rect = new RectF(2, 2, w - 2, h - 2);
    // Percent to degrees in integer math: 25 gives 90 and 33 gives 118, so slices may fall short
    // of a full turn.
    canvas.drawArc(rect, -75, charge * 360 / 100, true, this.chargePaint);
    canvas.drawArc(rect, charge * 360 / 100 - 75, discharge * 360 / 100, true, this.dischargePaint);
    canvas.drawOval(rect, this.outlinePaint);
    return this.bitmap;
  }
}
