/*
 * Rejects a whole typed or pasted chunk when it holds any character from U+4E00 to U+9FA5, by
 * returning an empty replacement so the field keeps its prior text; other input passes through
 * unchanged. For example "ab中" is dropped entirely, while "abc" is kept as typed.
 */
package app.input2

import android.text.InputFilter
import android.text.Spanned
import com.ng.loan.dompet.commonui.trace.TrackEventEditText
import java.util.regex.Pattern

/**
 * 拦截中文输入
 */
class HanCharFilter(val editText: TrackEventEditText) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        //输入中含有中文时丢弃本次输入
        return if (hasChinese(source.toString())) "" else source
    }

    /**
     * 判断文本是否含有中文
     */
    private fun hasChinese(text: String?): Boolean {
        if (text == null) {
            return false
        }
        //使用正则表达式判断是否有中文
        return Pattern.compile("[\u4e00-\u9fa5]+").matcher(text).find()
    }
}
