/*
 * Wraps a response body so that reading it fires a progress callback on every read. Type and
 * length come from the wrapped body, and source lazily builds one buffered, counting forwarding
 * source, then returns that same one afterward.
 */
package app.network

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

/**
 * @ClassName ProgressResponseBody
 * @Description 拦截下层的响应，实现自己的onProgress逻辑
 */
class ProgressResponseBody : ResponseBody {

    private val responseBody: ResponseBody

    private val progressListener: ResponseProgressListener

    private var bufferedSource: BufferedSource? = null


    constructor(responseBody: ResponseBody, progressListener: ResponseProgressListener) {
        this.responseBody = responseBody
        this.progressListener = progressListener
    }



    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            // Caching means repeated source calls share one stream and one byte count.
            bufferedSource = ProgressForwardingSource(responseBody.source(), this).buffer()
        }
        return bufferedSource!!
    }

    internal class ProgressForwardingSource(source: Source, private val body: ProgressResponseBody) : ForwardingSource(source) {
        var bytesRead = 0L

        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)
            // End of stream returns -1, which is added as 0 so the count stays a byte total.
            this.bytesRead += if (bytesRead == -1L) 0L else bytesRead

            body.responseBody.contentLength()
            // Also fires on the end-of-stream read, with no counts passed.
            body.progressListener.onProgress()

            return bytesRead
        }
    }
}
