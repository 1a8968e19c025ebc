/*
 * Exposes LivenessView2 under this package with the (Context, AttributeSet) constructor that XML
 * layout inflation calls, passing both arguments straight through.
 */
package aai.liveness;

import app.liveness.LivenessView2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LivenessView extends LivenessView2 {
    public LivenessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
