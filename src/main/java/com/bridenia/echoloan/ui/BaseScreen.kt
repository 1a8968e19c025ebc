package com.bridenia.echoloan.ui

import android.app.Application
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.bridenia.echoloan.ui.common.LoadingDialog
import com.bridenia.echoloan.ui.track.EventTrackingManager

/**
 * The frame of every page: tracks the page visit under [pageName] (the leave data goes to
 * [onPageEvent]), shows [content], and the loading dialog while [isLoading].
 */
@Composable
fun baseScreen(
    isLoading: Boolean,
    pageName: String,
    onPageEvent: (MutableMap<String, Any?>) -> Unit,
    content: @Composable () -> Unit
) {
    EventTrackingManager.TrackScreenEvents(pageName) { onPageEvent(it.toMutableMap()) }
    content()
    if (isLoading) {
        LoadingDialog()
    }
}

@Composable
fun BaseScreen(
    isLoading: Boolean,
    pageName: String,
    onPageEvent: (MutableMap<String, Any?>) -> Unit,
    content: @Composable () -> Unit
) = baseScreen(isLoading, pageName, onPageEvent, content)

/** Binds each ViewModel to the screen's lifecycle while the screen is shown. */
@Composable
fun BaseScreen(vararg viewModels: DefaultLifecycleObserver) {
    viewModels.forEach { observeLifecycle(it) }
}

@Composable
fun observeLifecycle(viewModel: DefaultLifecycleObserver) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, viewModel) {
        lifecycle.addObserver(viewModel)
        onDispose { lifecycle.removeObserver(viewModel) }
    }
}

@Composable
@JvmName("observeOwnLifecycle")
fun DefaultLifecycleObserver.observeLifecycle() = observeLifecycle(this)

/** A click that is taken once per 800 ms, as every button of the app debounces. */
fun Modifier.duplicateClick(enabled: Boolean = true, role: Role? = null, onClick: () -> Unit): Modifier =
    composed {
        val last = remember { longArrayOf(0L) }
        clickable(enabled = enabled, role = role) {
            val now = System.currentTimeMillis()
            if (now - last[0] >= 800) {
                last[0] = now
                onClick()
            }
        }
    }

/** The ViewModel of a route's entry, created with the application and the given saved state. */
@Composable
fun <T : ViewModel> viewModelWithSavedState(owner: NavBackStackEntry, handle: SavedStateHandle, cls: Class<T>): T {
    val application = LocalContext.current.applicationContext as Application
    return viewModel(cls, owner, factory = object : ViewModelProvider.Factory {
        override fun <V : ViewModel> create(modelClass: Class<V>): V =
            modelClass.getConstructor(Application::class.java, SavedStateHandle::class.java)
                .newInstance(application, handle)
    })
}
