/*
 * Loads a native ad's icon, main image and video concurrently in the caller's scope. It then
 * reports the collected set through one of two callbacks.
 */
package com.appodeal.ads.nativead.downloader

import com.appodeal.ads.MediaAssets
import com.appodeal.ads.ext.logInternal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class NativeAssetsLoader(
    private val loader: NativeDownloader,
    private val assets: MediaAssets,
    private val onSuccess: (MediaAssets) -> Unit,
    private val onFailure: () -> Unit,
) {

    suspend fun load(scope: CoroutineScope) {
        val iconJob = scope.async { ImageDownloader(assets.icon, loader, isMainImage = false).load() }
        val imageJob = scope.async { ImageDownloader(assets.mainImage, loader, isMainImage = true).load() }
        val videoJob = scope.async { downloadVideo(assets.video, loader) }

        // Each asset is null when its loader returned null or failed, so missing and failed assets
        // count the same.
        val loaded = MediaAssets(
            icon = iconJob.await()?.getOrNull(),
            mainImage = imageJob.await()?.getOrNull(),
            video = videoJob.await()?.getOrNull(),
        )
        // An icon plus either a main image or a video is enough. For example, an icon and a video
        // without a main image still succeeds.
        if (loaded.icon != null && (loaded.mainImage != null || loaded.video != null)) {
            onSuccess(loaded)
            logInternal(message = "Native assets were loaded")
        } else {
            onFailure()
            logInternal(message = "Native assets were not loaded")
        }
    }
}
