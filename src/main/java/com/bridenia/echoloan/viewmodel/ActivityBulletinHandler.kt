/*
 * Copies a loaded AdWrap into the main UI state: bulletin activity contents become notifyList and
 * banners become bannerImages, with an empty list stored as null.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.model.AdWrap

internal class ActivityBulletinHandler(
    private val viewModel: MainViewModel,
) : (AdWrap?) -> Unit {
    override fun invoke(adWrap: AdWrap?) {
        val nonNullAdWrap = adWrap ?: return
        val bulletins = nonNullAdWrap.bulletins.map { it.activityContent }.filterNotNull()
        val mutableStateFlow = viewModel.uiStateFlow
        while (true) {
            val previousState = mutableStateFlow.value
            val updatedState = previousState.copy(
                notifyList = bulletins.takeIf { it.isNotEmpty() },
                bannerImages = nonNullAdWrap.banners.takeIf { it.isNotEmpty() },
            )
            // If another writer changed the state in between, compareAndSet fails and the loop
            // rebuilds from a fresh read.
            if (mutableStateFlow.compareAndSet(previousState, updatedState)) break
        }
    }
}
