package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.model.MessageCountVO

/** 拉取消息计数，由调用方写入各自状态。 */
internal suspend fun MainViewModel.refreshMsgEntryDotCount(): MessageCountVO? =
    msgRepo.queryMessageCount()
