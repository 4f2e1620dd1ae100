package com.norrenex.lib_ui_base.mainrender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrenex.lib_ui_base.common.Vector3f;

import org.junit.Test;

public class NavigatorTest {
    private final Vector3f m_Pos = new Vector3f();
    private final Vector3f m_Targ = new Vector3f();
    private final Vector3f m_Up = new Vector3f();

    /** As the renderer starts it: no added angles, 200 settling steps. */
    private Navigator settled(int iMode) {
        Navigator nav = new Navigator();
        nav.SetCameraAnimationMode(iMode);
        nav.SetAddAngles(0, 0);
        for (int i = 0; i < 200; i++) {
            nav.Update(1);
        }
        return nav;
    }

    private void update(Navigator nav, int iSteps, double tick) {
        for (int i = 0; i < iSteps; i++) {
            nav.Update(tick);
        }
    }

    /** Camera on the unit sphere looking at the origin, upright, and the day sun 45° off it. */
    private void assertCamera(Navigator nav) {
        nav.GetCameraInfoSph(m_Pos, m_Targ, m_Up);
        assertEquals(0, m_Targ.getX() * m_Targ.getX() + m_Targ.getY() * m_Targ.getY() + m_Targ.getZ() * m_Targ.getZ(), 0);
        assertEquals(1, m_Pos.Length(), 1e-5);
        assertEquals(1, m_Up.Length(), 1e-5);
        assertEquals(0, m_Pos.getX() * m_Up.getX() + m_Pos.getY() * m_Up.getY() + m_Pos.getZ() * m_Up.getZ(), 1e-5);
        assertTrue(m_Up.getY() > 0);
        // the renderer's day sun: angle 2.356195 + GetAngle() in the XZ plane
        double dSun = 2.356195 + nav.GetAngle();
        double dXZ = Math.hypot(m_Pos.getX(), m_Pos.getZ());
        double dCos = (m_Pos.getX() * Math.cos(dSun) + m_Pos.getZ() * Math.sin(dSun)) / dXZ;
        assertEquals(Math.cos(Math.PI / 4), dCos, 1e-4);
    }

    @Test
    public void cameraTurnsWithTheTicksAndTheDaySunFollowsIt() {
        Navigator nav = settled(0);
        assertCamera(nav);
        float fAngle = nav.GetAngle();
        update(nav, 100, 1.5);
        // 150 tick units at 0.0015 rad each
        assertEquals(fAngle + 0.225f, nav.GetAngle(), 1e-3);
        assertCamera(nav);
    }

    @Test
    public void addedAnglesTurnTheCameraAndHoldTheAnimationUntilRelease() {
        Navigator nav = settled(0);
        float fAngle = nav.GetAngle();
        nav.AddAddAngles(0.3f, 0);
        update(nav, 60, 1);
        assertEquals(fAngle + 0.3f, nav.GetAngle(), 1e-4);

        // while the finger is down the animation is held
        fAngle = nav.GetAngle();
        update(nav, 100, 1);
        assertEquals(fAngle, nav.GetAngle(), 1e-6);
        // after release it eases back in
        nav.ResetRotationFreeze();
        update(nav, 10, 1);
        float fEased = nav.GetAngle() - fAngle;
        assertTrue(fEased > 0 && fEased < 10 * 0.0015f);

        // dragging far down stops the camera short of the pole, still upright
        nav.AddAddAngles(0, -20);
        update(nav, 60, 1);
        assertCamera(nav);
        assertTrue(m_Pos.getY() > 0.9f && m_Pos.getY() < 0.99f);
    }
}
