package ai.advance.common.utils;

/** Screen size in pixels, stored by SdkEntry.init (width, height). */
public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
}
