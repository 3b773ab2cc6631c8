/*
 * A preference whose bound view previews the battery notification. On each bind it keeps the view
 * and reads BatteryService's static state. When the service has started and an estimate exists, it
 * fills in the background, icon, level, temperature, estimate text and colors; otherwise the
 * layout stays as inflated.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NotifyPreviewPreference extends Preference {
	Context context;
	View view = null;

	public NotifyPreviewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public NotifyPreviewPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onBindView(View view) {
		this.view = view;
		// Both static values must be set; otherwise only the superclass binding runs.
		if(BatteryService.started && BatteryService.estimation != null) {
			String text = null;
			int mins = BatteryService.estimation.remainingTime;
			int level = BatteryService.estimation.level;
			Resources r = context.getResources();
			this.view.findViewById(R.id.InNotification).setBackgroundResource(R.drawable.tile);
			// A lastPlugged value above 0 picks the notify_c strings; 0 or less picks the
			// notify_nc strings.
			if(BatteryService.estimation.lastPlugged > 0) {
				// Over 60 minutes uses the hour string with whole hours and the next hour; for
				// example, 150 minutes gives 2 and 3 and the label for 3. Exactly 60 uses the
				// minute string.
				if(mins > 60) text = r.getString(R.string.notify_c_hour, mins/60, (mins/60)+1, r.getString(BatteryService.getHourLabelResource((mins/60)+1)), BatteryService.formatEstimatedTime(context, mins));
				else text = r.getString(R.string.notify_c_minute, mins, BatteryService.formatEstimatedTime(context, mins));
				// At level 100 the full label replaces the estimate text built above.
				if(level == 100) text = r.getString(R.string.full_label);
			}
			else {
				if(mins > 60) text = r.getString(R.string.notify_nc_hour, mins/60, (mins/60)+1, r.getString(BatteryService.getHourLabelResource((mins/60)+1)), BatteryService.formatEstimatedTime(context, mins));
				else text = r.getString(R.string.notify_nc_minute, mins, BatteryService.formatEstimatedTime(context, mins));
			}
			((ImageView)this.view.findViewById(R.id.Battery)).setImageResource(BatteryService.getBatteryIconResource(BatteryService.estimation.level));
			((TextView)this.view.findViewById(R.id.Left)).setText(String.valueOf(BatteryService.estimation.level) + "%");
			((TextView)this.view.findViewById(R.id.Left)).setTextColor(BatteryService.textColor);
			// A temperature of exactly 0 hides the field but keeps its space in the layout.
			if(BatteryService.estimation.temperature == 0) this.view.findViewById(R.id.Temperature).setVisibility(View.INVISIBLE);
			else{
				this.view.findViewById(R.id.Temperature).setVisibility(View.VISIBLE);
				((TextView)this.view.findViewById(R.id.Temperature)).setText(BatteryService.formatTemperature(context, BatteryService.estimation.temperature));
			}
			((TextView)this.view.findViewById(R.id.Temperature)).setTextColor(BatteryService.textColor);
			((TextView)this.view.findViewById(R.id.EstimationText)).setText(text);
			((TextView)this.view.findViewById(R.id.EstimationText)).setTextColor(BatteryService.notification.colors.titleColor);
			((ImageView)this.view.findViewById(R.id.Background)).setImageResource(BatteryService.bgDrawable);
			// The Burn view is always removed from layout in this branch.
			this.view.findViewById(R.id.Burn).setVisibility(View.GONE);
		}
		super.onBindView(view);
	}
}
