// Stand-in for the camera SDK's face detection results (the SDK is not served): the stand-in detects no
// faces, so it holds none.
package cn.garrilix.lib.filters.detection;

public class FaceDetectorResults {
}
