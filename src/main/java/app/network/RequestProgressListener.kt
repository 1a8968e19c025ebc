package app.network

/**
 * @ClassName RequestProgressListener
 * @Description 请求进度监听
 */
interface RequestProgressListener {
    /**
     * Called after each chunk is written to the outgoing request body.
     */
    fun onProgress()
}
