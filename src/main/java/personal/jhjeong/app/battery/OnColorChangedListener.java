package personal.jhjeong.app.battery;

/**
 * This interface is a base for listener to color change event.
 */
public interface OnColorChangedListener {
	/**
	 * Receives the picked color as a packed ARGB int.
	 */
	void onColorChanged(int i);
}
