/*
 * Shows a rounded, horizontally paged carousel of promotion entries, but only for those whose
 * image was first fetched successfully by the image loader. The preload effect enqueues one
 * request per entry and adds each success to a shared state list; a fixed three-second wait then
 * ends the loading phase, and only after that, while visible is true, is the banner composed. One
 * shared auto-scroll flag is written by lifecycle events, by the visible/viewport effect and by
 * the position callback. The paging loop reads that flag on every tick, and tapping a page passes
 * its entry to the click callback.
 */
package com.bridenia.echoloan.ui.common

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import coil.imageLoader
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.ActivityBean
import com.ng.loan.dompet.utils.LoggerUtils
import kotlinx.coroutines.delay

/**
 * autoScrollTime is the delay in milliseconds between automatic page turns; entries whose image
 * fails to preload are never shown.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun PromotionBanner(
    modifier: Modifier = Modifier,
    imageUrls: List<ActivityBean>,
    visible: Boolean = true,
    onImageClick: (ActivityBean) -> Unit = {},
    autoScrollTime: Long = 3000,
) {
    val context = LocalContext.current
    // Entries are added in the order their loads finish, not input order, and a duplicate entry
    // that loads twice appears twice; being snapshot state, each addition recomposes the pager.
    val successUrls = remember { mutableStateListOf<ActivityBean>() }
    // A plain list, not state, so that a new input list can cancel requests still running for the
    // old one.
    val pendingRequests = remember { mutableListOf<coil.request.Disposable>() }
    var isLoading by remember { mutableStateOf(false) }
    var shouldAutoScroll by remember { mutableStateOf(visible) }
    
    // 添加生命周期理事件监听
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is created once per lifecycle owner, so it reads visible through this holder to
    // see the latest value rather than the one captured at creation.
    val currentVisible by rememberUpdatedState(visible)
    
    // 添加可见性状态
    var isInViewport by remember { mutableStateOf(false) }
    
    // 仅在ON_RESUME时按可见性恢复轮播，其他事件停止轮播
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            shouldAutoScroll = when (event) {
                // Returning to the screen with the banner scrolled off leaves scrolling off until
                // the position callback sets isInViewport.
                Lifecycle.Event.ON_RESUME -> currentVisible && isInViewport
                else -> false
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the owner changes or the banner leaves composition keeps old
        // callbacks from writing the flag.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // 当visible或isInViewport变化时更新轮播状态
    LaunchedEffect(visible, isInViewport) {
        LoggerUtils.error("BannerCarousel", "当visible变化时更新轮播状态----")
        shouldAutoScroll = visible && isInViewport
    }
    
    
    // 预加载逻辑
    LaunchedEffect(imageUrls) {
        // Without disposing first, late callbacks from the previous list could add stale entries
        // to the freshly cleared success list.
        pendingRequests.forEach { it.dispose() }
        pendingRequests.clear()
        successUrls.clear()
        isLoading = true

        // With an empty list nothing is enqueued, so after the wait the banner shows only the
        // default placeholder icon.
        imageUrls.forEach { imgUrl ->
            pendingRequests += context.imageLoader.enqueue(
                coil.request.ImageRequest.Builder(context)
                    .data(imgUrl.imgUrl)
                    .target(
                        object : coil.target.Target {
                            override fun onSuccess(result: Drawable) {
                                // Success callbacks can arrive after the loading phase ends; those
                                // pages still appear because the list is observed state.
                                successUrls.add(imgUrl)
                            }

                            override fun onError(error: Drawable?) {
                                LoggerUtils.error("BannerCarousel", "预加载失败: $imgUrl")
                            }
                        },
                    )
                    .build(),
            )
        }

        // 设置超时
        delay(3000)
        // The banner appears after three seconds whether or not every image has finished; a new
        // input list cancels this wait and starts it over.
        isLoading = false
    }

    // 只在Banner应该显示且预加载结束时显示内容
    if (visible && !isLoading) {

        // Converted to pixels because boundsInWindow reports pixels.
        val windowHeight = with(LocalDensity.current) {
            val configuration = LocalConfiguration.current
            configuration.screenHeightDp.dp.toPx()
        }
        
        // The position callback exists only while this box is composed, so isInViewport starts
        // false and no auto-scroll happens before the first layout.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(110.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .onGloballyPositioned { coordinates ->
                    val position = coordinates.boundsInWindow()
                    // Only vertical overlap is tested: with a window height of 2000 px, bounds
                    // from 1950 to 2060 count as visible, while a top of 2010 does not.
                    val newIsInViewport = position.top < windowHeight && position.bottom > 0
                    
                    // 仅在可见性状态变化时记录日志
                    if (newIsInViewport != isInViewport) {
                        isInViewport = newIsInViewport
                        LoggerUtils.debug("BannerCarousel", "Banner可见性变化: $newIsInViewport")
                        
                        // 更新轮播状态
                        shouldAutoScroll = visible && newIsInViewport
                    }
                },
        ) {
            if (successUrls.isEmpty()) {
                Image(
                    painter = painterResource(R.drawable.ic_default_png),
                    contentDescription = null,
                    modifier =
                    Modifier
                        .size(30.dp)
                        .align(Alignment.Center),
                )
            } else {
                // The pager state is remembered inside this branch, so if the list empties and
                // refills, paging restarts at the first page.
                val pagerState = rememberPagerState()
                
                // Both keys restart the loop: a new count changes the wrap-around size, and a flag
                // turning true starts a fresh loop after the previous one returned or broke out.
                LaunchedEffect(successUrls.size, shouldAutoScroll) {
                    // 如果图片列表为空或没有可见性，不执行任何操作
                    if (successUrls.isEmpty() || !shouldAutoScroll) return@LaunchedEffect
                    
                    while (true) {
                        delay(autoScrollTime)
                        if (shouldAutoScroll) {
                            // Wraps to the start, e.g. with 3 pages and current page 2, (2 + 1) %
                            // 3 gives 0.
                            val nextPage = (pagerState.currentPage + 1) % successUrls.size
                            LoggerUtils.debug("BannerCarousel", "轮播: $nextPage, 可见: $isInViewport")
                            pagerState.animateScrollToPage(nextPage)
                        }
                        // 再次检查列表和轮播状态
                        if (successUrls.isEmpty() || !shouldAutoScroll) break
                    }
                }
                
                HorizontalPager(
                    count = successUrls.size,
                    modifier = Modifier.fillMaxSize(),
                    state = pagerState,
                ) { page ->
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(successUrls[page].imgUrl)
                            .transitionFactory(CrossfadeTransition.Factory(100))
                            .build(),
                        contentDescription = "Banner",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(16.dp))
                            .clickable { onImageClick(successUrls[page]) }
                    )
                }

                // With a single page there is nothing to indicate, so the dots are omitted.
                if (successUrls.size > 1) {
                    // 指示器
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 8.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // One dot per loaded entry, in the same order as the pages.
                        repeat(successUrls.size) { index ->
                            Box(
                                modifier =
                                    Modifier
                                        .padding(horizontal = 5.dp)
                                        .size(8.dp)
                                        .background(
                                            if (pagerState.currentPage == index) {
                                                // The current page's dot is opaque white; the others
                                                // are drawn at half alpha.
                                                Color.White
                                            } else {
                                                Color.White.copy(alpha = 0.5f)
                                            },
                                            shape = CircleShape,
                                        ),
                            )
                        }
                    }
                }
            }
        }
    }
}
