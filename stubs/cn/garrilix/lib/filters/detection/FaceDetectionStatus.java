// Stand-in for the camera SDK's face detection state (the SDK is not served).
package cn.garrilix.lib.filters.detection;

public enum FaceDetectionStatus {
	UNKNOWN
}
