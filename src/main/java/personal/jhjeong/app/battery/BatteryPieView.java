/*
 * Shows CPU load as a pie, passing the first systemLoad entry as the first slice and the first
 * userLoad entry as the second to the shared renderer on every draw.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

final class BatteryPieView extends View
{
  CpuInfo cpuStats;
  BatteryPieRenderer pieRenderer;
  
  public BatteryPieView(Context context, BatteryPieRenderer renderer, CpuInfo state)
  {
    super(context);
    this.cpuStats = state;
    this.pieRenderer = renderer;
  }
  
  @Override
  protected final void onDraw(Canvas canvas)
  {
    this.pieRenderer.drawPie(canvas, this.cpuStats.systemLoad[0], this.cpuStats.userLoad[0]);
    super.onDraw(canvas);
  }
}
