package personal.jhjeong.app.battery;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

/*
 *	Updates the battery screen: status, charge animation, system monitor and startup panels.
 */
final class BatteryMessageHandler extends Handler {
	final BatteryActivityS activity;
	
	BatteryMessageHandler(BatteryActivityS activity) {
		this.activity = activity;
	}

	/**
	 * Runs only while the activity is not finishing, so every later message is dropped and the
	 * self-posting chains for cases 2, 4 and 6 stop.
	 */
	@Override
	public final void handleMessage (Message msg) {
		// Shared by cases 1 and 2, which show this static level icon while unplugged.
		final int batteryIconId=BatteryService.getBatteryIconResource(activity.batteryStatus.level);
		if(!activity.isFinishing()) {
			
			switch(msg.what) {
			case 1:	// battery status changed
				if(activity.pendingRefresh) {
					if("".equalsIgnoreCase("myself")) {
						int unpluggedPercent=activity.prefs.getInt("unpluggedPercent", 0);
						long unpluggedTime=activity.prefs.getLong("unpluggedTime", 0);
						int secondsSinceUnplugged=(int)((new Date().getTime()-unpluggedTime)/1000L);
						
						if(activity.batteryStatus.plugged==0) {	// on battery
							int decreased;
							if(secondsSinceUnplugged>30*60 && secondsSinceUnplugged<30*24*3600 && (decreased = unpluggedPercent - activity.batteryStatus.level)>0) {
								((TextView)activity.rootView.findViewById(R.id.MinutesPer1Now)).setTextColor( secondsSinceUnplugged>3*3600 ? 0xFFFFFFFF : 0x80FFFFFF);
								((TextView)activity.rootView.findViewById(R.id.MinutesPer1Now)).setText(activity.getString(R.string.minutes_per_1_short_now_label, secondsSinceUnplugged/decreased/(float)60));
								ToastUtil.showToast(activity, DateUtils.formatDateTime(activity, unpluggedTime, DateUtils.FORMAT_SHOW_TIME) + ", " + unpluggedPercent + ", " + secondsSinceUnplugged);
							} else {
								ToastUtil.showToast(activity, DateUtils.formatDateTime(activity, unpluggedTime, DateUtils.FORMAT_SHOW_TIME) + ", " + unpluggedPercent);
							}
						}
					}
					
					((TextView)activity.rootView.findViewById(R.id.TechText)).setText("(" + activity.batteryStatus.technology + ")");
					// health is used directly as an index, so it must lie within the BatteryHealth
					// array.
					activity.healthText.setText(activity.getResources().getStringArray(R.array.BatteryHealth)[activity.batteryStatus.health]);
					activity.rootView.findViewById(R.id.MinutesPer1).setSelected(true);	// marquee
					activity.applyLockPattern(activity.lockPattern);
					// Cleared so technology, health and the lock pattern are applied once per
					// refresh request, not on every status message.
					activity.pendingRefresh = false;
				}
				
				// show temperature
				if(activity.batteryStatus.temperature==0) {	// not supported
					activity.temperatureText.setVisibility(View.INVISIBLE);
				} else {
					activity.temperatureText.setVisibility(View.VISIBLE);
					activity.temperatureText.setText(BatteryService.formatTemperature(activity, activity.batteryStatus.temperature));
				}

				activity.voltageText.setText(String.format("%.3f V", BatteryService.reduceBelowTen(activity.batteryStatus.voltage)));
				activity.levelText.setText(String.valueOf(activity.batteryStatus.level));
				((ImageView)activity.rootView.findViewById(R.id.Charging)).setVisibility(activity.batteryStatus.plugged > 0 ? View.VISIBLE : View.INVISIBLE);
				// Hidden on every update and shown again below only when the estimate asks for the
				// mark.
				activity.chargeIndicator.setVisibility(View.INVISIBLE);
				
				if(BatteryService.started) {
					boolean showMark = BatteryService.estimation.shouldShowMark();
					int minute = BatteryService.estimation.remainingMinutes;
					if(activity.batteryStatus.plugged > 0) {
						((TextView)activity.rootView.findViewById(R.id.MinutesPer1)).setText(activity.getString(R.string.minutes_per_1_short_label, BatteryService.estimation.chargeMinutesPerPercent) 
								+ activity.getString(R.string.minutes_per_1_short_now_label, BatteryService.estimation.chargeSecondsPerPercent / (float)60));
					} else {
						((TextView)activity.rootView.findViewById(R.id.MinutesPer1)).setText(activity.getString(R.string.minutes_per_1_short_label, BatteryService.secondsPerPercent / (float)60) 
								+ activity.getString(R.string.minutes_per_1_short_now_label, BatteryService.secondsPerPercent / (float)60));
					}
					
					// to time text & label on board
					activity.timeText.setText(minute > 60 ? (minute / 60) + "h" : (minute) + "m");
					// Hours are truncated: 150 minutes shows "2h", and exactly 60 still shows
					// "60m". A zero or negative estimate hides the text.
					activity.timeText.setVisibility(minute > 0 ? View.VISIBLE : View.INVISIBLE);
					
					String text;
					if(activity.batteryStatus.plugged > 0) {
						if(minute > 60) {
							// Gives the hour range around the estimate: 150 minutes yields 2 and
							// 3, with the hour label chosen for 3.
							text = activity.getString(R.string.notify_c_hour, minute / 60, (minute / 60) + 1, activity.getString(BatteryService.getHourLabelResource((minute / 60) + 1)), BatteryService.formatEstimatedTime(activity, minute));
						} else if(minute > 0) {
							text = activity.getString(R.string.notify_c_minute, minute, BatteryService.formatEstimatedTime(activity, minute));
						} else {
							text = activity.getString(R.string.monitoring_label1);	// Estimating..
						}
						
						// A full battery overrides any charging estimate.
						if(activity.batteryStatus.level==100)
							text = activity.getString(R.string.full_label);
						
						if(activity.dialogHolder!=null) {
							activity.dialogHolder.dialog.dismiss();
						}

					} else {
						if(minute > 60) {
							text = activity.getString(R.string.notify_nc_hour, minute / 60, (minute / 60) + 1, activity.getString(BatteryService.getHourLabelResource((minute / 60) + 1)), BatteryService.formatEstimatedTime(activity, minute));
						} else if(minute > 0) {
							text = activity.getString(R.string.notify_nc_minute, minute, BatteryService.formatEstimatedTime(activity, minute));
						} else {
							text = activity.getString(R.string.monitoring_label1);
						}
						
						if(activity.rankingTable.running) {
							// start time is kept as elapsed realtime in microseconds
							int minutesOnBattery = (int)((SystemClock.elapsedRealtime()*1000L - activity.rankingTable.startMicros)/1000000L/60L);
							if(minutesOnBattery > 0) {
								if(minutesOnBattery >= 60) {
									text += String.format("(%d%s %d%s %s)", minutesOnBattery/60, activity.getString(BatteryService.getHourLabelResource(minutesOnBattery/60)), minutesOnBattery%60, activity.getString(R.string.minute_label), activity.getString(R.string.on_battery_label));	// 4시간30분 동안 사용 중 
								} else {
									text += String.format("(%d%s %s)", minutesOnBattery, activity.getString(R.string.minute_label), activity.getString(R.string.on_battery_label));	// 45분 동안 사용 중
								}
							}
						}
					}
					
					activity.estimateText.setText(text);
					if(showMark) {
						activity.chargeIndicator.setVisibility(View.VISIBLE);
					}
				} else {
					activity.timeText.setVisibility(View.INVISIBLE);
				}
				
				if(activity.batteryStatus.plugged > 0 ) {
					// The hasMessages guard keeps a single animation chain across repeated status
					// updates, and arg1 0 starts from the first frame.
					if(!activity.messageHandler.hasMessages(2) && activity.batteryStatus.level != 100) {
						// start charge animation
						Message msg2=activity.messageHandler.obtainMessage(2, 0, 0);	// level, count
						activity.messageHandler.sendMessage(msg2);
					}
				} else {
					// draw battery image
					activity.batteryIcon.setImageResource(batteryIconId);
				}
				// A change in plug state hides the CPU and memory panels.
				if(activity.batteryStatus.lastPlugged != activity.batteryStatus.plugged) {
					activity.setCpuVisible(false);
					activity.setMemVisible(false);
				}
				break;
			
			case 2:	// charge animation
				// The message being handled is already out of the queue, so this fails only if
				// another frame was queued. Reaching 100 or unplugging ends the chain because
				// nothing is posted again.
				if(!activity.messageHandler.hasMessages(2) && activity.batteryStatus.level != 100) {
					
					if(activity.batteryStatus.plugged > 0) {
						int animStep = msg.arg1;
						final int[] batteryIconLevels={R.drawable.battery0, R.drawable.battery1, R.drawable.battery2, R.drawable.battery75_85, R.drawable.battery95_100};
						activity.batteryIcon.setImageResource(batteryIconLevels[animStep]);
						activity.chargeAnimView.setVisibility(View.VISIBLE);
						Animation animation=AnimationUtils.loadAnimation(activity, R.anim.show_ani_from_d);
						activity.chargeAnimView.startAnimation(animation);
						// The started animation still draws the view, and once it ends the view
						// stays hidden.
						activity.chargeAnimView.setVisibility(View.INVISIBLE);
						// Frames cycle 0 to 4 every 3 s, and arg2 counts the frames shown.
						animStep=(animStep+1)%(batteryIconLevels.length);
						activity.messageHandler.sendMessageDelayed(activity.messageHandler.obtainMessage(2, animStep, msg.arg2+1), 3000);
					} else {
						activity.batteryIcon.setImageResource(batteryIconId);
					}
				}
				break;
				
			case 4:		// show system info
				// The task posts itself again every 3 s even while the panel is hidden, so updates
				// resume when it is shown.
				if(activity.memoryPanel!=null && activity.memoryPanel.getVisibility()==View.VISIBLE) {
					activity.cpuInfo.update();
					activity.cpuGraph.invalidate();
					if(activity.cpuInfo.frequencyKHz <=0) {
						// Without a known frequency the core count is shown. User plus system is
						// capped at 100.
						activity.cpuText.setText(String.format("%d%% (x%d)", Math.min(100, activity.cpuInfo.userPercents[0]+activity.cpuInfo.systemPercents[0]), CpuInfo.cpuCount));
					} else {
						// Below 1,000,000 kHz this shows MHz (800000 → 800MHz), otherwise GHz with
						// one decimal (1500000 → 1.5GHz).
						if(activity.cpuInfo.frequencyKHz < 1000000) {
							activity.cpuText.setText(String.format("%d%%(%dMHz)", Math.min(100, activity.cpuInfo.userPercents[0]+activity.cpuInfo.systemPercents[0]), activity.cpuInfo.frequencyKHz/1000));
						} else {
							activity.cpuText.setText(String.format("%d%%(%.1fGHz)", Math.min(100, activity.cpuInfo.userPercents[0]+activity.cpuInfo.systemPercents[0]), activity.cpuInfo.frequencyKHz/(float)1000000));
						}
					}
					activity.userText.setText(String.valueOf(activity.cpuInfo.userPercents[0]));
					activity.systemText.setText(String.valueOf(activity.cpuInfo.systemPercents[0]));
					
					// memory is refreshed every few rounds
					if(msg.arg1 > 5) {
						// Integer percent of used memory: total 2,000,000 and free 500,000 give
						// 75.
						activity.pieChart.slicePercents[0] = (activity.memoryMonitor.totalMemory-activity.memoryMonitor.getFreeMemory()) * 100 / activity.memoryMonitor.totalMemory;
						activity.pieChart.invalidate();
						activity.memText.setText(String.valueOf(activity.memoryMonitor.getFreeMemory()/1024));
						((TextView)activity.memoryPanel.findViewById(R.id.MemTotal)).setText(String.valueOf(MemoryMonitor.readTotalMemory()/1024));
						// Reset so the next round posts arg1 0, which refreshes memory every
						// seventh round, about every 21 s.
						msg.arg1 = -1;
					}
				}
				activity.messageHandler.sendMessageDelayed(activity.messageHandler.obtainMessage(4, msg.arg1+1, 0), 3000);
				break;
				
			case 5:		// show checked views
				// lockPattern bits: 1 is the CPU panel, 2 the memory panel, 16 the folding panel.
				if( (activity.lockPattern & 1) > 0 ) {	// cpu
					activity.setCpuVisible(true);
					activity.cpuPanel.setVisibility(View.VISIBLE);
				}
				if( (activity.lockPattern & 2) >0 ) {	// mem
					activity.setMemVisible(true);
					activity.memPanel.setVisibility(View.VISIBLE);
				}
				if( (activity.lockPattern & 16) > 0 ) {	// inside
					activity.showFolding();
					activity.foldPanel.setVisibility(View.VISIBLE);
				}
				((ViewGroup)activity.scrollContainer.getChildAt(0)).setVisibility(View.VISIBLE);
				if(activity.loadingDialog!=null) {
					// Any exception from dismiss is swallowed, and the panels above are already
					// shown.
					try {
						activity.loadingDialog.dismiss();
					} catch(Exception e) {
						
					}
				}
				break;
				
			case 6:		// authorization check
				// Counts down. Each non-negative arg1 shows the failure toast and posts arg1−1
				// after 1 s. Starting at 3 gives four toasts, then the activity finishes at −1.
				if(msg.arg1<0) {
					activity.finish();
					break;
				}
				
				if(!activity.isFinishing()) {
					ToastUtil.showToastResource(activity, R.string.autho_fail_label);	// failed
					Message msg2=obtainMessage(6, msg.arg1-1, 0);
					sendMessageDelayed(msg2, 1000);	// checking
				}
				break;
				
			case 8:		// process memory list
				if(!activity.isFinishing()) {
					// obj must be a List<ActivityEntry> or null, and null means the entries are
					// fetched here.
					List<ActivityEntry> ae = (List<ActivityEntry>)msg.obj;
					LinearLayout pssLayout = (LinearLayout)activity.memoryPanel.findViewById(R.id.PSSLayout);

					if(ae == null) {
						ae = activity.getProcessEntries();
					}

					for(ActivityEntry e : ae) {

						View appInfo = activity.inflate(R.layout.app_info);
						appInfo.findViewById(R.id.color).setVisibility(View.GONE); 
						appInfo.findViewById(R.id.icon).setVisibility(View.GONE); 
						((TextView)appInfo.findViewById(R.id.name)).setTextSize(10);
						((TextView)appInfo.findViewById(R.id.name)).setText(e.label);
						((TextView)appInfo.findViewById(R.id.percent)).setTextSize(10);
						((TextView)appInfo.findViewById(R.id.percent)).setText(String.format(" %.1fMB", e.value/1024f));
						
						// Each row shows value ÷1024 as MB, e.g. 51200 → " 50.0MB", with the color
						// and icon columns hidden.
						pssLayout.addView(appInfo);
						pssLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.show_ani3));
					}
					
					// To allow scrolling inside the enclosing ScrollView
					activity.memoryPanel.findViewById(R.id.MemScrollView).setOnTouchListener(new TouchInterceptListener(activity));
				}
				
				break;
			}
		}
		super.handleMessage(msg);
	}
}
