/*
 * Draws a pie whose first slice is always empty and whose second slice is level percent; level
 * starts at 0, so until it changes only the outline appears.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

final class ZeroPieView extends View
{
  final BatteryActivity activity;
  BatteryPieRenderer pieRenderer;
  int level;
  
  public ZeroPieView(BatteryActivity activity, Context context, BatteryPieRenderer renderer)
  {
    super(context);
    this.activity = activity;
    this.pieRenderer = renderer;
    this.level = 0;
  }
  
  @Override
  protected final void onDraw(Canvas canvas)
  {
    this.pieRenderer.drawPie(canvas, 0, this.level);
    super.onDraw(canvas);
  }
}
