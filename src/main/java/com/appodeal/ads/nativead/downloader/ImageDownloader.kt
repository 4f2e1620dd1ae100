/*
 * Turns one native-ad image into a locally usable ImageData. A remote image gets a target size
 * from the screen and is decoded from its cache file when possible, otherwise from its URL. The
 * decoded bitmap or URI becomes a local ImageData, and any exception thrown along the way becomes
 * a failed Result.
 */
package com.appodeal.ads.nativead.downloader

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import com.appodeal.ads.ImageData
import com.appodeal.ads.ScreenUtils
import com.appodeal.ads.ext.asSuccess
import com.appodeal.ads.utils.Log
import java.io.File
import kotlin.math.min

internal class ImageDownloader(
    private val image: ImageData?,
    private val loader: NativeDownloader,
    private val isMainImage: Boolean,
) {

    suspend fun load(): Result<ImageData>? =
        when (image) {
            is ImageData.Remote -> {
                val imageDecoder = loader.decoder.value
                val url = image.remoteUrl
                runCatching {
                    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    val screenSize = ScreenUtils.getScreenSize(imageDecoder.context)
                    // Target width is the shorter screen side, capped at 1200. Height is width
                    // divided by 1.5 for the main image and equals width otherwise, then capped at
                    // 700. On a 1080x2340 screen the main image gets 1080x700 (720 capped) and so
                    // does the icon.
                    val reqWidth = min(1200, min(screenSize.x, screenSize.y))
                    var reqHeight = if (isMainImage) (reqWidth / 1.5f).toInt() else reqWidth
                    if (reqHeight > 700) {
                        reqHeight = 700
                    }
                    val outWidth = options.outWidth
                    val outHeight = options.outHeight
                    // Double the sample size until the bounds fit the required size
                    var inSampleSize = 1
                    while (outWidth / inSampleSize > reqWidth || outHeight / inSampleSize > reqHeight) {
                        inSampleSize *= 2
                    }
                    // If building the cache path throws, the error is only logged, file stays null
                    // and decoding still goes ahead.
                    var file: File? = null
                    try {
                        file = File(
                            DownloadCache.getCacheDir(imageDecoder.context),
                            DownloadCache.fileName(url),
                        )
                    } catch (e: Exception) {
                        Log.log(e)
                    }
                    // The cached file is tried first, and the URL is decoded only when that
                    // returns null.
                    ImageDecoder.decodeFile(file, isMainImage, options)
                        ?: ImageDecoder.decodeUrl(url, file, isMainImage, options, inSampleSize)
                }.map { decodeResult ->
                    when (decodeResult) {
                        is BitmapDecodeResult ->
                            ImageData.LocalDrawable(BitmapDrawable(loader.context.resources, decodeResult.bitmap))
                        is UriDecodeResult ->
                            ImageData.LocalUri(Uri.parse(decodeResult.uri))
                    }
                }
            }
            // A null image yields null rather than a failure, and images that are not remote pass
            // through unchanged as a success.
            null -> null
            else -> image.asSuccess()
        }
}
