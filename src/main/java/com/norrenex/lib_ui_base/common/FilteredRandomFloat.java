package com.norrenex.lib_ui_base.common;

import java.util.Random;

/**
 * Random values in [0, 1]. A value that falls within MIN_STEP of the previous one is drawn again
 * (a few times at most), so consecutive picks such as the next planet rarely repeat.
 */
public class FilteredRandomFloat
{
    private static final float MIN_STEP = 0.1f;
    private static final int MAX_TRIES = 4;

    private final Random m_Random = new Random();
    private float m_fLast = -1.0f;

    public float NextFloat()
    {
        float fValue = m_Random.nextFloat();
        for( int i = 0; i < MAX_TRIES && Math.abs( fValue - m_fLast ) < MIN_STEP; i++ )
        {
            fValue = m_Random.nextFloat();
        }
        m_fLast = fValue;
        return fValue;
    }
}
