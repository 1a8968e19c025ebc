/*
 * Draws a face-guide ellipse. Everything outside an oval is filled with the mask color, the oval's
 * edge is stroked, and two opposite arc segments are drawn just inside it. The oval's bounds are
 * fractions of the view size held in ellipseXMin, ellipseXMax and ellipseYMax. animateEllipse
 * reads new fractions from JSON and tweens them with ObjectAnimator, which calls the @Keep setters
 * by property name. Of those setters, only setEllipseXMax and setStartAngle request a redraw.
 */
package app.liveness;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

class EllipseAnimView extends View {
    /**
     * Cleared by EllipseAnimEndListener when an animation ends.
     */
    public boolean animating;
    /**
     * Created on the first draw with a positive ellipseXMax, then reused and overwritten every
     * frame.
     */
    public RectF ellipseBounds;
    public Path ellipseClip;
    /**
     * Right edge as a fraction of width; zero or below skips the mask and the oval.
     */
    public float ellipseXMax;
    public float ellipseXMin;
    /**
     * Bottom edge as a fraction of height; the top is placed at 1 - ellipseYMax, so the oval stays
     * vertically centered.
     */
    public float ellipseYMax;
    public RectF lineBounds;
    public final Paint lineP;
    public int lineColor;
    public int lineSegmentAlpha;
    public int maskColor;
    public int staticCircleColor;
    public Path staticCircleRotatePath;
    /**
     * In degrees, Android's clockwise-from-three-o'clock convention; the second arc starts 180
     * degrees later.
     */
    public int startAngle;
    public final Paint staticCircleStrokeP;
    public int swipeAngle;

    /**
     * A null argument sets all three fractions to -1, which makes onDraw skip the mask and the
     * oval. Otherwise the JSON must hold all three keys; bad JSON or a missing key throws
     * JSONException and leaves every value unchanged.
     */
    public final void animateEllipse(String str) {
        if (str == null) {
            this.ellipseYMax = -1.0f;
            this.ellipseXMin = -1.0f;
            this.ellipseXMax = -1.0f;
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            double d = jSONObject.getDouble("ellipseXMax");
            double d2 = jSONObject.getDouble("ellipseXMin");
            double d3 = jSONObject.getDouble("ellipseYMax");
            float f4 = (float) d;
            float f5 = (float) d2;
            float f6 = (float) d3;
            // only animate when the ellipse moved noticeably
            if (Math.abs(f5 - this.ellipseXMin) > 0.03) {
                // Only the move in ellipseXMin is tested. Going from 0.275 to 0.3 moves 0.025 and
                // nothing animates, while going to 0.31 tweens all three values.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "ellipseXMin", this.ellipseXMin, f5);
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "ellipseXMax", this.ellipseXMax, f4);
                ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this, "ellipseYMax", this.ellipseYMax, f6);
                AnimatorSet animatorSet = new AnimatorSet();
                // Runs 300 ms, speeding up toward the end.
                animatorSet.setDuration(300L);
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3);
                animatorSet.start();
            }
        } catch (JSONException unused) {
        }
    }

    /**
     * The stroke paint is recolored as well, so the oval border takes the line color until
     * setStaticCircleColor runs again.
     */
    public void setLineColor(int i) {
        this.lineColor = i;
        this.staticCircleStrokeP.setColor(i);
        this.lineP.setColor(i);
        postInvalidate();
    }

    public void setStaticCircleColor(int i) {
        this.staticCircleColor = i;
        this.staticCircleStrokeP.setColor(i);
        postInvalidate();
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The stroke width is 1.3% of the width, e.g. 13 px on a 1000 px wide view.
        this.staticCircleStrokeP.setStrokeWidth(measuredWidth * 0.013f);
        if (this.ellipseXMax > 0.0f) {
            if (this.ellipseBounds == null) {
                this.ellipseBounds = new RectF();
            }
            RectF rectF = this.ellipseBounds;
            // At the defaults on a 1000x2000 view this gives left 275, right 725, top 400 and
            // bottom 1600.
            rectF.left = measuredWidth * this.ellipseXMin;
            rectF.right = measuredWidth * this.ellipseXMax;
            float f = measuredHeight;
            float f2 = this.ellipseYMax;
            rectF.top = (1.0f - f2) * f;
            rectF.bottom = f * f2;
            if (this.ellipseClip == null) {
                this.ellipseClip = new Path();
            }
            this.ellipseClip.reset();
            this.ellipseClip.addOval(this.ellipseBounds, Path.Direction.CCW);
            // fill everything outside the ellipse with the mask color
            canvas.save();
            // DIFFERENCE cuts the oval out of the clip, so only pixels outside it are painted.
            // save and restore keep that clip off the stroke and arcs drawn afterwards.
            canvas.clipPath(this.ellipseClip, Region.Op.DIFFERENCE);
            canvas.drawColor(this.maskColor);
            canvas.restore();
            // The bounds are inset by half the stroke so the whole stroke lies inside the cleared
            // hole. left is adjusted in place; the other edges are recomputed from the fractions.
            float strokeWidth = this.staticCircleStrokeP.getStrokeWidth() / 2.0f;
            RectF rectF2 = this.ellipseBounds;
            rectF2.left += strokeWidth;
            rectF2.right = (measuredWidth * this.ellipseXMax) - strokeWidth;
            float f4 = this.ellipseYMax;
            rectF2.top = ((1.0f - f4) * f) + strokeWidth;
            rectF2.bottom = (f * f4) - strokeWidth;
            canvas.drawOval(rectF2, this.staticCircleStrokeP);
        }
        Paint paint = this.lineP;
        // The arcs share the oval's stroke width and use lineSegmentAlpha.
        paint.setStrokeWidth(this.staticCircleStrokeP.getStrokeWidth());
        paint.setAlpha(this.lineSegmentAlpha);
        if (this.staticCircleRotatePath == null) {
            this.staticCircleRotatePath = new Path();
            this.staticCircleRotatePath = new Path();
        }
        this.staticCircleRotatePath.reset();
        if (this.lineBounds == null) {
            this.lineBounds = new RectF();
        }
        // Until a draw has run with a positive ellipseXMax there are no bounds to place the arcs
        // in, so nothing more is drawn.
        if (this.ellipseBounds == null) {
            return;
        }
        // The arcs sit 3% of the width inside the stroked oval on every side, e.g. 30 px on a 1000
        // px view.
        float measuredWidth2 = getMeasuredWidth() * 0.03f;
        RectF rectF3 = this.lineBounds;
        RectF rectF4 = this.ellipseBounds;
        rectF3.left = rectF4.left + measuredWidth2;
        rectF3.right = rectF4.right - measuredWidth2;
        rectF3.top = rectF4.top + measuredWidth2;
        rectF3.bottom = rectF4.bottom - measuredWidth2;
        // two opposite arc segments inside the ellipse
        this.staticCircleRotatePath.addArc(rectF3, this.startAngle, this.swipeAngle);
        // swipeAngle starts at 0, so both arcs are empty until it is set.
        this.staticCircleRotatePath.addArc(this.lineBounds, this.startAngle + 180, this.swipeAngle);
        canvas.drawPath(this.staticCircleRotatePath, paint);
    }

    /**
     * Kept so ObjectAnimator can find it under the name ellipseXMax; during a tween, this setter
     * is the one that redraws.
     */
    @Keep
    public void setEllipseXMax(float f) {
        this.ellipseXMax = f;
        postInvalidate();
    }

    /**
     * No redraw here; the ellipseXMax animator in the same set triggers it.
     */
    @Keep
    public void setEllipseXMin(float f) {
        this.ellipseXMin = f;
    }

    @Keep
    public void setEllipseYMax(float f) {
        this.ellipseYMax = f;
    }

    /**
     * No redraw here; the new alpha shows on the next invalidation.
     */
    @Keep
    public void setLineSegmentAlpha(int i) {
        this.lineSegmentAlpha = i;
    }

    @Keep
    public void setStartAngle(int i) {
        this.startAngle = i;
        postInvalidate();
    }

    @Keep
    public void setSwipeAngle(int i) {
        this.swipeAngle = i;
    }

    public EllipseAnimView(Context context) {
        super(context);
        // Defaults place the oval from 0.275 to 0.725 of the width and 0.2 to 0.8 of the height.
        // The stroke paint starts in the static circle color.
        this.startAngle = -125;
        this.lineSegmentAlpha = 255;
        Paint paint = new Paint();
        this.staticCircleStrokeP = paint;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        this.maskColor = -1;
        this.staticCircleColor = Color.parseColor("#F5F5F5");
        this.lineColor = Color.parseColor("#5BC413");
        paint.setColor(this.staticCircleColor);
        Paint paint2 = new Paint();
        this.lineP = paint2;
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(this.lineColor);
        this.ellipseXMin = 0.275f;
        this.ellipseXMax = 0.725f;
        this.ellipseYMax = 0.8f;
    }
}
