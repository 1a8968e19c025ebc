/*
 * Routes MMKV's native log messages to Android logcat under the tag "MMKV", prefixing each with
 * its source file, line and function. It also answers MMKV's corruption callbacks. On a CRC
 * mismatch or a bad file length for a store, it asks MMKV to recover the data rather than discard
 * it. It logs when another process changes a store's content.
 */
package app.storage

import android.util.Log
import com.tencent.mmkv.MMKVContentChangeNotification
import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic

object MmkvLogConfig {
    var enabled = false

    class LogHandler : MMKVHandler, MMKVContentChangeNotification {
        override fun mmkvLog(level: MMKVLogLevel, file: String, line: Int, func: String, message: String) {
            val finalMsg = "<$file:$line::$func> $message"
            when (level) {
                MMKVLogLevel.LevelDebug -> Log.d("MMKV", finalMsg)
                MMKVLogLevel.LevelInfo, MMKVLogLevel.LevelNone -> Log.i("MMKV", finalMsg)
                MMKVLogLevel.LevelWarning -> Log.w("MMKV", finalMsg)
                MMKVLogLevel.LevelError -> Log.e("MMKV", finalMsg)
                else -> Log.i("MMKV", finalMsg)
            }
        }

        override fun onMMKVCRCCheckFail(mmapID: String): MMKVRecoverStrategic {
            return MMKVRecoverStrategic.OnErrorRecover
        }

        override fun onMMKVFileLengthError(mmapID: String): MMKVRecoverStrategic {
            return MMKVRecoverStrategic.OnErrorRecover
        }

        override fun onContentChangedByOuterProcess(mmapID: String) {
            Log.i("MMKV", "other process has changed content of : $mmapID")
        }
    }
}
