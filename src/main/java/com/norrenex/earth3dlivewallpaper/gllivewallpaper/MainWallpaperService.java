/*
 * Concrete wallpaper service whose engines each render with a new MainWallpaperRenderer built from
 * the application context.
 */
package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import android.content.Context;

import com.norrenex.earth3dlivewallpaper.mainrender.MainWallpaperRenderer;

public class MainWallpaperService extends OpenGLES2WallpaperService {
    @Override
    MainWallpaperRenderer getNewRenderer(Context context) {
        return new MainWallpaperRenderer(context);
    }
}
