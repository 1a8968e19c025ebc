package com.bridenia.echoloan.repository

import com.ng.loan.dompet.services.AppConfigService
import app.network.ApiClient

/**
 * [LoanMainRepository] 的 mConfigApi 懒加载 provider。
 * 通过 [ApiClient.createService] 构造 [AppConfigService]。
 */
internal object ConfigApiProvider : () -> AppConfigService {
    /**
     * Being a () -> AppConfigService function, this object plugs straight into the lazy
     * initializer.
     */
    override fun invoke(): AppConfigService = ApiClient.createService(AppConfigService::class.java)
}
