/*
 * Maps a list index to a content type by looking up that item in items and applying contentType;
 * the index must lie within items.
 */
package com.bridenia.echoloan.ui.mine.coupon

import com.ng.loan.dompet.model.CouponsBean

/**
 * 按索引取出item并返回其contentType
 * @param contentType 由item计算contentType
 */
class CouponListItemsContentType(
    private val contentType: (CouponsBean) -> Any?,
    private val items: List<CouponsBean>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
