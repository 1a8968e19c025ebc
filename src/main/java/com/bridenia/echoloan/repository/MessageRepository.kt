/*
 * Both methods post an empty parameter map to a MessageCenterService created on first use without
 * lazy synchronization, suspend until the first response arrives and return its unwrapped payload,
 * or null when it carries none.
 */
package com.bridenia.echoloan.repository

import android.app.Application
import app.network.ApiClient
import com.ng.loan.dompet.model.MessageCountVO
import com.ng.loan.dompet.services.MessageCenterService
import kotlinx.coroutines.reactive.awaitFirst

class MessageRepository(application: Application) : BaseRepository() {

    private val messageApi by lazy(LazyThreadSafetyMode.NONE) {
        ApiClient.createService(MessageCenterService::class.java)
    }



    /**
     * 查询消息数量
     */
    suspend fun queryMessageCount(): MessageCountVO? {
        val param = LinkedHashMap<String, String>()
        // The payload type is inferred from the declared return type.
        val resultDatas = unwrapResult(messageApi.queryMessageCount(param).awaitFirst())
        return resultDatas
    }

    /**
     * 全部消息更改为已读
     */
    suspend fun updateStatus(): Any? {
        val param = LinkedHashMap<String, String>()
        return unwrapResult(messageApi.updateMessageStatus(param).awaitFirst())
    }

}
