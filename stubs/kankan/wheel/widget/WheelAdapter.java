// Stand-in for android-wheel's (1.x) item source (the library is not served).
package kankan.wheel.widget;

public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	/** The length of the longest item, in characters. */
	int getMaximumLength();
}
