/*
 * Sets the daydream layout as the dream's content and ties the GL view's resume and pause to the
 * start and end of dreaming.
 */
package com.norrenex.earth3dlivewallpaper.daydream;

import android.service.dreams.DreamService;

import com.norrenex.earth3dlivewallpaper.databinding.DaydreamBinding;

/**
 * The screensaver: the same view as the preview, shown while the system dreams.
 */
public class DaydreamService extends DreamService {

    private DaydreamBinding m_Binding;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // m_Binding is set only here, so onDreamingStarted and onDreamingStopped rely on this
        // callback having run before them.
        m_Binding = DaydreamBinding.inflate(getWindow().getLayoutInflater());
        setContentView(m_Binding.getRoot());
    }

    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();
        m_Binding.glDaydreamView.onResume();
    }

    @Override
    public void onDreamingStopped() {
        // The view pauses before super so its renderer stops while the dream is still shown.
        m_Binding.glDaydreamView.onPause();
        super.onDreamingStopped();
    }
}
