// Stand-in for the camera SDK's array helper (the SDK is not served).
package cn.garrilix.lib.utils;

public class ArraysUtil {

	public static int[] copyOf(int[] array) {
		return array.clone();
	}
}
