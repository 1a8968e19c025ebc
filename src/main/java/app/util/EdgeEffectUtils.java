/*
 * Static wrappers over a render node for edge-effect drawing, the window's status-bar contrast and
 * network transport info.
 */
package app.util;

import android.graphics.RenderNode;
import android.net.NetworkCapabilities;
import android.view.Window;

public abstract class EdgeEffectUtils {

    public static RenderNode createEdgeEffectNode() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }

    public static void readTransportInfo(final NetworkCapabilities nc) {
        nc.getTransportInfo();
    }

    public static void disableStatusBarContrast(final Window w) {
        w.setStatusBarContrastEnforced(false);
    }

    public static void setRenderNodePosition(final RenderNode rn, final int right, final int bottom) {
        // The node is anchored at the origin, so its width is right and its height is bottom.
        rn.setPosition(0, 0, right, bottom);
    }

}
