/*
 * Plain mutable holder for one detection outcome: error code and message, action stage, liveness
 * and face flags, face details, scores, warning code, snapshot info and timing of the model and
 * compression. It has no logic; every field starts at its Java default.
 */
package app.liveness;

import aai.liveness.Detector;

import intl.ActionStage;

import org.json.JSONObject;

public class DetectResult {
  public int errorCode;
  public String message;
  public ActionStage stage;

  public boolean liveFlag;

  public boolean faceDetected;

  public FaceInfo faceInfo;

  public double blinkScore;

  public Detector.WarnCode warnCode;

  public int faceCount;

  public JSONObject json;
  public boolean snapshot;
  public String snapshotName;
  public boolean eyeClosed;
  public int modelCostMs;
  public int compressCostMs;

  public DetectResult() {
  }
}
