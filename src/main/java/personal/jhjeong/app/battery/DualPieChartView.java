/*
 * Two-slice pie chart. On every draw it copies the first entries of the CpuInfo source's
 * systemLoad and userLoad into its slice percents, and then the base class paints them.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.graphics.Canvas;

final class DualPieChartView extends PieChartView {

	final BatteryActivityS activity;
	
	CpuInfo source;

	public DualPieChartView(final BatteryActivityS activity, Context context,
			CpuInfo source) {
		super(activity, context, new int[] { 0xff888888, 0xffcccccc });
		this.activity = activity;
		slicePercents = new float[] { 0f, 0f };
		this.source = source;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		slicePercents[0] = source.systemLoad[0];
		slicePercents[1] = source.userLoad[0];
		super.onDraw(canvas);
	}
}
