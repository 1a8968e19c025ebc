package app.model2

import kotlinx.coroutines.newFixedThreadPoolContext

/**
 * EventTracker使用的单线程调度器
 */
val dispatcher = newFixedThreadPoolContext(1, "SingleTrackThreadPool")
