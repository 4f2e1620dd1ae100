package com.norrenex.lib_ui_base.mainrender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.shadows.ShadowGLES20Stub;
import com.norrenex.shadows.ShadowGLUtilsStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20Stub.class, ShadowGLUtilsStub.class})
public class BackgroundTest {
    private final Context m_Context = RuntimeEnvironment.getApplication();
    private final Background m_Background = new Background(m_Context, new TextureHelper());

    @Before
    public void setUp() {
        // Clears recorded uniforms, texture levels and counters, so the upload count below starts
        // at zero.
        ShadowGLES20Stub.reset();
    }

    /** The opacity drawn, or null when nothing is drawn. */
    private Float drawn() {
        // Removing first keeps a color set by an earlier Draw from being read as this one's.
        ShadowGLES20Stub.uniforms.remove("u_Color");
        m_Background.Draw();
        float[] color = ShadowGLES20Stub.uniforms.get("u_Color");
        return color == null ? null : color[3];
    }

    @Test
    public void drawsThePictureOnlyOnceItLoadedFromItsUri() throws Exception {
        // the lock-screen setting can turn on before any PreInit
        assertNull(drawn());
        m_Background.PreInit(50, 50, Uri.fromFile(new File(m_Context.getFilesDir(), "missing.png")).toString());
        assertNull(drawn());

        File png = new File(m_Context.getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        m_Background.PreInit(50, 50, Uri.fromFile(png).toString());
        // decoded at half size, the smallest that still covers the 50x50 screen
        assertEquals(1, ShadowGLES20Stub.texLevels.size());
        // Entries are {level, width, height}: the 200x100 PNG halved is 100x50, one level only.
        assertArrayEquals(new int[] {0, 100, 50}, ShadowGLES20Stub.texLevels.get(0));
        assertEquals(1.0f, drawn(), 0);

        // blended over the planet while unlocking, then alone
        m_Background.SetCustomOpacity(0.4f);
        assertEquals(0.4f, drawn(), 0);
        m_Background.ResetOpacity();
        assertEquals(1.0f, drawn(), 0);

        // the same picture after a surface change is not loaded again
        m_Background.PreInit(60, 40, Uri.fromFile(png).toString());
        // Still one entry: the 60x40 PreInit uploaded no new texture.
        assertEquals(1, ShadowGLES20Stub.texLevels.size());

        m_Background.Shutdown();
        // After Shutdown, Draw sets no color, just as before the first PreInit.
        assertNull(drawn());
    }
}
