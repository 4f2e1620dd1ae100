package com.norrenex.shadows;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test stand-in for android.opengl.GLUtils' bitmap upload, which needs a GPU: it uploads nothing
 * and records the level and size in ShadowGLES20Stub.texLevels and the drawable the bitmap was
 * decoded from in resIds.
 */
@Implements(GLUtils.class)
public class ShadowGLUtilsStub
{
	/** The resource id of each bitmap uploaded. */
	public static final List<Integer> resIds = new ArrayList<>();

	@Implementation
	protected static void texImage2D(int target, int level, Bitmap bitmap, int border)
	{
		ShadowGLES20Stub.texLevels.add(new int[] { level, bitmap.getWidth(), bitmap.getHeight() });
		resIds.add(shadowOf(bitmap).getCreatedFromResId());
	}
}
