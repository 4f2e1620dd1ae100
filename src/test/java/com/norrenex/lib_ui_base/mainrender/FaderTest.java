package com.norrenex.lib_ui_base.mainrender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norrenex.shadows.ShadowGLES20Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20Stub.class})
public class FaderTest {
    private final Fader m_Fader = new Fader(RuntimeEnvironment.getApplication(), 3.0f);

    @Before
    public void setUp() {
        ShadowGLES20Stub.reset();
    }

    /** The alpha drawn this frame, or null when the fader draws nothing. */
    private Float drawn() {
        ShadowGLES20Stub.uniforms.remove("u_Alpha");
        m_Fader.Draw(new float[16]);
        float[] alpha = ShadowGLES20Stub.uniforms.get("u_Alpha");
        return alpha == null ? null : alpha[0];
    }

    @Test
    public void startFadesInFromBlack() {
        // Before any Reset the fader sets no alpha.
        assertNull(drawn());
        m_Fader.Reset();
        assertEquals(1.0f, drawn(), 0);
        m_Fader.Update(1);
        // 1.0 - 1 × 0.05 = 0.95, and 0.95 - 10 × 0.05 = 0.45 below.
        assertEquals(0.95f, drawn(), 1e-6);
        m_Fader.Update(10);
        assertEquals(0.45f, drawn(), 1e-6);
        m_Fader.Update(10);
        // 0.45 - 10 × 0.05 falls past zero, so nothing is drawn.
        assertNull(drawn());
    }

    @Test
    public void planetChangeFadesOutAndBackAsTheRendererSetsIt() {
        // the renderer's countdown 20..1: alpha 0.1 .. 1.0, then 0.9 .. 0.1, each followed by Update
        for (int iMode = 20; iMode > 0; iMode--) {
            // iMode 20 gives 0.1, 11 gives 1.0, 10 is capped from 1.1 to 1.0, then 9..1 give
            // 0.9..0.1.
            float alpha = iMode >= 10 ? Math.min((20 - iMode) / 10.0f + 0.1f, 1.0f) : iMode / 10.0f;
            m_Fader.SetCustomFade(alpha);
            m_Fader.Update(1);
            // The alpha just set survives the Update(1) after it exactly.
            assertEquals(alpha, drawn(), 0);
        }
        // then it fades out on its own
        m_Fader.Update(1);
        // The last set alpha 0.1 less 0.05 leaves 0.05; the next Update reaches zero.
        assertEquals(0.05f, drawn(), 1e-6);
        m_Fader.Update(1);
        assertNull(drawn());
    }
}
