package com.norrenex.lib_ui_base.common;

import android.util.Log;

/**
 * Records the step that failed before a caught crash, in the system log.
 */
public class CrashLog
{
    private static final String TAG = "CrashLog";

    public static void Log( String sMessage )
    {
        Log.e( TAG, sMessage );
    }
}
