package ai.advance.common.utils;

/** Indentation for the pretty-printed network error details. */
public class JsonFormatTools {
    public static String indent(int spaces) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < spaces; i++) {
            builder.append(' ');
        }
        return builder.toString();
    }
}
