// Stand-in for the camera SDK's storage-full error (the SDK is not served).
package cn.garrilix.lib.file;

public class SDCardFullException extends Exception {

	public SDCardFullException(String message, Throwable cause) {
		super(message, cause);
	}
}
