/*
 * Holder for a shared lock object and frame-rate statistics, some of them kept per stage.
 */
package intl;

import ai.advance.common.utils.FpsData;

import java.util.concurrent.ConcurrentHashMap;

public class FrameBuffers {

    public final Object lock = new Object();
    public final ConcurrentHashMap<String, FpsData> stageFps = new ConcurrentHashMap<>();
    public final FpsData compressFps = new FpsData();
    public final FpsData cameraCallbackStats = new FpsData();
}
