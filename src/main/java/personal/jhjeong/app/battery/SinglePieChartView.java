/*
 * Pie chart with a single gray slice whose percent starts at zero. Its onDraw only defers to
 * PieChartView, so whatever sets slicePercents[0] controls how much of the circle is filled.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.graphics.Canvas;

final class SinglePieChartView extends PieChartView{
	
	final BatteryActivityS activity;

	public SinglePieChartView(final BatteryActivityS activity, Context context) {
		super(activity, context, new int[] {0xff888888});
		this.activity = activity;
		slicePercents = new float[] {0};
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
