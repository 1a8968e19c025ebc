package app.liveness;

import android.graphics.RectF;

import org.json.JSONObject;

/** The face the detector found in a frame: its box (frame pixels) and the detector's score. */
public class FaceInfo {
    public RectF faceRect;
    public float score;

    public static class Parser {
        public static FaceInfo parse(JSONObject json) {
            FaceInfo info = new FaceInfo();
            info.faceRect = new RectF((float) json.optDouble("left"), (float) json.optDouble("top"),
                    (float) json.optDouble("right"), (float) json.optDouble("bottom"));
            info.score = (float) json.optDouble("score", 0.0d);
            return info;
        }
    }
}
