// Stand-in for android-wheel's (1.x) NumericWheelAdapter (the library is not served): the whole numbers
// from min to max.
package kankan.wheel.widget;

public class NumericWheelAdapter implements WheelAdapter {
	private final int mMin;
	private final int mMax;

	public NumericWheelAdapter(int min, int max) {
		mMin = min;
		mMax = max;
	}

	@Override
	public int getItemsCount() {
		return mMax - mMin + 1;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? Integer.toString(mMin + index) : null;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(mMin).length(), Integer.toString(mMax).length());
	}
}
