// Stand-in for Tencent MMKV's MMKVHandler, MMKVContentChangeNotification and their enums.
package com.tencent.mmkv

enum class MMKVLogLevel { LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone }

enum class MMKVRecoverStrategic { OnErrorDiscard, OnErrorRecover }

interface MMKVHandler {
    fun onMMKVCRCCheckFail(mmapID: String): MMKVRecoverStrategic
    fun onMMKVFileLengthError(mmapID: String): MMKVRecoverStrategic
    fun wantLogRedirecting(): Boolean = true
    fun mmkvLog(level: MMKVLogLevel, file: String, line: Int, func: String, message: String)
}

interface MMKVContentChangeNotification {
    fun onContentChangedByOuterProcess(mmapID: String)
}
