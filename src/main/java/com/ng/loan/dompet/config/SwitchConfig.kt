/*
 * Declares SwitchConfig as an empty class without fields or methods.
 */
package com.ng.loan.dompet.config

class SwitchConfig {
}
