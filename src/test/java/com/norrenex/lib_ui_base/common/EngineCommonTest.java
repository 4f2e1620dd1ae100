/*
 * Tests engine helpers with GL calls routed to shadow classes that record buffer sizes, texture
 * levels, pixels and resource ids, which the tests read back after building meshes, geometry
 * buffers and textures. The checks cover sphere and ring mesh layout and winding, one-time buffer
 * upload in GeometryMgr and its failure when no buffer names are handed out, mip levels with alpha
 * merged in TextureHelper, a non-blocking lock in TextureMemMgr, and basic Vector3f math. The
 * shadow state is static, so setUp resets it before each test.
 */
package com.norrenex.lib_ui_base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norrenex.earth3dlivewallpaper.common.WpConst;
import com.norrenex.shadows.ShadowGLES20Stub;
import com.norrenex.shadows.ShadowGLUtilsStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules the engine's shared helpers hold for the planets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowGLES20Stub.class, ShadowGLUtilsStub.class })
public class EngineCommonTest
{
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp()
	{
		ShadowGLES20Stub.reset();
	}

	@Test
	public void meshesMatchTheirIndexCountsAndFaceOutwards()
	{
		// Sphere vertices are 14 floats each: position at 0, normal at 3, tangent at 8 and
		// bitangent at 11, as the loop below reads them; floats 6 and 7 are not checked.
		float[] v = ShapeBuilder.BuildSphereTangent();
		short[] idx = ShapeBuilder.BuildSphereIndices();
		assertEquals(ShapeBuilder.GetSphereIndexCount(), idx.length);
		assertEquals(0, v.length % 14);
		for (int k = 0; k < idx.length; k += 3)
		{
			float[] a = vec(v, idx[k] * 14), b = vec(v, idx[k + 1] * 14), c = vec(v, idx[k + 2] * 14);
			// Triangle normal from two edge vectors; with the sphere centred at the origin, a
			// positive dot with vertex a means the face points outward, and near-zero normals have
			// no winding and are skipped.
			float[] n = cross(sub(b, a), sub(c, a));
			// culling keeps counter-clockwise faces, so every real triangle must wind CCW seen from outside
			if (dot(n, n) > 1e-12f)
				assertTrue("triangle " + k / 3 + " faces inwards", dot(n, a) > 0);
		}
		for (int i = 0; i < v.length; i += 14)
		{
			float[] n = vec(v, i + 3), t = vec(v, i + 8), bn = vec(v, i + 11);
			// On a unit sphere the normal equals the position, so the two must match exactly.
			assertArrayEquals(vec(v, i), n, 0);
			assertEquals(1, dot(n, n), 1e-5);
			assertEquals(0, dot(n, t), 1e-5);
			// The bitangent must equal normal × tangent, which fixes its handedness.
			assertArrayEquals(cross(n, t), bn, 1e-5f);
		}

		// the three rings share one index buffer, so they must have one topology
		float[] saturn = ShapeBuilder.BuildRing(1.24f, 2.27f);
		short[] ringIdx = ShapeBuilder.BuildRingIndices();
		assertEquals(ShapeBuilder.GetRingIndexCount(), ringIdx.length);
		assertEquals(saturn.length, ShapeBuilder.BuildRing(1.64f, 2.0f).length);
		// Ring vertices are 8 floats, and every index must fall inside one ring's vertex count.
		int ringVerts = saturn.length / 8;
		for (short i : ringIdx)
			assertTrue(i >= 0 && i < ringVerts);
		for (int i = 0; i < saturn.length; i += 8)
		{
			// Radius in the XZ plane; float 6 must give radius = 1.24 + 1.03·u, where 1.03 = 2.27
			// − 1.24, so u = 0.5 gives 1.755.
			float r = (float) Math.hypot(saturn[i], saturn[i + 2]);
			assertTrue(r > 1.2399f && r < 2.2701f);
			assertEquals(r, 1.24f + 1.03f * saturn[i + 6], 1e-4);
		}
	}

	@Test
	public void geometryBuffersHoldTheMeshesTheIndexCountsDescribe()
	{
		GeometryMgr geo = new GeometryMgr(ctx, null);
		assertTrue(geo.Init());
		int sphereVerts = ShapeBuilder.BuildSphereTangent().length / 14;
		// 56 bytes per sphere vertex: 14 floats of 4 bytes.
		assertEquals(sphereVerts * 56, (int) ShadowGLES20Stub.bufferBytes.get(geo.GetVBO_SphereTangent()));
		// Indices are shorts of 2 bytes each.
		assertEquals(ShapeBuilder.GetSphereIndexCount() * 2, (int) ShadowGLES20Stub.bufferBytes.get(geo.GetIBO_Sphere()));
		assertEquals(ShapeBuilder.GetRingIndexCount() * 2, (int) ShadowGLES20Stub.bufferBytes.get(geo.GetIBO_Ring()));
		// The radii do not change the vertex count, so radii 1 and 2 give the byte size for all
		// three ring buffers.
		int ringBytes = ShapeBuilder.BuildRing(1, 2).length * 4;
		for (int vbo : new int[] { geo.GetVBO_RingSaturn(), geo.GetVBO_RingUranus(), geo.GetVBO_RingNeptune() })
			assertEquals(ringBytes, (int) ShadowGLES20Stub.bufferBytes.get(vbo));

		// called every frame: later calls build nothing
		assertTrue(geo.Init());
		// genBuffers ran once across both Init calls.
		assertEquals(1, ShadowGLES20Stub.genBuffersCalls);

		geo.onDestroy();
		// onDestroy resets the handle to 0.
		assertEquals(0, geo.GetVBO_SphereTangent());

		ShadowGLES20Stub.noBufferNames = true;
		// With the shadow handing out no buffer names, Init returns false.
		assertFalse(new GeometryMgr(ctx, null).Init());
	}

	@Test
	public void texturesLoadEveryMipLevelWithTheAlphaMerged()
	{
		TextureMemMgr mgr = new TextureMemMgr();
		mgr.Init();
		TextureHelper helper = new TextureHelper();

		int[] map = WpConst.PLANET_EARTH_MAP_TEXTURE_ID;
		assertNotEquals(0, helper.loadTexture(ctx, map, WpConst.PLANET_EARTH_MAP_ALPHA_TEXTURE_ID, false, mgr));
		// One upload per resource id in the array, where level k is 64 >> k square but never below
		// 1: 64, 32, 16 and so on.
		assertEquals(map.length, ShadowGLES20Stub.texLevels.size());
		for (int k = 0; k < map.length; k++)
			assertArrayEquals(new int[] { k, Math.max(1, 64 >> k), Math.max(1, 64 >> k) }, ShadowGLES20Stub.texLevels.get(k));
		int c = decode(map[0]).getPixel(5, 5);
		int a = decode(WpConst.PLANET_EARTH_MAP_ALPHA_TEXTURE_ID[0]).getPixel(5, 5);
		byte[] px = ShadowGLES20Stub.texPixels.get(0);
		// Byte offset of pixel (5, 5) in a 64-wide RGBA buffer: (5 × 64 + 5) × 4 = 1300.
		int o = (5 * 64 + 5) * 4;
		// RGB comes from the colour map pixel and alpha from the red channel of the alpha map
		// pixel.
		assertArrayEquals(new byte[] { (byte) (c >> 16), (byte) (c >> 8), (byte) c, (byte) (a >> 16) },
				new byte[] { px[o], px[o + 1], px[o + 2], px[o + 3] });

		ShadowGLES20Stub.reset();
		int[] night = WpConst.PLANET_EARTH_MAP_NIGHT_TEXTURE_ID;
		// The shadow records each resource id passed to GLUtils; all must be uploaded in array
		// order as levels 0, 1, 2 and so on.
		assertNotEquals(0, helper.loadTexture(ctx, night, true, false, mgr));
		List<Integer> expected = new ArrayList<>();
		for (int i = 0; i < night.length; i++)
		{
			expected.add(night[i]);
			assertEquals(i, ShadowGLES20Stub.texLevels.get(i)[0]);
		}
		assertEquals(expected, ShadowGLUtilsStub.resIds);

		helper.Shutdown();
		// After Shutdown, loading returns 0.
		assertEquals(0, helper.loadTexture(ctx, night, true, false, mgr));
	}

	@Test
	public void sharedMemMgrLockNeverWaits() throws Exception
	{
		TextureMemMgr mgr = new TextureMemMgr();
		assertTrue(mgr.Lock());
		// another engine's GL thread is turned away at once and falls back to a private manager
		assertFalse(Executors.newSingleThreadExecutor().submit(mgr::Lock).get(1, TimeUnit.SECONDS));
		mgr.Unlock();
		// After Unlock, another thread can take and release the lock.
		assertTrue(Executors.newSingleThreadExecutor().submit(() -> { boolean b = mgr.Lock(); mgr.Unlock(); return b; }).get(1, TimeUnit.SECONDS));
	}

	@Test
	public void vectorRotatesCounterClockwiseAndCrosses()
	{
		Vector3f v = vector(1, 0, 0);
		Vector3f up = vector(0, 1, 0);
		double quarter = Math.PI / 2;
		// seen from +Y, +X turns counter-clockwise onto -Z
		assertArrayEquals(new float[] { 0, 0, -1 },
				new float[] { v.RotateVectorCC_X(up, quarter), v.RotateVectorCC_Y(up, quarter), v.RotateVectorCC_Z(up, quarter) }, 1e-6f);
		// v is still (1, 0, 0) here, as the result shows, and (1, 0, 0) × (0, 1, 0) = (0, 0, 1)
		// replaces it in place.
		v.CrossIn(up);
		assertArrayEquals(new float[] { 0, 0, 1 }, new float[] { v.getX(), v.getY(), v.getZ() }, 0);
		Vector3f w = vector(3, 4, 0);
		// A 3-4-5 triangle: length 5, normalised in place to (0.6, 0.8, 0).
		assertEquals(5, w.Length(), 1e-6);
		w.NormalizeIn();
		assertArrayEquals(new float[] { 0.6f, 0.8f, 0 }, new float[] { w.getX(), w.getY(), w.getZ() }, 1e-6f);
	}

	private Bitmap decode(int resId)
	{
		return BitmapFactory.decodeResource(ctx.getResources(), resId);
	}

	private static Vector3f vector(float x, float y, float z)
	{
		Vector3f v = new Vector3f();
		v.setX(x);
		v.setY(y);
		v.setZ(z);
		return v;
	}

	private static float[] vec(float[] a, int i) { return new float[] { a[i], a[i + 1], a[i + 2] }; }
	private static float[] sub(float[] a, float[] b) { return new float[] { a[0] - b[0], a[1] - b[1], a[2] - b[2] }; }
	private static float dot(float[] a, float[] b) { return a[0] * b[0] + a[1] * b[1] + a[2] * b[2]; }
	private static float[] cross(float[] a, float[] b)
	{
		return new float[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
	}
}
