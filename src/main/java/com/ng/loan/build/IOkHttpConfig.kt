package com.ng.loan.build

import app.feed.ItemSource

/**
 * Adds nothing to ItemSource; implementers only provide ItemSource's members.
 */
interface IOkHttpConfig : ItemSource
