/*
 * Shows a message screen with a link-enabled text and a like button. Pressing the button opens the
 * rating page for the store selected by WpConst.m_sCurrentStore, stores 100L for the
 * "PLANET_IDX_NIBIRU" key through BonusPlanetsHelper, and then recreates the parent activity if
 * there is one. The helper is created in onCreate, before the listener can ever run.
 */
package com.norrenex.earth3dlivewallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenex.earth3dlivewallpaper.common.BonusPlanetsHelper;
import com.norrenex.earth3dlivewallpaper.common.WpConst;
import com.norrenex.lib_ui_base.MainActivitySupport;

public class RussianUnlock extends AppCompatActivity {

    AppCompatActivity m_appActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_russian_unlock);

        m_appActivity = this;

        m_BonusPlanetsHelper = new BonusPlanetsHelper(this);

        final TextView textView = (TextView) findViewById(R.id.textMessage2);
        // LinkMovementMethod lets links in the text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        final Button buttonLike = findViewById(R.id.buttonLike);
        buttonLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The store the app is built for picks the rating page.
                if (WpConst.m_sCurrentStore == WpConst.STORE_RUSTORE)
                    MainActivitySupport.onLikeButtonRuStore(m_appActivity);
                else if (WpConst.m_sCurrentStore == WpConst.STORE_HUAWEI)
                    MainActivitySupport.onLikeButtonHuawei(m_appActivity);
                else
                    MainActivitySupport.onLikeButtonGoogle(m_appActivity);

                m_BonusPlanetsHelper.SetPlanetTime("PLANET_IDX_NIBIRU", 100L);

                try {
                    if (m_appActivity != null) {
                        // getParent returns null for an ordinary top-level activity, in which case
                        // nothing is recreated.
                        Activity parent = m_appActivity.getParent();
                        if (parent != null) {
                            parent.recreate();
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Declared after onCreate but assigned there, before the like button can be pressed.
     */
    private BonusPlanetsHelper m_BonusPlanetsHelper;


}
