/*
 * Wraps a coupon list as a function over LazyListScope, so an instance can be passed wherever
 * LazyColumn content is expected. Calling it adds one CouponItemView row per coupon, each sharing
 * the same view model, availability flag and use-click callback.
 */
package com.bridenia.echoloan.ui.mine.coupon

import androidx.compose.foundation.lazy.LazyListScope
import com.bridenia.echoloan.viewmodel.CouponViewModel
import com.ng.loan.dompet.model.CouponsBean

/**
 * @Description: Lazy列表 - 优惠券列表的LazyListScope扩展
 **/
internal class CouponListViewLazyContent(
    private val coupons: List<CouponsBean>,
    private val viewModel: CouponViewModel,
    private val isAvailable: Boolean,
    private val onUseClick: (CouponsBean) -> Unit

) : (LazyListScope) -> Unit{
    /**
     * @param scope LazyColumn的列表作用域
     */
    override fun invoke(scope: LazyListScope) {
        // 实现列表内容显示
        scope.items(
            coupons.size,
            null,
            { null },
        ){
            // The lambda's argument is the row index. With no keys supplied, rows are tracked by
            // position, and an empty list adds no rows.
            CouponItemView(coupons[it], viewModel,isAvailable,onUseClick)
        }
    }
}
