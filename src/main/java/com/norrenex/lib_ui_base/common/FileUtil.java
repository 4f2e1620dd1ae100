package com.norrenex.lib_ui_base.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for pictures the user picks.
 */
public class FileUtil
{
    /**
     * Copies the content behind source into the app's files folder under fileName, replacing an
     * earlier copy, and returns the file's Uri. Throws if the source cannot be opened or read.
     */
    public static Uri from( Context context, String fileName, Uri source ) throws IOException
    {
        File file = new File( context.getFilesDir(), fileName );

        try( InputStream in = context.getContentResolver().openInputStream( source ) )
        {
            if( in == null )
                throw new IOException( "Cannot open " + source );

            try( OutputStream out = new FileOutputStream( file ) )
            {
                byte[] buffer = new byte[8192];
                int n;
                while( ( n = in.read( buffer ) ) > 0 )
                    out.write( buffer, 0, n );
            }
        }

        return Uri.fromFile( file );
    }
}
