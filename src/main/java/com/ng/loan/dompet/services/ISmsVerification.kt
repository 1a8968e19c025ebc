/*
 * Declares no members, so it can serve only as a marker type.
 */
package com.ng.loan.dompet.services

interface ISmsVerification {
}
