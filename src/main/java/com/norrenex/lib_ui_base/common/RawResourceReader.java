package com.norrenex.lib_ui_base.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the shader sources kept in res/raw.
 */
public class RawResourceReader
{
	/**
	 * Returns the text of the raw resource with '\n' line ends. A read error ends the text where
	 * it happened, so the shader compile fails and logs it.
	 */
	public static String readTextFileFromRawResource(final Context context, final int resourceId)
	{
		final StringBuilder body = new StringBuilder();
		try (InputStream inputStream = context.getResources().openRawResource(resourceId);
			 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8")))
		{
			String line;
			while ((line = reader.readLine()) != null)
				body.append(line).append('\n');
		}
		catch (IOException e)
		{
			CrashLog.Log("RawResourceReader - " + e);
		}
		return body.toString();
	}
}
