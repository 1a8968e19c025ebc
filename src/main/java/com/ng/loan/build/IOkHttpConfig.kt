package com.ng.loan.build

import app.feed.ItemSource

/**
 * The HTTP client's settings. Same shape as ItemSource: its items are the network interceptors
 * and its name is the base URL.
 */
interface IOkHttpConfig : ItemSource {
    fun getNetworkInterceptors(): ArrayList<*>?

    fun getBaseUrl(): String

    override fun getItems(): ArrayList<*> = getNetworkInterceptors() ?: ArrayList<Any>()

    override fun getName(): String = getBaseUrl()
}
