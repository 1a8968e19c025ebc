/*
 * Two unrelated static helpers: one reads the full pixel size of the default display, and the
 * other builds a string from space-separated decimal character codes.
 */
package app.liveness;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

class DisplayHelper {
    // Get real screen size (including navigation bar)
    public static Pair getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        
        display.getRealMetrics(displayMetrics);
        
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        
        // The pair holds the width first, then the height.
        return new Pair<>(width, height);
    }

    // Decode space-separated character codes
    public static String decodeCharCodes(String encoded) {
        StringBuilder decoded = new StringBuilder();
        String[] codes = encoded.split(" ");
        
        for (String code : codes) {
            // Each token must be a decimal integer, so "72 105" gives "Hi", while a doubled space
            // yields an empty token and parseInt throws NumberFormatException.
            int charCode = Integer.parseInt(code);
            decoded.append((char) charCode);
        }
        
        return decoded.toString();
    }
}
