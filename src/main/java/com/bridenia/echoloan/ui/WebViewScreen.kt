/*
 * Shows a web page inside Compose, with a progress bar, an error overlay with a retry action and
 * an optional title bar. WebViewScreen lays out the title bar and gives the remaining height to
 * OptimizedWebView. OptimizedWebView builds or reuses a WebView once, when it enters composition.
 * The WebView and its URL are kept in WebViewUIState, so a later screen for the same URL gets the
 * same instance back while its weak reference still holds. Page callbacks report through one state
 * lambda, which sets the loading, progress and error flags that the layout below reads.
 */
package com.bridenia.echoloan.ui

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.validator.NGANumberValidator
import java.lang.ref.WeakReference
import java.util.Locale

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun OptimizedWebView(title: String?,url: String) {
    // True from the start so the progress bar shows before any callback arrives; only the "Loaded"
    // state clears it.
    var pageLoading by remember { mutableStateOf(true) }
    // Starts at 0.1 so the bar shows a small sliver before the first progress report.
    val loadingProgress = remember { mutableFloatStateOf(0.1f) }
    var pageError by remember { mutableStateOf(false) }
    val ctx = LocalContext.current

    // Null until the launched effect has built or fetched a WebView; until then the layout shows
    // nothing for the page.
    var webView by remember { mutableStateOf<WebView?>(null) }

    // Keyed on Unit, so this runs once when the composable enters composition; a change of url
    // while it stays composed does not run it again.
    LaunchedEffect(Unit) {
        val configuration = WebViewConfig()

        // Maps WebView events to UI state; for example "Loading" with progress 45 sets the bar to
        // 0.45. State strings not listed here are ignored.
        val onPageStateChanged: (String, Int) -> Unit = { state, progress ->
            when (state) {
                "Loading" -> {
                    loadingProgress.floatValue = progress / 100f
                }
                "Loaded" -> {
                    pageLoading = false
                }
                "Error" -> {
                    pageError = true
                }
                "Created" -> {
                    pageLoading = true
                }
            }
        }

        // 复用同一地址的已有WebView，否则新建并加载
        fun getOrCreateWebView(): WebView? {
            // The reference is weak, so once the old WebView has been collected get() yields null
            // and a fresh one is built even for the same URL.
            val webViewRef = WebViewUIState.webViewRef
            var webView = webViewRef?.get()
            // Reuse needs both the same URL and a live instance; the reused view keeps its current
            // page and is not reloaded.
            if (url == WebViewUIState.currentUrl && webView != null) {
                LoggerUtils.error("OptimizedWebView", "getOrCreateWebView==webUrl=${WebViewUIState.currentUrl}=$webView")
                return webView
            } else {
                // Recorded before the view exists, so the stored URL and the weak reference set
                // below describe the same page.
                WebViewUIState.currentUrl = url
                LoggerUtils.error("OptimizedWebView", "createOptimizedWebView==webUrl=$url=${webViewRef?.get()}")
                webView = WebView(ctx).apply {
                    val webViewSettings = settings
                    webViewSettings.javaScriptEnabled = true
                    webViewSettings.defaultTextEncodingName = "UTF-8"
                    webViewSettings.cacheMode = WebSettings.LOAD_DEFAULT
                    webViewSettings.useWideViewPort = true
                    webViewSettings.loadWithOverviewMode = true
                    webViewSettings.domStorageEnabled = true
                    webViewSettings.setSupportZoom(true)
                    webViewSettings.builtInZoomControls = true
                    webViewSettings.displayZoomControls = false
                    webViewSettings.loadsImagesAutomatically = true
                    webViewSettings.allowFileAccess = true
                    webViewSettings.allowContentAccess = true
                    webViewSettings.allowFileAccessFromFileURLs = false
                    webViewSettings.allowUniversalAccessFromFileURLs = false
                    webViewSettings.databaseEnabled = true
                    webViewSettings.blockNetworkImage = false

                    // The same bridge class is exposed to page scripts under two names, each with
                    // its own instance bound to this WebView.
                    addJavascriptInterface(WebAppInterface(ctx, this), "android")
                    addJavascriptInterface(WebAppInterface(ctx, this), "java")

                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    // Clears these names from the JavaScript bridge so page scripts cannot call
                    // them.
                    removeJavascriptInterface("searchBoxJavaBridge_")
                    removeJavascriptInterface("accessibilityTraversal")
                    removeJavascriptInterface("accessibility")

                    // Both clients report back through onPageStateChanged, which is how the
                    // Compose state above learns about progress, completion and errors.
                    webChromeClient = createWebChromeClient(onPageStateChanged)
                    webViewClient = createWebViewClient(onPageStateChanged,ctx)
                    // Starts hidden, so the progress bar behind it stays in view until the view is
                    // made visible again.
                    visibility = View.INVISIBLE
                    // Sets the loading flag for the newly built view.
                    onPageStateChanged("Created", 0)
                }.also { webView = it }

                // Stored only as a weak reference, so this shared state does not keep the WebView
                // alive on its own.
                WebViewUIState.webViewRef = WeakReference(webView)
                LoggerUtils.error("OptimizedWebView","createOptimizedWebView==also=${WebViewUIState.currentUrl}=${WebViewUIState.webViewRef?.get()}")

                // URL处理
                url.let { url ->
                    var processedUrl = url
                    // 处理www URL
                    if (processedUrl.startsWith("www.")) {
                        processedUrl = "http://$processedUrl"
                    }
                    val defLoc: Locale = NGANumberValidator().locale
                    // Joins language and country with an underscore, so language "en" with country
                    // "US" gives "en_US"; an empty country leaves a trailing underscore.
                    val languageDefault = defLoc.language + "_" + defLoc.country
                    val header: MutableMap<String,String> = HashMap()
                    // Sent as a request header with this first load only, not with later
                    // navigations inside the page.
                    header.put("language", languageDefault) //设置header语言

                    webView?.loadUrl(processedUrl,header)
                }
                return webView
            }
        }
        webView = getOrCreateWebView()
    }

    // The body first navigates away, to the main route with 0 when the title is "Pay" and back
    // otherwise, then destroys the shared WebView.
    BackHandler(enabled = false) {
        if ("Pay"==title){
            RouterManager.navigateToMain(0)
        }else{
            RouterManager.back()
        }

        var currentUrl  = WebViewUIState.currentUrl
        var webViewRef = WebViewUIState.webViewRef
        LoggerUtils.error("OptimizedWebView","destroyWebView==$currentUrl=${webViewRef?.get()}")
        var wov = WebViewUIState.webViewRef?.get()
        wov?.destroy()
        // Clearing both fields makes the next screen build a new WebView instead of getting the
        // destroyed one.
        WebViewUIState.currentUrl = null
        WebViewUIState.webViewRef = null

    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // White backing layer below the progress bar and the page.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFFFFFFF)),
        )

        // loading过程
        if (pageLoading) {
            // Animates between progress steps so the bar moves smoothly instead of jumping with
            // each callback.
            val animationProgress = animateFloatAsState(
                targetValue = loadingProgress.floatValue,
                animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LinearProgressIndicator(
                    progress = { animationProgress.value },
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = Color(0xFF3895FF),
                    trackColor = Color(0xFFFFFFFF),              // 轨迹全白
                )
            }
        }


        // Copied into a local val so the smart cast to non-null holds inside the factory lambda.
        val wev = webView
        // Added after the progress bar, so the page is drawn above it in the Box; the factory
        // hands over the existing instance rather than building a view.
        if (wev != null) {
            // 网页加载显示
            AndroidView(
                factory = { wev },
                modifier = Modifier.fillMaxSize()
            )
        }

        // 错误页面
        if (pageError) {

            // Opaque white box drawn last, so it covers the page while the error is shown.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFFFFFFF)),
            ){
                ErrorView {
                    // Clears the error flag first so the overlay goes away, then reloads the url
                    // as given, without the www handling or the language header used on the first
                    // load.
                    pageError = false
                    webView?.loadUrl(url)
                }
            }
        }
    }
}

// 错误页面
@Composable
fun ErrorView(onRetry: () -> Unit) {
    // The column fills the width but wraps its height, so the message sits at the top of the error
    // box.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Page loading failed.",
            color = Color(0xFF666666),
            fontSize = 16.sp
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "Retry",
            color = Color(0xFF3895FF),
            fontSize = 14.sp,
            modifier = Modifier
                .duplicateClick {
                    // Invoked from the duplicateClick modifier; the callback supplied by
                    // OptimizedWebView does the reload.
                    onRetry()
                }
                .padding(8.dp)
        )
    }
}
@Composable
fun WebViewScreen(title: String?,pageEventName: String,url: String){
    // Collected as Compose state, so a change in WebViewUIState.uiState shows or hides the title
    // bar on recomposition.
    val titleBarVisible by WebViewUIState.uiState.collectAsState()
    // Passes this screen's event name to baseScreen along with page-view tracking under the "web"
    // name.
    baseScreen(
        false,
        pageEventName,
        { TrackEventHelper.trackPageView(it, "web", "") },
    ) {

        Box(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .background(Color(0xFFF0F3F5)),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalAlignment = Alignment.Start
            ) {
                // When the title is null, the app name string is shown instead.
                if (titleBarVisible) {
                    // Title_bar设置
                    CommonTitleBar(
                        title = title ?: stringResource(id = R.string.app_name),
                        showBackBtn = true,
                        mode = TitleBarMode.WHITE
                    )
                }

                // 网页加载显示
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The enclosing weight(1f) box gives the WebView all the height left below the
                    // title bar.
                    OptimizedWebView(title,url)
                }
            }
        }
    }
}
