package app.liveness;

import aai.liveness.Detector;

import intl.ActionStage;

import org.json.JSONObject;

/**
 * Mutable result holder; fields stay null, zero or false until assigned.
 */
public class DetectResult {
  public int errorCode;
  public String message;
  public ActionStage status;

  public boolean liveFlag;

  public boolean faceDetected;

  public FaceInfo session;

  public double fps;

  public Detector.WarnCode warnCode;

  public int faceCount;

  public JSONObject extras;

  public DetectResult() {
  }
}
