/*
 * Takes a GL object and returns the GL object to use in its place.
 */
package com.norrenex.earth3dlivewallpaper.gllivewallpaper;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper {
    GL wrap(GL gl);
}
