package com.norrenex.lib_ui_base.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norrenex.earth3dlivewallpaper.common.WpConst;
import com.norrenex.lib_ui_base.common.GeometryMgr;
import com.norrenex.lib_ui_base.common.ShapeBuilder;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.common.TextureMemMgr;
import com.norrenex.shadows.ShadowGLES20Stub;
import com.norrenex.shadows.ShadowGLUtilsStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sky and Sun as the renderer uses them: built, given textures, then only drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20Stub.class, ShadowGLUtilsStub.class})
public class SkySunTest {
    private final Context m_Context = RuntimeEnvironment.getApplication();
    private final TextureMemMgr m_MemMgr = new TextureMemMgr();
    private final TextureHelper m_TextureHelper = new TextureHelper();
    private final float[] m_Mvp = new float[16];

    @Before
    public void setUp() {
        ShadowGLES20Stub.reset();
        m_MemMgr.EnableLowMem();
        m_MemMgr.Init();
    }

    @Test
    public void skySetsItselfUpOnFirstDrawAndRetriesAfterAFailedLoad() {
        GeometryMgr geometry = new GeometryMgr(m_Context, m_MemMgr);
        assertTrue(geometry.Init());
        Sky sky = new Sky(m_Context, true, m_MemMgr, m_TextureHelper, geometry);
        sky.SetTextureId(WpConst.PLANET_SKY_TEXTURE_ID_PNG);
        // a level that can't be read
        sky.SetTextureIdLow(new int[] {0});
        sky.Draw(m_Mvp, 15, 20);
        assertTrue(sky.isError());
        assertFalse(sky.IsInited());
        assertTrue(ShadowGLES20Stub.draws.isEmpty());

        sky.SetTextureIdLow(WpConst.PLANET_SKY_TEXTURE_ID_LOW_PNG);
        sky.Draw(m_Mvp, 15, 20);
        assertFalse(sky.isError());
        assertTrue(sky.IsInited());
        // low-res mode loads the chain from mip_1, drawn on the shared sphere
        assertEquals(12, ShadowGLUtilsStub.resIds.size());
        assertEquals(WpConst.PLANET_SKY_TEXTURE_ID_LOW_PNG[0], (int) ShadowGLUtilsStub.resIds.get(0));
        assertEquals(ShapeBuilder.GetSphereIndexCount(), ShadowGLES20Stub.draws.get(0)[1]);
        // raw settings: 15 gives 1.5, saturation is capped at 1
        assertEquals(1.5f, ShadowGLES20Stub.uniforms.get("u_Brightness")[0], 1e-6);
        assertEquals(1.0f, ShadowGLES20Stub.uniforms.get("u_Saturation")[0], 0);
    }

    @Test
    public void sunSetsItselfUpAndItsShinesFadeBehindThePlanet() {
        Sun sun = new Sun(m_Context, m_MemMgr, m_TextureHelper);
        sun.SetTextureId_Shine8(WpConst.SUN_SHINE_8_TEXTURE_ID);
        sun.SetTextureId_Shine3(WpConst.SUN_SHINE_3_TEXTURE_ID);
        sun.SetTextureId_Shine0(WpConst.SUN_SHINE_0_TEXTURE_ID);
        sun.SetTextureId_SunStar(WpConst.SUN_STAR_TEXTURE_ID);
        sun.SetTextureId_SunDisk(WpConst.SUN_DISK_TEXTURE_ID, WpConst.SUN_DISK_ALPHA_TEXTURE_ID);
        sun.SetTextureId_SunGlow(WpConst.SUN_GLOW_TEXTURE_ID, WpConst.SUN_GLOW_ALPHA_TEXTURE_ID);
        sun.SetTextureId_Ray0(WpConst.SUN_RAY_0_TEXTURE_ID);
        sun.SetTextureId_Ray1(WpConst.SUN_RAY_1_TEXTURE_ID);
        sun.Update(1);

        // camera 3.5 out on +Z looking at the planet; the sun straight behind the planet
        float[] eye = {0, 0, 3.5f}, targ = {0, 0, 0}, view = {0, 0, -1}, right = {1, 0, 0}, up = {0, 1, 0};
        float[] sunPos = {0, 0, -12.5f};
        sun.DrawBeforePlanet(m_Mvp, 0.5f, eye, targ, view, sunPos, right, up);
        assertTrue(sun.IsInited());
        // every level of the eight sets: four shine/star sets, disk, glow (alpha merged), two rays
        assertEquals(4 * 8 + 9 + 11 + 9 + 10, ShadowGLES20Stub.texLevels.size());
        assertEquals(1.0f, shineAlpha(sun, eye, targ, view, sunPos, right, up), 0);

        // the sun beside the planet: the last shine is drawn at half strength
        float[] sunBeside = {12.5f * 0.6f, 0, -12.5f * 0.8f};
        assertEquals(0.5f, shineAlpha(sun, eye, targ, view, sunBeside, right, up), 1e-6);

        // the sun just past the limb: dimmed, not gone
        float fEdge = (float) Math.tan(Math.asin(1.07 / 3.5)) * 16.0f;
        float fDimmed = shineAlpha(sun, eye, targ, view, new float[] {fEdge, 0, -12.5f}, right, up);
        assertTrue(fDimmed > 0.1f && fDimmed < 0.4f);
    }

    /** Alpha of the last sprite after DrawAfterPlanet; 1 (the disk's, left from before) if none. */
    private float shineAlpha(Sun sun, float[] eye, float[] targ, float[] view, float[] sunPos, float[] right, float[] up) {
        ShadowGLES20Stub.uniforms.put("u_Color", new float[] {1, 1, 1, 1});
        sun.DrawAfterPlanet(m_Mvp, 0.5f, eye, targ, view, sunPos, right, up);
        return ShadowGLES20Stub.uniforms.get("u_Color")[3];
    }
}
