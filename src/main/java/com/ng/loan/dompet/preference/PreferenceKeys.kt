/*
 * Declares an empty class with no members, fields or behaviour.
 */
package com.ng.loan.dompet.preference

class PreferenceKeys
