/*
 * Declares an empty interface with no methods or constants.
 */
package com.ng.loan.dompet.commonui;

public interface RouterHub {
}
