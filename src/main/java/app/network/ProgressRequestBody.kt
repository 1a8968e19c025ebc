/*
 * Wraps another request body so that writing it to the network fires a progress callback. Type and
 * length are delegated to the wrapped body, while writeTo pipes its bytes through a counting
 * forwarding sink wrapped in a buffer.
 */
package app.network

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

/**
 * @ClassName ProgressRequestBody
 * @Description 拦截下层的请求，实现自己的onProgress逻辑
 */
class ProgressRequestBody : RequestBody {

    private val requestBody: RequestBody

    private val progressListener: RequestProgressListener

    private var bufferedSink: BufferedSink? = null

    constructor(requestBody: RequestBody, progressListener: RequestProgressListener){
        this.requestBody = requestBody
        this.progressListener = progressListener
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        // A new wrapper is built on each call, so a repeated write restarts the byte count at
        // zero.
        bufferedSink = ProgressForwardingSink(sink, this).buffer()

        requestBody.writeTo(bufferedSink!!)
        // Without flushing, bytes still held in the buffer would never reach the underlying sink.
        bufferedSink!!.flush()
    }

    internal class ProgressForwardingSink(sink: Sink, private val body: ProgressRequestBody) : ForwardingSink(sink) {
        var bytesWritten = 0L//已经写入的字节数
        var contentLength = 0L//总字节长度

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            if (contentLength == 0L) {
                contentLength = body.requestBody.contentLength()//获得contentLength的值，后续不再调用
            }
            bytesWritten += byteCount

            // The listener receives no figures; bytesWritten and contentLength stay inside this
            // sink.
            body.progressListener.onProgress()
        }
    }
}
