package com.norrenex.lib_ui_base.mainrender;

import com.norrenex.lib_ui_base.common.Vector3f;

/**
 * Spherical camera around the planet at the origin. The azimuth turns on its own with the ticks
 * and the elevation swings slowly; touch adds angles on top. The camera sits on the unit sphere,
 * the renderer only takes its direction.
 * Animation modes (key_camera_animation_scheme): 0 turn and swing, 1 turn only.
 */
public class Navigator {
    private static final int ANIMATION_FULL = 0;

    // radians per tick unit (33 ms)
    private static final float TURN_SPEED = 0.0015f;
    private static final float SWING_SPEED = 0.0007f;
    private static final float SWING_AMPLITUDE = 0.3f;
    private static final float BASE_ELEVATION = 0.15f;
    // keeps the up vector from flipping over the poles
    private static final float MAX_ELEVATION = 1.35f;
    // share of the pending touch angles taken per tick unit
    private static final float ADD_RATE = 0.35f;
    // after a touch the automatic motion eases back in over 100 tick units
    private static final float RESUME_RATE = 0.01f;
    private static final float TWO_PI = 6.283185f;

    private int m_iAnimationMode = ANIMATION_FULL;
    private float m_fAngle = 0.0f;
    private float m_fElevation = BASE_ELEVATION;
    private float m_fSwingPhase = 0.0f;
    private float m_fAddX = 0.0f;
    private float m_fAddY = 0.0f;
    private float m_fAutoScale = 0.0f;
    private boolean m_bRotationFreeze = false;

    public void SetCameraAnimationMode(int iMode) {
        m_iAnimationMode = iMode;
    }

    /**
     * Replaces the touch angles still waiting to be applied.
     */
    public void SetAddAngles(float fAddX, float fAddY) {
        m_fAddX = fAddX;
        m_fAddY = fAddY;
    }

    /**
     * Adds touch angles (x turns the azimuth, y the elevation). The automatic motion stops until
     * ResetRotationFreeze, then eases back in once no more angles arrive.
     */
    public void AddAddAngles(float fAddX, float fAddY) {
        m_fAddX += fAddX;
        m_fAddY += fAddY;
        m_fAutoScale = 0.0f;
        m_bRotationFreeze = true;
    }

    /**
     * Called when the finger is lifted.
     */
    public void ResetRotationFreeze() {
        m_bRotationFreeze = false;
    }

    public void Update(double tick) {
        // The pending touch angles are applied smoothly, a share per tick.
        float fShare = (float) Math.min(1.0, ADD_RATE * tick);
        float fStepX = m_fAddX * fShare;
        float fStepY = m_fAddY * fShare;
        m_fAddX -= fStepX;
        m_fAddY -= fStepY;
        m_fAngle += fStepX;
        // A finger moving down (negative y) raises the camera, so the surface follows the finger.
        m_fElevation = Math.max(-MAX_ELEVATION, Math.min(MAX_ELEVATION, m_fElevation - fStepY));

        if (!m_bRotationFreeze) {
            m_fAutoScale = (float) Math.min(1.0, m_fAutoScale + RESUME_RATE * tick);
        }
        float fAuto = (float) (m_fAutoScale * tick);
        m_fAngle += TURN_SPEED * fAuto;
        if (m_iAnimationMode == ANIMATION_FULL) {
            m_fSwingPhase += SWING_SPEED * fAuto;
            if (m_fSwingPhase > TWO_PI) {
                m_fSwingPhase -= TWO_PI;
            }
        }
        if (m_fAngle > TWO_PI) {
            m_fAngle -= TWO_PI;
        } else if (m_fAngle < -TWO_PI) {
            m_fAngle += TWO_PI;
        }
    }

    /**
     * The camera azimuth. The camera sits at the XZ angle GetAngle() + pi/2, so a sun at
     * GetAngle() + 3pi/4 lights the visible side from the left front.
     */
    public float GetAngle() {
        return m_fAngle;
    }

    /**
     * Writes the eye on the unit sphere, the target (the origin) and the up vector, which is
     * the unit tangent towards the north pole.
     */
    public void GetCameraInfoSph(Vector3f pos, Vector3f targ, Vector3f up) {
        float fElevation = m_fElevation;
        if (m_iAnimationMode == ANIMATION_FULL) {
            fElevation += SWING_AMPLITUDE * (float) Math.sin(m_fSwingPhase);
        }
        fElevation = Math.max(-MAX_ELEVATION, Math.min(MAX_ELEVATION, fElevation));

        final float sinA = (float) Math.sin(m_fAngle);
        final float cosA = (float) Math.cos(m_fAngle);
        final float sinE = (float) Math.sin(fElevation);
        final float cosE = (float) Math.cos(fElevation);

        pos.setX(-sinA * cosE);
        pos.setY(sinE);
        pos.setZ(cosA * cosE);

        targ.setX(0);
        targ.setY(0);
        targ.setZ(0);

        up.setX(sinA * sinE);
        up.setY(cosE);
        up.setZ(-cosA * sinE);
    }
}
