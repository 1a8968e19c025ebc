package com.bridenia.echoloan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Screenshots under Robolectric with @GraphicsMode(NATIVE). Compose's
 * onRoot().captureToImage() does NOT work here: it waits for a frame-commit callback that
 * Robolectric never sends (ComposeTimeoutException "Condition still not satisfied after 2000 ms").
 */
object Screenshots {
    /** Software drawing of a view tree into a bitmap. */
    fun draw(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /** PixelCopy of the whole window, as on a device (Robolectric's ShadowPixelCopy). */
    fun pixelCopy(activity: Activity): Bitmap {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        var result = -1
        PixelCopy.request(activity.window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        check(result == PixelCopy.SUCCESS) { "PixelCopy result $result" }
        return bitmap
    }

    fun save(bitmap: Bitmap, path: String): File {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
