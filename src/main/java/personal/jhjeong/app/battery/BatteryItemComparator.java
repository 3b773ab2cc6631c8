/*
 * Orders ActivityEntry objects by their value field, largest first, and equal values compare as 0.
 */
package personal.jhjeong.app.battery;

import java.util.Comparator;

final class BatteryItemComparator implements Comparator {
    final BatteryActivityS activity;

    BatteryItemComparator(BatteryActivityS activity) {
        this.activity = activity;
    }

    public final int compare(Object t1, Object t2) {
        ActivityEntry ei1 = (ActivityEntry) t1;
        ActivityEntry ei2 = (ActivityEntry) t2;
        // For example, values 5 and 3 give -1, so the entry with 5 sorts ahead.
        return ei1.value > ei2.value ? -1 : ei1.value < ei2.value ? 1 : 0;
    }
}
