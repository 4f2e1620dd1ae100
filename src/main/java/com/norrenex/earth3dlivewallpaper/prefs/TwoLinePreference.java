/*
 * Preference whose title may wrap across several lines: after the standard binding, it turns off
 * single-line mode on the title view.
 */
package com.norrenex.earth3dlivewallpaper.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TwoLinePreference extends Preference {
    public TwoLinePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TwoLinePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLinePreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        // The null check covers custom layouts that have no android.R.id.title view.
        if (title != null) {
            title.setSingleLine(false);
        }
    }
}
