package com.norrenex.earth3dlivewallpaper.prefs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The slider of preference_advanced_seekbar, between its minimum and maximum labels.
 */
public class TickSeekBar extends SeekBar
{
    public TickSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
