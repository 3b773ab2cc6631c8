/*
 * Plain holder for one menu entry: its icon and label resource IDs, its click listener, and the
 * views that show them.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class MenuItem {
    int iconResId;
    int labelResId;
    View.OnClickListener clickListener;
    ImageView icon;
    TextView label;
}
