// Stand-in for the camera SDK's capture-helper base (the SDK is not served): what WonderCam hands out.
package cn.garrilix.lib.camera;

public abstract class WonderCameraCap {

	/** Drops anything the helper still has pending. */
	void release() {
	}
}
