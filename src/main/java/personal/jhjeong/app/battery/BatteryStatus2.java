/*
 * Value holder tied to a RankingTable; the four-argument constructor sets title, subtitle and
 * value and leaves the numeric battery fields at zero.
 */
package personal.jhjeong.app.battery;

final class BatteryStatus2 {
	double percent;
	double chargeRate;
	double temperature;
	double voltage;
	long startTime;
	long endTime;
	float scale;
	String title;
	String subtitle;
	double value;
	final RankingTable outer;
	
	BatteryStatus2(RankingTable rankingtable) {
		outer = rankingtable;
	}
	
	BatteryStatus2(RankingTable rankingtable, String title, String subtitle, double value) {
		outer = rankingtable;
		this.title = title;
		this.subtitle = subtitle;
		this.value = value;
	}
}
