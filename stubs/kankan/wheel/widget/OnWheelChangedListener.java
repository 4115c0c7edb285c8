// Stand-in for android-wheel's (1.x) change listener (the library is not served).
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	/** oldValue and newValue are item indexes. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
