/*
 * Drives the battery screen from messages: each msg.what selects a job that reads the activity's
 * receiver, estimation and stats fields and writes its views. What 1 redraws battery status and,
 * while plugged and below 100%, starts the what 2 charge animation. What 2 and what 4 repost
 * themselves every 3 seconds, and what 6 reposts every second with a falling count until it
 * finishes the activity. What 5 reveals the panels chosen in visibilityFlags, and what 8 fills the
 * process memory list. Once the activity is finishing no case runs, so every self-reposting loop
 * stops.
 */
package personal.jhjeong.app.battery;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

	@Override
	public final void handleMessage (Message msg) {
		// Resolved before the finishing check so that cases 1 and 2 can both draw the static level
		// icon when unplugged.
		final int batteryIconId=BatteryService.getBatteryIconResource(activity.batteryReceiver.level);
		if(!activity.isFinishing()) {
			
			switch(msg.what) {
			case 1:	// battery status changed
				// dataReady gates one-time setup (technology, health, marquee, charts) and is
				// cleared at the end, so later status messages only refresh the live values.
				if(activity.dataReady) {
					if("".equalsIgnoreCase("myself")) {
						int unpluggedPercent=activity.prefs.getInt("unpluggedPercent", 0);
						long unpluggedTime=activity.prefs.getLong("unpluggedTime", 0);
						int secondsSinceUnplugged=(int)((new Date().getTime()-unpluggedTime)/1000L);
						
						if(activity.batteryReceiver.plugged==0) {	// on battery
							int decreased;
							if(secondsSinceUnplugged>30*60 && secondsSinceUnplugged<30*24*3600 && (decreased = unpluggedPercent - activity.batteryReceiver.level)>0) {
								((TextView)activity.batteryView.findViewById(R.id.MinutesPer1Now)).setTextColor( secondsSinceUnplugged>3*3600 ? 0xFFFFFFFF : 0x80FFFFFF);
								((TextView)activity.batteryView.findViewById(R.id.MinutesPer1Now)).setText(activity.getString(R.string.minutes_per_1_short_now_label, secondsSinceUnplugged/decreased/(float)60));
								ToastUtil.showToast(activity, DateUtils.formatDateTime(activity, unpluggedTime, DateUtils.FORMAT_SHOW_TIME) + ", " + unpluggedPercent + ", " + secondsSinceUnplugged);
							} else {
								ToastUtil.showToast(activity, DateUtils.formatDateTime(activity, unpluggedTime, DateUtils.FORMAT_SHOW_TIME) + ", " + unpluggedPercent);
							}
						}
					}
					
					((TextView)activity.batteryView.findViewById(R.id.TechText)).setText("(" + activity.batteryReceiver.technology + ")");
					// The receiver's health value is used directly as an index into the
					// BatteryHealth string array.
					activity.healthText.setText(activity.getResources().getStringArray(R.array.BatteryHealth)[activity.batteryReceiver.health]);
					activity.batteryView.findViewById(R.id.MinutesPer1).setSelected(true);	// marquee
					activity.setupCharts(activity.visibilityFlags);
					activity.dataReady = false;
				}
				
				// show temperature
				if(activity.batteryReceiver.temperature==0) {	// not supported
					activity.temperatureText.setVisibility(View.INVISIBLE);
				} else {
					activity.temperatureText.setVisibility(View.VISIBLE);
					activity.temperatureText.setText(BatteryService.formatTemperature(activity, activity.batteryReceiver.temperature));
				}

				activity.voltageText.setText(String.format("%.3f V", BatteryService.reduceBelowTen(activity.batteryReceiver.voltage)));
				activity.leftText.setText(String.valueOf(activity.batteryReceiver.level));
				activity.batteryView.findViewById(R.id.Charging).setVisibility(activity.batteryReceiver.plugged > 0 ? View.VISIBLE : View.INVISIBLE);
				// The burn mark is hidden on every status update and shown again below only when
				// the estimation reports burning.
				activity.burnImage.setVisibility(View.INVISIBLE);
				
				// Without a started service there is no estimation, so only the short estimate is
				// hidden and the full text keeps its previous content.
				if(BatteryService.started) {
					boolean showMark = BatteryService.estimation.isBurning();
					int minute = BatteryService.estimation.remainingTime;
					if(activity.batteryReceiver.plugged > 0) {
						((TextView)activity.batteryView.findViewById(R.id.MinutesPer1)).setText(activity.getString(R.string.minutes_per_1_short_label, BatteryService.estimation.chargeRate / (float)60) 
								+ activity.getString(R.string.minutes_per_1_short_now_label, BatteryService.estimation.chargeRate / (float)60));
					} else {
						((TextView)activity.batteryView.findViewById(R.id.MinutesPer1)).setText(activity.getString(R.string.minutes_per_1_short_label, BatteryService.secondsPerPercent / (float)60) 
								+ activity.getString(R.string.minutes_per_1_short_now_label, BatteryService.secondsPerPercent / (float)60));
					}
					
					// to time text & label on board
					activity.estimationText.setText(minute > 60 ? (minute / 60) + "h" : (minute) + "m");
					// Example: 150 minutes shows "2h" (hours truncated), 45 shows "45m" and
					// exactly 60 shows "60m"; zero or less hides the text.
					activity.estimationText.setVisibility(minute > 0 ? View.VISIBLE : View.INVISIBLE);
					
					String text;
					if(activity.batteryReceiver.plugged > 0) {
						if(minute > 60) {
							// Above an hour the message gives a range from the truncated hour to
							// the next one: 150 minutes gives 2 and 3, with the hour label chosen
							// for 3.
							text = activity.getString(R.string.notify_c_hour, minute / 60, (minute / 60) + 1, activity.getString(BatteryService.getHourLabelResource((minute / 60) + 1)), BatteryService.formatEstimatedTime(activity, minute));
						} else if(minute > 0) {
							text = activity.getString(R.string.notify_c_minute, minute, BatteryService.formatEstimatedTime(activity, minute));
						} else {
							text = activity.getString(R.string.monitoring_label1);	// Estimating..
						}
						
						// A full battery replaces whichever estimate was chosen above.
						if(activity.batteryReceiver.level==100)
							text = activity.getString(R.string.full_label);
						
						// Any status dialog still open is dismissed whenever the device is
						// plugged.
						if(activity.statusHolder!=null) {
							activity.statusHolder.dialog.dismiss();
						}

					} else {
						if(minute > 60) {
							text = activity.getString(R.string.notify_nc_hour, minute / 60, (minute / 60) + 1, activity.getString(BatteryService.getHourLabelResource((minute / 60) + 1)), BatteryService.formatEstimatedTime(activity, minute));
						} else if(minute > 0) {
							text = activity.getString(R.string.notify_nc_minute, minute, BatteryService.formatEstimatedTime(activity, minute));
						} else {
							text = activity.getString(R.string.monitoring_label1);
						}
						
						// Time on battery is appended only while ranking runs and at least one
						// minute has passed; 270 minutes appends 4 hours 30 minutes, and 45
						// appends 45 minutes.
						if(activity.ranking.running) {
							// start time is kept as elapsed realtime in microseconds
							int minutesOnBattery = (int)((SystemClock.elapsedRealtime()*1000L - activity.ranking.startMicros)/1000000L/60L);
							if(minutesOnBattery > 0) {
								if(minutesOnBattery >= 60) {
									text += String.format("(%d%s %d%s %s)", minutesOnBattery/60, activity.getString(BatteryService.getHourLabelResource(minutesOnBattery/60)), minutesOnBattery%60, activity.getString(R.string.minute_label), activity.getString(R.string.on_battery_label));	// 4시간30분 동안 사용 중 
								} else {
									text += String.format("(%d%s %s)", minutesOnBattery, activity.getString(R.string.minute_label), activity.getString(R.string.on_battery_label));	// 45분 동안 사용 중
								}
							}
						}
					}
					
					activity.estimationFullText.setText(text);
					if(showMark) {
						activity.burnImage.setVisibility(View.VISIBLE);
					}
				} else {
					activity.estimationText.setVisibility(View.INVISIBLE);
				}
				
				if(activity.batteryReceiver.plugged > 0 ) {
					// hasMessages(2) keeps a single animation loop: a repeated plugged status does
					// not start a second one, and a full battery never starts it.
					if(!activity.handler.hasMessages(2) && activity.batteryReceiver.level != 100) {
						// start charge animation
						Message msg2=activity.handler.obtainMessage(2, 0, 0);	// level, count
						activity.handler.sendMessage(msg2);
					}
				} else {
					// draw battery image
					activity.batteryImage.setImageResource(batteryIconId);
				}
				// A change in plug state refreshes the device and app lists when they are shown.
				if(activity.batteryReceiver.lastPlugged != activity.batteryReceiver.plugged) {
					activity.refreshDeviceList(false);
					activity.refreshAppList(false);
				}
				break;
			
			case 2:	// charge animation
				// While this message runs it is no longer queued, so hasMessages(2) is true only
				// if another loop was posted, and this one then ends without rescheduling. The
				// loop also ends once the level reaches 100.
				if(!activity.handler.hasMessages(2) && activity.batteryReceiver.level != 100) {
					
					if(activity.batteryReceiver.plugged > 0) {
						int animStep = msg.arg1;
						// There are five frames, so animStep cycles 0,1,2,3,4,0 with the next
						// frame posted 3 seconds later, while arg2 counts the frames shown.
						final int[] batteryIconLevels={R.drawable.battery0, R.drawable.battery1, R.drawable.battery2, R.drawable.battery75_85, R.drawable.battery95_100};
						activity.batteryImage.setImageResource(batteryIconLevels[animStep]);
						activity.chargingAnimView.setVisibility(View.VISIBLE);
						Animation animation=AnimationUtils.loadAnimation(activity, R.anim.show_ani_from_d);
						activity.chargingAnimView.startAnimation(animation);
						// The view is set invisible right after the animation starts, so it stays
						// hidden once the animation ends.
						activity.chargingAnimView.setVisibility(View.INVISIBLE);
						animStep=(animStep+1)%(batteryIconLevels.length);
						activity.handler.sendMessageDelayed(activity.handler.obtainMessage(2, animStep, msg.arg2+1), 3000);
					} else {
						// When unplugged, the static level icon is restored and no next frame is
						// posted, so the loop stops.
						activity.batteryImage.setImageResource(batteryIconId);
					}
				}
				break;
				
			case 4:		// show system info
				// Stats are sampled only while the performance panel is visible, but the 3-second
				// repost below runs either way and keeps the round counter going.
				if(activity.perfView!=null && activity.perfView.getVisibility()==View.VISIBLE) {
					activity.cpuStats.update();
					activity.pieChart.invalidate();
					// Usage is user plus system, capped at 100. A frequency of zero or less shows
					// the CPU count instead. Otherwise currentFreq is scaled as kilohertz: 800000
					// shows 800MHz, and 1500000 shows 1.5GHz.
					if(activity.cpuStats.currentFreq <=0) {
						activity.cpuUsageText.setText(String.format("%d%% (x%d)", Math.min(100, activity.cpuStats.userPercent[0]+activity.cpuStats.systemPercent[0]), CpuInfo.cpuCount));
					} else {
						if(activity.cpuStats.currentFreq < 1000000) {
							activity.cpuUsageText.setText(String.format("%d%%(%dMHz)", Math.min(100, activity.cpuStats.userPercent[0]+activity.cpuStats.systemPercent[0]), activity.cpuStats.currentFreq/1000));
						} else {
							activity.cpuUsageText.setText(String.format("%d%%(%.1fGHz)", Math.min(100, activity.cpuStats.userPercent[0]+activity.cpuStats.systemPercent[0]), activity.cpuStats.currentFreq/(float)1000000));
						}
					}
					activity.cpuUserText.setText(String.valueOf(activity.cpuStats.userPercent[0]));
					activity.cpuSystemText.setText(String.valueOf(activity.cpuStats.systemPercent[0]));
					
					// memory is refreshed every few rounds
					if(msg.arg1 > 5) {
						// arg1 counts rounds: at 6 memory is refreshed and arg1 is reset to -1, so
						// the repost restarts at 0, giving one refresh every 7 rounds (about 21
						// seconds). Example: a total of 2000000 with 500000 available gives 75
						// percent used.
						activity.memoryPieChart.slicePercents[0] = (activity.memoryStats.totalMemory-activity.memoryStats.getAvailableMemory()) * 100L / activity.memoryStats.totalMemory;
						activity.memoryPieChart.invalidate();
						activity.memAvailableText.setText(String.valueOf(activity.memoryStats.getAvailableMemory()/1024));
						((TextView)activity.perfView.findViewById(R.id.MemTotal)).setText(String.valueOf(MemoryMonitor.readTotalMemory()/1024));
						msg.arg1 = -1;
					}
				}
				// Reposts in every case while not finishing, carrying the round counter in arg1.
				activity.handler.sendMessageDelayed(activity.handler.obtainMessage(4, msg.arg1+1, 0), 3000);
				break;
				
			case 5:		// show checked views
				// visibilityFlags bits: 1 is the device panel, 2 the app panel, 16 the favorite panel.
				if( (activity.visibilityFlags & 1) > 0 ) {	// cpu
					activity.refreshDeviceList(true);
					activity.deviceView.setVisibility(View.VISIBLE);
				}
				if( (activity.visibilityFlags & 2) >0 ) {	// mem
					activity.refreshAppList(true);
					activity.applicationView.setVisibility(View.VISIBLE);
				}
				if( (activity.visibilityFlags & 16) > 0 ) {	// inside
					activity.refreshFavoriteList();
					activity.favoriteView.setVisibility(View.VISIBLE);
				}
				// The scroller's first child is revealed after the chosen panels are filled, then
				// any progress dialog is dismissed with failures ignored.
				activity.scroller.getChildAt(0).setVisibility(View.VISIBLE);
				if(activity.progressDialog!=null) {
					try {
						activity.progressDialog.dismiss();
					} catch(Exception e) {
						
					}
				}
				break;
				
			case 6:		// authorization check
				// arg1 is a countdown: starting at 2, the fail toast shows at 2, 1 and 0, one
				// second apart, and -1 finishes the activity.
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
					// msg.obj is cast unchecked to a list of ActivityEntry, and a null obj makes
					// the activity build the list itself.
					List<ActivityEntry> ae = (List<ActivityEntry>)msg.obj;
					LinearLayout pssLayout = (LinearLayout)activity.perfView.findViewById(R.id.PSSLayout);

					if(ae == null) {
						ae = activity.getProcessMemoryList();
					}

					// Each entry adds a compact row to PSSLayout, with colour and icon hidden and
					// 10sp text. The value is divided by 1024 for MB, so 51200 shows 50.0MB.
					for(ActivityEntry e : ae) {

						View appInfo = activity.inflateView(R.layout.app_info);
						appInfo.findViewById(R.id.color).setVisibility(View.GONE); 
						appInfo.findViewById(R.id.icon).setVisibility(View.GONE); 
						((TextView)appInfo.findViewById(R.id.name)).setTextSize(10);
						((TextView)appInfo.findViewById(R.id.name)).setText(e.label);
						((TextView)appInfo.findViewById(R.id.percent)).setTextSize(10);
						((TextView)appInfo.findViewById(R.id.percent)).setText(String.format(" %.1fMB", e.value/1024f));
						
						pssLayout.addView(appInfo);
						pssLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.show_ani3));
					}
					
					// To allow scrolling inside the enclosing ScrollView
					activity.perfView.findViewById(R.id.MemScrollView).setOnTouchListener(new TouchInterceptListener(activity));
				}
				
				break;
			}
		}
		// The base Handler implementation runs after every message, including unknown codes and
		// messages ignored while finishing.
		super.handleMessage(msg);
	}
}
