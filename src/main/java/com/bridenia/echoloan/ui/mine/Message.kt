package com.bridenia.echoloan.ui.mine

// 数据模型
data class Message(
    val title: String?,
    val contentJson: String?,
    val createTime: Long,
    val msgStatus: Boolean,
)
