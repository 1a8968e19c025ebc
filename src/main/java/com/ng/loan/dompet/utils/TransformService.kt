/*
 * Declares TransformService, an empty class with no members.
 */
package com.ng.loan.dompet.utils

class TransformService
