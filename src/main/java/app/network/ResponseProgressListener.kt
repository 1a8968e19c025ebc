package app.network

/**
 * @ClassName ResponseProgressListener
 * @Description 拦截下层的响应，实现自己的onProgress逻辑
 */
interface ResponseProgressListener {
    /**拦截取下层的响应，实现自己的onProgress逻辑*/
    fun onProgress()
}
