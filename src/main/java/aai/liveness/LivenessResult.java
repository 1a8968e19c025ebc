/*
 * Re-exports the inherited NativeFacade members under this package and declares nothing of its
 * own.
 */
package aai.liveness;

import app.liveness.NativeFacade;

public class LivenessResult extends NativeFacade {
}
