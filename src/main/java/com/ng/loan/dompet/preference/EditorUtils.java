/*
 * Holds only an empty nested class marked @TargetApi(9), with no members.
 */
package com.ng.loan.dompet.preference;

import android.annotation.TargetApi;

public class EditorUtils {
    @TargetApi(9)
    public static class GingerbreadCompatLayer { }
}
