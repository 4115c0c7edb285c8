// Stand-in for the camera SDK's image file error (the SDK is not served): a picture could not be read or
// written.
package cn.garrilix.lib.file;

public class OtherException extends Exception {

	public OtherException(String message, Throwable cause) {
		super(message, cause);
	}
}
