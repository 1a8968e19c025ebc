/*
 * Turns an image Uri into a rotated, size-capped JPEG at a path the caller gives.
 * compressImageFromUri resolves the Uri through getPathFromUri, which may copy the content into
 * that same path, then decodes a downsampled bitmap, applies the EXIF rotation and saves it with
 * saveCompressedBitmap. Both writers empty the target's parent directory first, and an empty
 * string means failure throughout.
 */
package com.ng.loan.dompet.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.math.roundToInt

fun compressImageFromUri(context: Context, uri: Uri, imagePah: String): String {
    try {
        // A blank path from an unhandled scheme is not caught here; it decodes to a null bitmap
        // below, which also returns an empty string.
        val filePath = getPathFromUri(context, uri, imagePah) ?: return ""
        var bitmap: Bitmap? = decodeSampledBitmap(filePath)
        LoggerUtils.info("PictureUtils", "size: ${File(filePath).length()}")

        var orientation = 0
        try {
            // If the EXIF data cannot be read, orientation stays 0 and the image is saved
            // unrotated.
            orientation = ExifInterface(filePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            orientation = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }


        if (bitmap == null) {
            return ""
        }

        LoggerUtils.info("PictureUtils", "compress image degree is :$orientation")
        if (orientation != 0) {
            val matrix = Matrix()
            matrix.postRotate(orientation.toFloat())
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        }

        // The bitmap is already in memory, so the saver can clear the directory, including any
        // copied source, without losing the image.
        return saveCompressedBitmap(imagePah, bitmap)
    } catch (e: Exception) {
        e.printStackTrace()
        LoggerUtils.error("PictureUtils", "$Unit")
    }

    return ""
}

/**
 * These are the decode bounds; an image that fits within both is decoded at full size.
 */
private val IMAGE_MAX_WeightwIDTH = 480f
private val IMAGE_MAX_HEIGHT = 800f

fun decodeSampledBitmap(filePath: String): Bitmap? {
    val newOpts = BitmapFactory.Options()
    newOpts.inJustDecodeBounds = true
    BitmapFactory.decodeFile(filePath, newOpts)
    val oldWidth = newOpts.outWidth
    val oldHeight = newOpts.outHeight
    var newWidth = oldWidth
    var newHeight = oldHeight
    var sampleSize = 1

    if (newHeight > IMAGE_MAX_HEIGHT || newWidth > IMAGE_MAX_WeightwIDTH) {
        // For example, a 1920x2560 image gives hRatio round(3.2)=3 and wRatio round(4.0)=4, so
        // sampleSize is 3. A narrow 100x900 image gives wRatio 0, which BitmapFactory treats as 1.
        val hRatio: Int = (newHeight / IMAGE_MAX_HEIGHT).roundToInt()
        val wRatio: Int = (newWidth / IMAGE_MAX_WeightwIDTH).roundToInt()
        // the smaller of the two ratios
        sampleSize = if (hRatio >= wRatio) {
            wRatio
        } else {
            hRatio
        }
    }
    newOpts.inSampleSize = sampleSize
    newOpts.inJustDecodeBounds = false

    return BitmapFactory.decodeFile(filePath, newOpts)
}

/**
 * Writes bmp as a JPEG to fileName and returns that path, or returns an empty string on any
 * exception; bmp is recycled either way, so callers must not use it afterwards.
 */
fun saveCompressedBitmap(fileName: String, bmp: Bitmap): String {
    var fileCompressed = false
    val f = File(fileName)
    val pa = f.parentFile
    if (pa != null) {
        if (pa.exists()) {
            val fs = pa.listFiles()
            for (child in fs) {
                child.delete()
            }
        } else {
            pa.mkdirs()
        }
    }
    try {
        val stream = FileOutputStream(fileName)
        var quality = 100
        val baos = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        LoggerUtils.info("PictureUtils", "image size ${baos.toByteArray().size}")
        // The quality drops by 5 until the JPEG is at most 200 KB or quality hits 0; because of
        // integer division, 205,823 bytes still counts as 200 KB.
        while (baos.toByteArray().size / 1024 > 200 && quality > 0) {
            quality -= 5
            baos.reset()
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            fileCompressed = true
            LoggerUtils.info(
                "PictureUtils",
                "compressing, quality is $quality , image size ${baos.toByteArray().size}"
            )
        }
        LoggerUtils.info(
            "PictureUtils",
            "compress end, quality is $quality , image size ${baos.toByteArray().size}"
        )
        if (fileCompressed) {
            // A loop that ends at 10 or lower, for example at 5, writes the file at quality 50, so
            // the saved file can exceed the 200 KB target.
            if (quality <= 10) quality = 50
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        }
        stream.flush()
        stream.close()
        baos.close()
    } catch (e: Exception) {
        e.printStackTrace()
        LoggerUtils.info("PictureUtils", "compressByQuality exception:$Unit")
        return ""
    } finally {
        bmp.recycle()
    }
    return fileName
}


/**
 * A file Uri gives its path, while a content Uri tries the MediaStore DATA column and otherwise
 * copies the stream into fileName; other schemes, or a null cursor, return an empty string.
 */
private fun getPathFromUri(context: Context, uri: Uri, fileName: String): String? {
    var filePath: String? = ""
    when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> {
            filePath = uri.path
        }
        ContentResolver.SCHEME_CONTENT -> {
            val projection = arrayOf(
                MediaStore.Images.Media.DATA,
                OpenableColumns.DISPLAY_NAME
            )
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null) {
                try {
                    cursor.moveToFirst()
                    val index = cursor.getColumnIndex(projection[0])
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                } finally {
                    cursor.close()
                }
                // An empty, missing or zero-length path falls back to copying the content stream.
                if (filePath.isNullOrEmpty() || !File(filePath).exists() || File(filePath).length() <= 0) {
                    filePath = getPathFromInputStreamUri(context, uri, fileName)
                }
            }
        }
    }
    return filePath
}

/**
 * Returns the copied file's path, or null when the Uri has no authority or when opening or copying
 * fails, in which case the failure is only logged.
 */
fun getPathFromInputStreamUri(context: Context, uri: Uri, fileName: String): String? {
    var inputStream: InputStream? = null
    var filePath: String? = null
    if (uri.authority == null) {
        return filePath
    }
    try {
        inputStream = context.contentResolver.openInputStream(uri)
        val file = writeStreamToFile(inputStream, fileName)
        filePath = file?.path
    } catch (e: Exception) {
        LoggerUtils.error("PictureUtils", "getPathFromInputStreamUri exception")
    } finally {
        try {
            inputStream?.close()
        } catch (e: Exception) {
            LoggerUtils.error("PictureUtils", "getPathFromInputStreamUri inputStream close exception")
        }
    }
    return filePath
}


/**
 * Copies inputStream in 8 KB chunks after emptying the parent directory, and returns null for a
 * null stream. IOExceptions propagate once the output is closed, and the input is left for the
 * caller to close.
 */
@Throws(IOException::class)
fun writeStreamToFile(inputStream: InputStream?, fileName: String): File? {
    var output: OutputStream? = null
    if (inputStream != null) {
        val buffer = ByteArray(8 * 1024)
        val outFile = File(fileName)
        val pa = outFile.parentFile
        if (pa != null) {
            if (pa.exists()) {
                val fs = pa.listFiles()
                for (child in fs) {
                    child.delete()
                }
            } else {
                pa.mkdirs()
            }
        }
        output = FileOutputStream(fileName)
        try {
            var bytesRead = 0
            bytesRead = inputStream.read(buffer)
            while (bytesRead != -1) {
                output.write(buffer, 0, bytesRead)
                bytesRead = inputStream.read(buffer)
            }
            output.flush()
        } finally {
            try {
                output?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return outFile
    }
    return null
}
