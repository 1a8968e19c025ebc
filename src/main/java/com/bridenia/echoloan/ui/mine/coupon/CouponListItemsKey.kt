/*
 * Maps a list index to the key computed by key for that item in items; the index must lie within
 * items.
 */
package com.bridenia.echoloan.ui.mine.coupon

import com.ng.loan.dompet.model.CouponsBean

/**
 *@describe 按索引取出item并返回其key
 *@param key 由item计算key
 */
class CouponListItemsKey(private val key: (data: CouponsBean) -> Any, private val items: List<CouponsBean>) :
    Function1<Int, Any> {

    override fun invoke(index: Int): Any = key(items[index])
}
