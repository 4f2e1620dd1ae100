/*
 * Hosts the daydream layout in an ordinary activity and passes the activity's resume and pause on
 * to the GL view, so the renderer runs only while the preview is in front.
 */
package com.norrenex.earth3dlivewallpaper.daydream;

import android.app.Activity;
import android.os.Bundle;

import com.norrenex.earth3dlivewallpaper.databinding.DaydreamBinding;

/**
 * Shows the screensaver in an activity, as a preview from the TV menu.
 */
public class DaydreamPreview extends Activity {

    private DaydreamBinding m_Binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Binding = DaydreamBinding.inflate(getLayoutInflater());
        setContentView(m_Binding.getRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view resumes after super and pauses before it, so the renderer runs only inside the
        // activity's resumed span.
        m_Binding.glDaydreamView.onResume();
    }

    @Override
    protected void onPause() {
        m_Binding.glDaydreamView.onPause();
        super.onPause();
    }
}
