/*
 * Declares an empty class with no fields or methods.
 */
package com.ng.loan.dompet.commonui.update;

public class UpdateConstants {
}
