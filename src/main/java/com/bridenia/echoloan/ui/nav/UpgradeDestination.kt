/*
 * Serializable destination carrying an optional upgradeJson string, which is null when not
 * supplied.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class UpgradeDestination(val upgradeJson: String? = null)
