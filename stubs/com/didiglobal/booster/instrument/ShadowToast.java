// Stand-in for Booster's toast instrument (com.didiglobal.booster, not served by Maven Central):
// it shows the toast as it is.
package com.didiglobal.booster.instrument;

import android.widget.Toast;

public class ShadowToast {
    public static void show(Toast toast) {
        toast.show();
    }
}
