/*
 * Sets or clears the isLoading flag on three screen states held by the view model: the main UI,
 * bill and mine flows. The flows are handled one after another, each first checked and then
 * updated in a compareAndSet retry loop, so a flow whose flag already has the wanted value is left
 * alone. The three updates are separate, so an observer can briefly see some flows changed and
 * others not.
 */
package com.bridenia.echoloan.viewmodel

internal class LoadingStateToggler(
    private val viewModel: MainViewModel,
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        if (isLoading) {
            // Skips the copy and retry loop when the flag is already true.
            if (!viewModel.uiStateFlow.value.isLoading) {
                // The value is read again inside the loop; if another writer replaces the state
                // before compareAndSet, the comparison fails and the copy is rebuilt from the
                // newer state, so that writer's other fields are kept.
                while (true) {
                    val previousState = viewModel.uiStateFlow.value
                    val updatedState = previousState.copy(isLoading = true)
                    val mutableStateFlow = viewModel.uiStateFlow
                    if (mutableStateFlow.compareAndSet(previousState, updatedState)) break
                }
            }
            if (!viewModel.billStateFlow.value.isLoading) {
                while (true) {
                    val previousState = viewModel.billStateFlow.value
                    val updatedState = previousState.copy(isLoading = true)
                    val mutableStateFlow = viewModel.billStateFlow
                    if (mutableStateFlow.compareAndSet(previousState, updatedState)) break
                }
            }
            if (!viewModel.mineStateFlow.value.isLoading) {
                while (true) {
                    val previousState = viewModel.mineStateFlow.value
                    val updatedState = previousState.copy(isLoading = true)
                    val mutableStateFlow = viewModel.mineStateFlow
                    if (mutableStateFlow.compareAndSet(previousState, updatedState)) break
                }
            }
        } else {
            // Mirror of the branch above: each flow still marked as loading is reset to false, and
            // flows already idle are skipped.
            if (viewModel.uiStateFlow.value.isLoading) {
                while (true) {
                    val previousState = viewModel.uiStateFlow.value
                    val updatedState = previousState.copy(isLoading = false)
                    val mutableStateFlow = viewModel.uiStateFlow
                    if (mutableStateFlow.compareAndSet(previousState, updatedState)) break
                }
            }
            if (viewModel.billStateFlow.value.isLoading) {
                while (true) {
                    val previousState = viewModel.billStateFlow.value
                    val updatedState = previousState.copy(isLoading = false)
                    val mutableStateFlow = viewModel.billStateFlow
                    if (mutableStateFlow.compareAndSet(previousState, updatedState)) break
                }
            }
            if (viewModel.mineStateFlow.value.isLoading) {
                while (true) {
                    val previousState = viewModel.mineStateFlow.value
                    val updatedState = previousState.copy(isLoading = false)
                    val mutableStateFlow = viewModel.mineStateFlow
                    if (mutableStateFlow.compareAndSet(previousState, updatedState)) break
                }
            }
        }
    }
}
