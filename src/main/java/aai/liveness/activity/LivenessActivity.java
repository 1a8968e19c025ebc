/*
 * Runs a camera-based liveness check screen and turns the detector's callbacks into on-screen
 * tips, animations, voice prompts and a final activity result. onCreate wires the views, raises
 * window brightness, links the voice checkbox to the camera view's sound flag and registers this
 * activity as the LivenessView callback. onResume restarts detection and preview unless the
 * current session has finished, taking the action list from the previous run, from SdkEntry, or
 * from a built-in default. Warnings become tips, while failures and completion record a status
 * string through NativeFacade.setStatus before finishing. onPause and onDestroy release the view,
 * camera, handler and sensor listeners, with the camera-view teardown done under the same lock
 * onResume uses.
 */
package aai.liveness.activity;

import app.liveness.LivenessCameraView;
import app.liveness.LivenessSession;
import app.liveness.NativeFacade;
import app.liveness.SdkEntry;

import aai.liveness.Detector;
import aai.liveness.LivenessView;
import aai.liveness.http.entity.ResultEntity;
import aai.liveness.impl.LivenessCallback;
import aai.liveness.impl.LivenessGetFaceDataCallback;

import ai.advance.common.IMediaPlayer;
import ai.advance.core.PermissionActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import intl.BaseSensorListener;

import java.util.ArrayList;
import java.util.List;

public class LivenessActivity extends PermissionActivity implements LivenessCallback
{
    public static final int DEFAULT_CODE = 0;

    /**
     * 亮度调至最大
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // setContentView has to run before the findViewById calls below, which would otherwise
        // return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveness);

        //set Max brightness
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int brightness = 255;
        // screenBrightness is a fraction from 0 to 1, so 255 / 255.0F gives 1.0F, full brightness
        // for this window only; the change takes effect only once setAttributes writes the params
        // back.
        lp.screenBrightness = brightness / 255.0F;
        window.setAttributes(lp);

        // Views are looked up once and kept in the public fields below, which the detector
        // callbacks and onResume use to switch visibility and text.
        livenessView = (LivenessView) findViewById(R.id.liveness_view);
        tipImageView = (ImageView) findViewById(R.id.tip_image_view);
        tipTextView = (TextView) findViewById(R.id.tip_text_view);
        timerTextView = (TextView) findViewById(R.id.timer_text_view_camera_activity);
        progressLayout = findViewById(R.id.progress_layout);
        voiceCheckBox = (CheckBox)findViewById(R.id.voice_check_box);
        View backView = findViewById(R.id.back_view_camera_activity);
        loadingView = findViewById(R.id.text_view_loading);

        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // The box is checked before the listener is attached, so mirroring the camera view's
        // current sound flag does not trigger playVoicePrompt during creation.
        voiceCheckBox.setChecked(livenessView.livenessCameraView.soundPlayEnable);
        voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                livenessView.setSoundPlayEnable(isChecked);
                // Turning sound on replays the prompt for the current action at once; turning it
                // off only updates the flag, and playVoicePrompt resets the player the next time
                // it runs with sound disabled.
                if (isChecked) {
                    playVoicePrompt();
                }
            }
        });

        /**
         * cache for loading gif anim frame
         */
        drawableCache = new SparseArray<>();

        // Registering this activity routes detector events to onWarning, onDetectionFailed,
        // onCompleted and the other callbacks below.
        livenessView.setLivenssCallback(this);

        // The camera permission request with code 1991 is made here only in debug mode; otherwise
        // onResume still starts detection only after allPermissionsGranted() returns true.
        if (SdkEntry.debugMode && !allPermissionsGranted() && !allPermissionsGranted()) {
            ActivityCompat.requestPermissions(LivenessActivity.this, getRequiredPermissions(), 1991);
        }
    }

    public View progressLayout;
    public View loadingView;
    public TextView timerTextView;
    public ImageView tipImageView;
    public TextView tipTextView;
    public LivenessView livenessView;
    public CheckBox voiceCheckBox;
    /**
     * Created in onInitSuccess and dismissed by onInitSuccess, onInitFailed and onPause.
     */
    public ProgressDialog progressDialog;
    /**
     * Keyed by drawable resource id and holding AnimationDrawable instances, so repeated
     * FACEINACTION warnings reuse one loaded animation; onDestroy clears it.
     */
    public SparseArray drawableCache;

    @Override
    public final void onResume() {
        // Stays false when the session has already finished, so returning to a completed check
        // neither resets the UI nor starts another detection.
        boolean needhandle = false;

        LivenessSession session = livenessView.livenessCameraView.session;
        // Resets the screen for a new run: blank timer, the voice checkbox hidden until
        // playVoicePrompt shows it, and the progress and loading views hidden until a face-data
        // error reveals them.
        if (session == null || !session.finished) {
            livenessView.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.VISIBLE);
            tipImageView.setVisibility(View.VISIBLE);
            timerTextView.setText("");
            timerTextView.setBackgroundResource(0);
            timerTextView.setVisibility(View.VISIBLE);
            voiceCheckBox.setVisibility(View.INVISIBLE);
            tipImageView.setImageDrawable(null);
            progressLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            needhandle = true;
        }

        if (needhandle && allPermissionsGranted()) {
            LivenessSession currentSession = livenessView.livenessCameraView.session;
            // The session is read again right before detection restarts, after the permission
            // check.
            if (currentSession == null || !currentSession.finished) {
                // restart detection with the previous action list, or the configured / default one
                LivenessCameraView cameraView = livenessView.livenessCameraView;
                // The stop flag is cleared before startDetection so the restarted run is not
                // treated as stopped.
                cameraView.detectionStopped = false;
                // A non-null list left by an earlier start is reused; only a null list makes the
                // code consult SdkEntry.
                ArrayList detectionTypes = cameraView.detectionTypes;
                if (detectionTypes == null) {
                    LivenessCallback callback = cameraView.livenessCallback;
                    // Holds the same lock onDestroy takes, so reading SdkEntry and starting
                    // detection do not interleave with camera teardown. Example: pendingCallbacks
                    // [MOUTH, BLINK] gives a two-element array and startDetection(callback,
                    // useCustomDetectionTypes, MOUTH, BLINK).
                    synchronized (cameraView) {
                        List actionList = SdkEntry.pendingCallbacks;
                        // A null or empty SdkEntry.pendingCallbacks falls back to BLINK then POS_YAW
                        // with the flag false.
                        if (actionList != null && !actionList.isEmpty()) {
                            Detector.DetectionType[] types = new Detector.DetectionType[SdkEntry.pendingCallbacks.size()];
                            for (int i = 0; i < SdkEntry.pendingCallbacks.size(); i++) {
                                // Each element is cast to Detector.DetectionType, so a list
                                // holding any other type throws ClassCastException here.
                                types[i] = (Detector.DetectionType) SdkEntry.pendingCallbacks.get(i);
                            }
                            cameraView.startDetection(callback, SdkEntry.useCustomDetectionTypes, types);
                        } else {
                            cameraView.startDetection(callback, false, Detector.DetectionType.BLINK, Detector.DetectionType.POS_YAW);
                        }
                    }
                } else {
                    // Restarting with the previous actions always passes false, not
                    // SdkEntry.useCustomDetectionTypes.
                    Detector.DetectionType[] types = new Detector.DetectionType[detectionTypes.size()];
                    // The array is sized to the list, so toArray fills it in place.
                    cameraView.detectionTypes.toArray(types);
                    cameraView.startDetection(cameraView.livenessCallback, false, types);
                }
                // Preview starts only after detection has been configured.
                cameraView.startPreview();
            }
        }

        super.onResume();
    }

    @Override
    public final void onPause() {
        // Dismissing on pause keeps the dialog from staying attached while the activity is in the
        // background.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        livenessView.release();
        super.onPause();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onDestroy() {
        LivenessCameraView cameraView = livenessView.livenessCameraView;
        // Teardown runs under the camera view's lock; the callback reference is cleared first, so
        // the camera view no longer holds this activity while it releases.
        synchronized (cameraView) {
            cameraView.livenessCallback = null;
            cameraView.release();
            cameraView.releaseCamera();
            Handler workHandler = cameraView.mainHandler;
            if (workHandler != null) {
                // Passing null removes every pending post and message on the handler before the
                // field is cleared.
                workHandler.removeCallbacksAndMessages(null);
                cameraView.mainHandler = null;
            }
            ArrayList sensorListeners = cameraView.sensorList;
            if (sensorListeners != null && !sensorListeners.isEmpty()) {
                // Listeners are unregistered only when both a sensor and a sensor manager are
                // present.
                for (BaseSensorListener listener : (ArrayList<BaseSensorListener>) cameraView.sensorList) {
                    try {
                        if (listener.sensor != null) {
                            SensorManager sensorManager = listener.sensorManager;
                            if (sensorManager != null) {
                                sensorManager.unregisterListener(listener);
                            }
                        }
                    } catch (Exception e) {
                        // ignored, the listener is reset below
                    }
                    // Buffers are reset for every listener, including those whose unregistering
                    // threw.
                    listener.valueBuffer = new StringBuilder();
                    listener.lastTimestamp = null;
                }
            }
            ArrayList detectionTypes = cameraView.detectionTypes;
            if (detectionTypes != null) {
                detectionTypes.clear();
            }
        }
        livenessView.release("destroy");
        // Drops the cached animation drawables held for showCurrentActionAnimation.
        drawableCache.clear();
        super.onDestroy();
    }

    @Override
    public final void onRemainingTime(long remainingTime)
    {
        // Integer division truncates: 4999 ms gives 4 and shows "4s", and 999 ms shows "0s".
        int timer = (int) (remainingTime / 1000);
        timerTextView.setText(timer + "s");
    }

    @Override
    public final void onCompleted()
    {
        // Of the three outcomes, onSuccess records a bad-network status only for an unsuccessful
        // NO_RESPONSE result and then finishes, onResult finishes without setting a status, and
        // onError shows the loading view without finishing.
        livenessView.getFaceData(new LivenessGetFaceDataCallback() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (!resultEntity.success && "NO_RESPONSE".equals(resultEntity.code)) {
                    String errorStr = getString(R.string.liveness_failed_reason_bad_network);
                    NativeFacade.setStatus(errorStr);
                }

                LivenessActivity.this.setResult(Activity.RESULT_OK);
                LivenessActivity.this.finish();
            }

            @Override
            public void onError() {
                // Hides the camera, timer, tip and voice views and shows the progress and loading
                // views in their place.
                LivenessActivity.this.progressLayout.setVisibility(View.VISIBLE);
                LivenessActivity.this.timerTextView.setVisibility(View.INVISIBLE);
                LivenessActivity.this.livenessView.setVisibility(View.INVISIBLE);
                LivenessActivity.this.voiceCheckBox.setVisibility(View.INVISIBLE);
                LivenessActivity.this.tipImageView.setVisibility(View.INVISIBLE);
                LivenessActivity.this.tipTextView.setVisibility(View.INVISIBLE);
                LivenessActivity.this.loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(ResultEntity resultEntity, String s) {
                LivenessActivity.this.setResult(Activity.RESULT_OK);
                LivenessActivity.this.finish();
            }
        });
    }

    @Override
    public final void onDetectionFailed(final Detector.DetectionFailedType isSuccessful, final Detector.DetectionType detectionType)
    {
        // Light problems only show a tip and return, leaving the activity open; every other
        // failure type continues to the second switch and ends the activity.
        switch (isSuccessful) {
            case WEAKLIGHT:
                showTip(R.string.liveness_weak_light);
                return;
            case STRONGLIGHT:
                showTip(R.string.liveness_too_light);
                return;
            default:
                break;
        }

        String errorStr = null;

        switch (isSuccessful) {
            case MUCHMOTION:
                errorStr = getString(R.string.liveness_failed_reason_muchaction);
                break;
            case MULTIPLEFACE:
                errorStr = getString(R.string.liveness_failed_reason_multipleface);
                break;
            case TIMEOUT:
                errorStr = getString(R.string.liveness_failed_reason_timeout);
                break;
            case FACEMISSING:
                // For FACEMISSING the message depends on the action in progress; an action other
                // than POS_YAW, BLINK or MOUTH leaves errorStr null.
                switch (detectionType) {
                    case POS_YAW:
                        errorStr = getString(R.string.liveness_failed_reason_facemissing_pos_yaw);
                        break;
                    case BLINK:
                    case MOUTH:
                        errorStr = getString(R.string.liveness_failed_reason_facemissing_blink_mouth);
                        break;
                }
                break;
            default:
                break;
        }

        // Every failure that reaches this point ends with RESULT_OK, so the status string set
        // here, possibly null, carries the failure reason.
        NativeFacade.setStatus(errorStr);
        LivenessActivity.this.setResult(Activity.RESULT_OK);
        LivenessActivity.this.finish();
    }

    @Override
    public final void onInitSuccess()
    {
        // Any earlier dialog is dismissed first, so a repeated init success leaves only one dialog
        // on screen.
        if (null != progressDialog)
        {
            progressDialog.dismiss();
        }

        // Showing a dialog for an activity that is finishing or destroyed would throw a window
        // token error, so creation is skipped then.
        if (!isFinishing() && !isDestroyed())
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.liveness_auth_check));
            // Touches outside do not close it; it stays until onPause, onInitFailed or the next
            // onInitSuccess dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public final void onInitFailed(String errorType, String errorMessage, boolean isFinished)
    {
        if (null !=  progressDialog)
        {
            progressDialog.dismiss();
        }

        if (isFinished) {
            showWarning(null);
        }
        else {
            // A NO_RESPONSE error type replaces the given message with the auth-failed text; any
            // other type keeps errorMessage as passed.
            if ("NO_RESPONSE".equals(errorType)) {
                errorMessage = getString(R.string.liveness_failed_reason_auth_failed);
            }
            // A final copy is needed so the anonymous click listener can capture the possibly
            // reassigned message.
            final String message = errorMessage;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.liveness_perform, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int i)
                {
                    // The status is recorded and the activity finished only when the positive
                    // button is tapped.
                    NativeFacade.setStatus(message);
                    dialog.dismiss();
                    LivenessActivity.this.setResult(Activity.RESULT_OK);
                    LivenessActivity.this.finish();
                }
            });
            Dialog dialog = builder.create();

            if (!isFinishing() && !isDestroyed())
            {
                dialog.show();
            }
        }
    }

    /**
     * @param warnCode 错误码，检测过程中的错误警告或提示
     */
    @Override
    public final void onWarning(Detector.WarnCode warnCode)
    {
        showWarning(warnCode);
    }

    @Override
    public final String[] getRequiredPermissions() {
        // The camera is the only required permission; onCreate passes this array to
        // requestPermissions.
        return new String[] {
                Manifest.permission.CAMERA
        };
    }

    @Override
    public final void onPermissionRefused() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.liveness_no_camera_permission));
        builder.setPositiveButton(getString(R.string.liveness_perform), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int i)
            {
                // Finishes without calling setResult, so the caller receives the default
                // RESULT_CANCELED, unlike the other exits, which set RESULT_OK.
                finish();
            }
        });
        Dialog dialog = builder.create();

        if (!isFinishing() && !isDestroyed())
        {
            dialog.show();
        }
    }

    public final void showWarning(Detector.WarnCode warnCode)
    {
        // A null code leaves the tip unchanged.
        if(warnCode == null)
            return;

        // Several codes share one tip: FACENOTSTILL and FACECAPTURE both ask the user to hold
        // still, and all four bias directions show the same move-face text. FACEINACTION shows the
        // action animation instead of a text tip, and codes not listed leave the tip as it was.
        switch (warnCode) {
            case FACESMALL:
                showTip(R.string.liveness_tip_move_closer);
                break;
            case FACELARGE:
                showTip(R.string.liveness_tip_move_furthre);
                break;
            case FACENOTCENTER:
                showTip(R.string.liveness_move_face_center);
                break;
            case FACENOTFRONTAL:
                showTip(R.string.liveness_frontal);
                break;
            case FACENOTSTILL:
            case FACECAPTURE:
                showTip(R.string.liveness_still);
                break;
            case FACEINACTION:
                showCurrentActionAnimation();
                break;
            case FACEMISSING:
                showTip(R.string.liveness_no_people_face);
                break;
            case WARN_MULTIPLEFACES:
                showTip(R.string.liveness_multi_faces);
                break;
            case WARN_WEAKLIGHT:
                showTip(R.string.liveness_weak_light);
                break;
            case WARN_TOOLIGHT:
                showTip(R.string.liveness_too_light);
                break;
            case WARN_EYE_OCCLUSION:
                showTip(R.string.liveness_open_eyes);
                break;
            case WARN_MOUTH_OCCLUSION:
                showTip(R.string.liveness_face_occ);
                break;
            case WARN_FACE_BIAS_LEFT:
            case WARN_FACE_BIAS_RIGHT:
            case WARN_FACE_BIAS_UP:
            case WARN_FACE_BIAS_BOTTOM:
                showTip(R.string.liveness_face_move);
                break;
            case WARN_LARGE_YAW:
                showTip(R.string.liveness_large_yaw);
                break;
            case PLEASE_BLINK:
                showTip(R.string.liveness_blink);
                break;
        }

    }

    public final void showTip(int resId)
    {
        tipTextView.setText(resId);
    }

    public final void showCurrentActionAnimation() {
        // Without a current action, neither the tip nor the image is touched.
        final Detector.DetectionType detectionType = livenessView.getCurrentDetectionType();
        if (detectionType == null) {
            return;
        }

        // Both the tip text and the animation resource are chosen from the same detection type in
        // the two switches below.
        int actionTextRid = 0;
        switch (detectionType)
        {
            case POS_YAW:
                actionTextRid = R.string.liveness_pos_raw;
                break;
            case MOUTH:
                actionTextRid = R.string.liveness_mouse;
                break;
            case BLINK:
                actionTextRid = R.string.liveness_blink;
                break;
            default:
        }

        int actionRId = -1;
        switch (detectionType)
        {
            case POS_YAW:
                actionRId = R.drawable.anim_frame_turn_head;
                break;
            case MOUTH:
                actionRId = R.drawable.anim_frame_open_mouse;
                break;
            case BLINK:
                actionRId = R.drawable.anim_frame_blink;
                break;
            default:
                break;
        }

        showTip(actionTextRid);

        AnimationDrawable animationDrawable;
        // On a cache miss the drawable is loaded once and stored under its resource id; the cast
        // expects the drawable resource to be an animation list.
        animationDrawable = (AnimationDrawable) drawableCache.get(actionRId);
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) getResources().getDrawable(actionRId);
            drawableCache.put(actionRId, animationDrawable);
        }
        tipImageView.setImageDrawable(animationDrawable);
        // AnimationDrawable.start has no effect while the animation is already running, so
        // repeated FACEINACTION warnings do not restart it.
        animationDrawable.start();
    }

    public final void playVoicePrompt() {
        // The checkbox first appears with the first voice prompt; onResume hides it at the start
        // of each run.
        if (voiceCheckBox.getVisibility() != View.VISIBLE) {
            voiceCheckBox.setVisibility(View.VISIBLE);
        }
        /*开始播放声音提示*/
        final Detector.DetectionType detectionType = livenessView.getCurrentDetectionType();
        // Stays -1 when there is no current action or the action is not POS_YAW, MOUTH or BLINK.
        int resId = -1;
        if(detectionType != null) {
            switch (detectionType)
            {
                case POS_YAW:
                    resId = R.raw.action_turn_head;
                    break;
                case MOUTH:
                    resId = R.raw.action_open_mouth;
                    break;
                case BLINK:
                    resId = R.raw.action_blink;
                    break;
                default:
            }
        }
        LivenessCameraView cameraView = livenessView.livenessCameraView;
        // The player is created lazily and kept on the camera view, so later prompts reuse one
        // instance.
        if (cameraView.mediaPlayer == null) {
            cameraView.mediaPlayer = new IMediaPlayer(cameraView.getContext());
        }
        IMediaPlayer player = cameraView.mediaPlayer;
        // The player's enabled flag is copied from the camera view's sound flag on every call
        // before deciding what to do.
        player.enabled = cameraView.soundPlayEnable;
        if (!player.enabled) {
            // sound is off: drop pending prompts and reset the player
            Handler handler = player.handler;
            if (handler != null) {
                // With sound off, pending messages with code 1500 are removed and the underlying
                // MediaPlayer is reset, so no queued prompt plays.
                handler.removeMessages(1500);
            }
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.reset();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        // The prompt plays only while sound is enabled, passing the chosen raw resource and 1500L
        // to the player.
        if (cameraView.soundPlayEnable) {
            cameraView.mediaPlayer.playRawResource(resId, 1500L);
        }
    }
}
