/*
 * Checks the arithmetic and formatting rules of BatteryEstimator and BatteryService's static
 * helpers without running the service. The estimator test feeds one shared BatteryStatus through
 * reading(), which advances the Robolectric clock and shifts plugged into lastPlugged, so the
 * estimator sees elapsed time and power-source changes as BatteryStatus would give them. The
 * expected values are traced integer arithmetic on seconds per percent and minutes left. The
 * static setting temperatureType is put back in a finally block, as is the default time zone, so
 * other tests keep the Celsius and default-zone behaviour.
 */
package personal.jhjeong.app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The rules the service, widgets and notification rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Built with a null context; reading() overwrites plugged, lastPlugged and percent before each
	 * update.
	 */
	final BatteryStatus status = new BatteryStatus(null);

	/** A reading after the given seconds; the estimator sees it as BatteryStatus leaves it. */
	void reading(BatteryEstimator estimator, int seconds, int percent, int plugged) {
		// The clock is advanced first so the estimator measures the given number of seconds since
		// the previous reading.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		status.lastPlugged = status.plugged;
		status.plugged = plugged;
		status.percent = percent;
		estimator.update(status);
	}

	@Test
	public void estimatorLearnsDrainAndChargeRates() {
		// The static starting rate: 50 % × 960 s / 60 = 800 minutes left on the first reading.
		BatteryService.secondsPerPercent = 960;
		BatteryEstimator estimator = new BatteryEstimator(null);
		status.plugged = -1;
		reading(estimator, 0, 50, 0); // a new power source starts over
		assertEquals(800, estimator.remainingTime);
		reading(estimator, 2000, 49, 0); // the first change only sets the time
		assertEquals(960, estimator.dischargeRate);
		reading(estimator, 2000, 48, 0); // slower: weighs in 2000 / 960 = 2 times
		// 2000 s for one percent against 960: weight 2000 / 960 = 2 in integers, so (1920 + 4000)
		// / 4 = 1480, and 48 % × 1480 / 60 = 1184 minutes.
		assertEquals((960 * 2 + 2 * 2000) / 4, estimator.dischargeRate);
		assertEquals(48 * 1480 / 60, estimator.remainingTime);
		reading(estimator, 500, 47, 0); // faster: weighs in once
		// (1480 × 2 + 500) / 3 = 1153 in integers.
		assertEquals((1480 * 2 + 500) / 3, estimator.dischargeRate);
		for (int percent = 46; percent > 43; percent--)
			reading(estimator, 100, percent, 0);
		assertTrue(estimator.isBurning()); // three drops under 128 s per percent
		reading(estimator, 200, 43, 0);
		assertFalse(estimator.isBurning());

		estimator.calibrated = false; // remainingTime setting 1: the stored rate alone
		reading(estimator, 5000, 42, 0);
		assertEquals(960, estimator.dischargeRate);
		assertEquals(42 * 960 / 60, estimator.remainingTime);
		estimator.calibrated = true;

		reading(estimator, 0, 42, 1); // plugged in: charging at 240 s per percent
		// 100 − 42 = 58 % still to charge, × 240 s / 60 = 232 minutes.
		assertEquals(58 * 240 / 60, estimator.remainingTime);
		reading(estimator, 300, 43, 1);
		reading(estimator, 300, 44, 1);
		// The reading at 43 sets the time only; the one at 44 gives 300 s, and (240 + 300) / 2 =
		// 270.
		assertEquals((240 + 300) / 2, estimator.chargeRate);
		reading(estimator, 300, 43, 1); // no gain: 120 % of the rate
		// A drop while plugged counts as 270 × 1.2 = 324; (270 + 324) / 2 = 297, and 57 % to go ×
		// 297 / 60 = 282 minutes.
		assertEquals((270 + 324) / 2, estimator.chargeRate);
		assertEquals(57 * 297 / 60, estimator.remainingTime);
	}

	@Test
	public void levelIconBandsHaveExclusiveLowerBounds() {
		// Each pair is a level and its icon: 96 lands in the top band but 95 does not, 6 is in
		// 5-15 but 5 is not, and a negative level uses the lowest icon.
		int[][] cases = { { 96, R.drawable.battery95_100 }, { 95, R.drawable.battery85_95 }, { 50, R.drawable.battery45_55 },
				{ 6, R.drawable.battery5_15 }, { 5, R.drawable.battery0_5 }, { -1, R.drawable.battery0_5 } };
		for (int[] c : cases)
			assertEquals("level " + c[0], c[1], BatteryService.getBatteryIconResource(c[0]));
	}

	@Test
	public void temperatureIsShownInCelsiusOrFahrenheit() {
		Context context = DeviceHost.app();
		try {
			BatteryService.temperatureType = 0;
			// Input is in tenths of a degree: 305 is 30.5 °C; convertTemperature truncates to 30,
			// and in Fahrenheit 30.5 × 9 / 5 + 32 = 86.9, truncated to 86.
			assertEquals("30.5°C", BatteryService.formatTemperature(context, 305));
			assertEquals("-5.0°C", BatteryService.formatTemperature(context, -50));
			assertEquals(30, BatteryService.convertTemperature(305));
			BatteryService.temperatureType = 1;
			assertEquals("86.9°F", BatteryService.formatTemperature(context, 305));
			assertEquals(86, BatteryService.convertTemperature(305));
		} finally {
			BatteryService.temperatureType = 0;
		}
	}

	@Test
	public void estimatedTimeNamesTheDay() {
		TimeZone zone = TimeZone.getDefault();
		// The day words depend on the default time zone, so UTC is set and the old zone is
		// restored afterwards.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			Context context = DeviceHost.app();
			assertTrue(BatteryService.formatEstimatedTime(context, 0).startsWith("Today "));
			assertTrue(BatteryService.formatEstimatedTime(context, 1440).startsWith("Tomorrow "));
			// The argument is minutes ahead: 0 is today, 1440 tomorrow, and 3 × 1440 = 4320 reads
			// as three days.
			assertTrue(BatteryService.formatEstimatedTime(context, 3 * 1440).startsWith("in 3 days, "));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void storageSizesUseBinaryUnitsWithOneDecimalForGigabytes() {
		// A negative size gives "!"; 1023 stays in bytes; 2 TiB is still shown in G as 2048.0, so
		// no unit above G appears.
		assertEquals("!", StorageUtils.formatSize(-1));
		assertEquals("1023B", StorageUtils.formatSize(1023));
		assertEquals("1K", StorageUtils.formatSize(1024));
		assertEquals("5M", StorageUtils.formatSize(5L << 20));
		assertEquals("1.5G", StorageUtils.formatSize(1536L << 20));
		assertEquals("2048.0G", StorageUtils.formatSize(2L << 40));
	}

	@Test
	public void hourLabelTakesThePluralFormOfTheCount() {
		int one = R.string.hour0_label, few = R.string.hour1_label, many = R.string.hour2_label;
		// Counts ending in 1 (but 11) take the first form, ending in 2-4 (but 12) the second, and
		// the rest, 5, 11, 12 and 25 among them, the third.
		int[][] cases = { { 1, one }, { 2, few }, { 4, few }, { 5, many }, { 11, many }, { 12, many }, { 21, one }, { 22, few }, { 25, many } };
		for (int[] c : cases)
			assertEquals("count " + c[0], c[1], BatteryService.getHourLabelResource(c[0]));
	}
}
