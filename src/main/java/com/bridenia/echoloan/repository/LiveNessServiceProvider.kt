package com.bridenia.echoloan.repository

import com.ng.loan.dompet.services.LiveService
import app.network.ApiClient

/**
 * [LoanMainRepository] 的 mLiveNessService 懒加载 provider。
 * 通过 [ApiClient.createService] 构造 [LiveService]。
 */
internal object LiveNessServiceProvider : () -> LiveService {
    /**
     * Any object with this function type can serve directly as the lazy initializer.
     */
    override fun invoke(): LiveService = ApiClient.createService(LiveService::class.java)
}
