/*
 * A preference that previews the widget in two styles, basic and circle, and lets the user pick
 * one with two radio buttons. onBindView keeps the view, checks the button for the saved battery
 * type, attaches a listener to each button that is given the other button, and then calls
 * updateViews. updateViews fills both previews from BatteryService's static status and estimate.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class WidgetPreviewPreference extends Preference {
	Context context;
	View view = null;

	public WidgetPreviewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WidgetPreviewPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

    final void updateViews() {
        // Needs the service started, both status objects set and a bound view; otherwise nothing
        // changes, so a call before onBindView does nothing.
        if(BatteryService.started && BatteryService.estimation != null && BatteryService.batteryStatus != null && view != null) {
            // widgetTextColor takes getBkColor's value and widgetShadowColor takes getFontColor's,
            // and the shadow color is used only to draw the circle bitmap.
            int widgetTextColor = BatteryPreferences.getBkColor(context);
            int widgetShadowColor = BatteryPreferences.getFontColor(context);
            // Remaining minutes come from the estimate, while level, temperature and plug state
            // come from batteryStatus.
            int leftMinutes = BatteryService.estimation.remainingTime;
            ((ImageView)view.findViewById(R.id.Battery)).setImageResource(BatteryService.getBatteryIconResource(BatteryService.batteryStatus.level));
            ((TextView)view.findViewById(R.id.Left)).setText(String.valueOf(BatteryService.batteryStatus.level));
            ((TextView)view.findViewById(R.id.Left)).setTextColor(widgetTextColor);
            ((TextView)view.findViewById(R.id.PSymbol)).setTextColor(widgetTextColor);
            ((TextView)view.findViewById(R.id.Temperature)).setText(BatteryService.formatTemperature(context, BatteryService.batteryStatus.temperature));
            ((TextView)view.findViewById(R.id.Temperature)).setTextColor(widgetTextColor);
            // Zero or fewer minutes hides the estimate but keeps its space. Over 60 shows whole
            // hours, otherwise minutes; for example, 150 shows 2h and 60 shows 60m.
            view.findViewById(R.id.Estimation).setVisibility((leftMinutes > 0)? View.VISIBLE: View.INVISIBLE);
            ((TextView)view.findViewById(R.id.Estimation)).setText((leftMinutes > 60)? (leftMinutes/60)+"h": leftMinutes+"m");
            ((TextView)view.findViewById(R.id.Estimation)).setTextColor(widgetTextColor);
            ((ImageView)view.findViewById(R.id.Background)).setImageBitmap(BatteryService.loadBackground(context, BatteryService.bgDrawable, BatteryService.bgFile1x1Name));
            // Shown only while the status reports plugged > 0.
            view.findViewById(R.id.Charging).setVisibility((BatteryService.batteryStatus.plugged > 0)? View.VISIBLE: View.INVISIBLE);

            ((TextView)view.findViewById(R.id.Left_circle)).setText(String.valueOf(BatteryService.batteryStatus.level));
            ((TextView)view.findViewById(R.id.Left_circle)).setTextColor(widgetTextColor);
            ((TextView)view.findViewById(R.id.PSymbol_circle)).setTextColor(widgetTextColor);
            ((TextView)view.findViewById(R.id.Temperature_circle)).setText(BatteryService.formatTemperature(context, BatteryService.batteryStatus.temperature));
            ((TextView)view.findViewById(R.id.Temperature_circle)).setTextColor(widgetTextColor);
            // The circle preview follows the same rules for its own views.
            view.findViewById(R.id.Estimation_circle).setVisibility((leftMinutes > 0)? View.VISIBLE: View.INVISIBLE);
            ((TextView)view.findViewById(R.id.Estimation_circle)).setText((leftMinutes > 60)? (leftMinutes/60)+"h": leftMinutes+"m");
            ((TextView)view.findViewById(R.id.Estimation_circle)).setTextColor(widgetTextColor);
            ((ImageView)view.findViewById(R.id.Background_circle)).setImageBitmap(BatteryService.createBatteryCircleBitmap(BatteryService.batteryStatus.level, widgetShadowColor,false, BatteryService.batteryStatus.plugged > 0));
        }
    }

    @Override
	protected void onBindView(View view) {
        // Type 0 checks the basic button, and any other value checks the circle button.
        int sel = BatteryPreferences.getBatteryType(context);
		this.view = view;
        RadioButton rb1 = (RadioButton) this.view.findViewById(R.id.basic);
        RadioButton rb2 = (RadioButton) this.view.findViewById(R.id.circle);
        // The buttons are set before the listeners below are attached, so these setChecked calls
        // do not reach the new listeners.
        rb1.setChecked(false); rb2.setChecked(false);
        if(sel == 0) rb1.setChecked(true);
        else rb2.setChecked(true);
        // Each listener receives the opposite button.
        rb1.setOnCheckedChangeListener(new BatteryTypeZeroListener(this, rb2));
        rb2.setOnCheckedChangeListener(new BatteryTypeOneListener(this, rb1));
        // Runs after this.view is set, which updateViews requires.
        this.updateViews();
		super.onBindView(view);
	}
}
