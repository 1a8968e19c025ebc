package com.ng.loan.dompet.utils

/**
 * Normalize Nigerian phone numbers to the `234...` digits form.
 *
 * Accepts numbers 10, 11 or 13 characters long, optionally prefixed with `234`/`0`. Returns an empty string when input is invalid.
 */
fun normalizePhoneNumber(phone: String?): String {
    // Example: "08012345678" loses "0" and becomes "2348012345678". "2348012345678" loses "234",
    // has 10 digits left, and comes back unchanged.
    var normalizedPhone = phone ?: ""
    if (normalizedPhone.length == 10 || normalizedPhone.length == 11 || normalizedPhone.length == 13) {
        if (normalizedPhone.startsWith("234")) {
            normalizedPhone = normalizedPhone.substring(3)
        }
        if (normalizedPhone.startsWith("0")) {
            normalizedPhone = normalizedPhone.substring(1)
        }
        // Anything other than 10 digits after stripping is rejected. So is a number that still
        // starts with 234.
        if (normalizedPhone.length != 10 || normalizedPhone.startsWith("234")) {
            normalizedPhone = ""
        }
    } else {
        normalizedPhone = ""
    }
    if (normalizedPhone.length == 10) {
        normalizedPhone = "234$normalizedPhone"
    }
    return normalizedPhone
}
