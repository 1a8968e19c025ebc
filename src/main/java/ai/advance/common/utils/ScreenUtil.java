package ai.advance.common.utils;

/** Screen size in pixels, stored by SdkEntry.init (width, height). */
public class ScreenUtil {
    public static int ahe84;
    public static int N7R5;
}
