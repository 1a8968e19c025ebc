/*
 * Declares an empty public class with no fields or methods.
 */
package com.ng.loan.dompet.utils;

public class KeyBoardTool {
}
