/*
 * Renders a textured, bump-mapped sphere in three passes each frame: an opaque surface, a blended
 * shell drawn with the same sphere mesh, and a blended ring drawn with face culling off. Init must
 * return true, with a current GL context, before Draw is useful. Init first loads three textures,
 * either through a memory manager with separate alpha sources or as ETC2 data, then compiles three
 * shader programs and fetches shared vertex and index buffers. SetTextureId or SetTextureIdLow
 * supplies the resource ids beforehand, and Update lowers a scroll value that Draw turns into four
 * phases. Shutdown, onPause and the error flag make Init and Draw return early, and onDestroy
 * releases textures and programs so a later Init rebuilds them.
 */
package com.norrenex.lib_ui_base.planets;

import android.content.Context;
import android.opengl.GLES20;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.GLHelper;
import com.norrenex.lib_ui_base.common.GeometryMgr;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.ShapeBuilder;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.common.TextureMemMgr;

public class PlanetSaturn
{
	/**
	 * Used only to read the raw shader sources and to pass to the texture loaders.
	 */
	private final Context m_ActivityContext;

    /**
     * Shared texture memory manager; InitTextures locks it while loading and unlocks it in
     * finally, falling back to a private instance when the lock is refused.
     */
    private final TextureMemMgr m_MemMgr;
    private final TextureHelper m_TextureHelper;
    /**
     * Supplies the sphere and ring buffers; this class caches their handles but never deletes
     * them.
     */
    private final GeometryMgr m_GeometryMgr;

    /**
     * Shader object handles are kept beside each program so onDestroy can pass all three of a
     * program's handles to GLHelper.DestroyShader.
     */
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;
    private int ringVertexShaderHandle;
    private int ringFragmentShaderHandle;

    private int	m_ShaderHandlePlanet;
    private int	m_ShaderHandleAtm;
    private int	m_ShaderHandleRing;

    /**
     * GL texture names; zero means not loaded yet, which InitTextures uses to skip textures
     * finished by an earlier interrupted call.
     */
    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;
    private int m_TextureDataHandleRing;

    /**
     * Resource id arrays set through SetTextureId; the alpha arrays are read only when
     * m_bSeparatedAlpha is set.
     */
    private int[] m_iTexMapId;
    private int[] m_iTexBumpId;
    private int[] m_iTexRingId;

    private int[] m_iTexMapAlphaId;
    private int[] m_iTexRingAlphaId;

    /**
     * Low-resolution counterparts, used when m_bLowResMode is true; set through SetTextureIdLow.
     */
    private int[] m_iTexMapIdLow;
    private int[] m_iTexBumpIdLow;
    private int[] m_iTexRingIdLow;

    private int[] m_iTexMapAlphaIdLow;
    private int[] m_iTexRingAlphaIdLow;

    private int m_VBO;
    private int m_IBO;
    /**
     * Index counts come from ShapeBuilder, not from the buffers, so they must describe the same
     * meshes that GeometryMgr hands out.
     */
    private int m_iIndexCount;
    private int m_VBORing;
    private int m_IBORing;
    private int m_iRingIndexCount;

    /**
     * volatile, so the checks InitTextures makes between loads see a Shutdown or onPause written
     * on another thread without locking.
     */
    private volatile boolean m_bShutdown = false;
    private volatile boolean m_bPaused = false;
    /**
     * Geometry/shader state and texture state are tracked apart, so a pause after textures load
     * keeps them and the next Init only builds shaders and geometry.
     */
    private boolean m_bIsInited = false;
    /**
     * Set by any failed load or exception in InitTextures; Draw does nothing while it is set, and
     * Init clears it before each attempt.
     */
    private boolean m_bError = false;
    private boolean m_bIsTextureInited = false;
    private boolean m_bLowResMode;

    /**
     * Scroll value sent to the shaders; starts at 7.0, is lowered by Update and copied into
     * _PlanetOffset[3] on each Draw.
     */
    private float m_fCloudPosition = 7.0f;
    /**
     * Four per-layer phases derived from m_fCloudPosition in Draw and sent as u_CloudPosition.
     */
    private final float[] m_fCloudPos = new float[4];

    /**
     * Picks the loading path in InitTextures; either five-argument setter sets it true and nothing
     * sets it back, so it governs both resolution sets.
     */
    private boolean m_bSeparatedAlpha = false;
		
	public PlanetSaturn(
            Context _ActivityContext,
            boolean _bLowResMode,
            TextureMemMgr memMgr,
            TextureHelper textureHelper,
            GeometryMgr geometryMgr)
	{
        m_ActivityContext = _ActivityContext;
        m_bLowResMode = _bLowResMode;
        m_MemMgr = memMgr;
        m_TextureHelper = textureHelper;
        m_GeometryMgr = geometryMgr;
	}

    /**
     * The shell program binds the same five attribute names as the planet program because both
     * draw the tangent sphere buffer.
     */
    private void InitAtmShader()
    {
        // Read the vertex and fragment shaders.
        final String vertexShader = RawResourceReader.readTextFileFromRawResource( m_ActivityContext, R.raw.saturn_atm_vertex_shader );
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource( m_ActivityContext, R.raw.saturn_atm_fragment_shader );
        atmVertexShaderHandle = ShaderHelper.compileShader( GLES20.GL_VERTEX_SHADER, vertexShader );
        atmFragmentShaderHandle = ShaderHelper.compileShader( GLES20.GL_FRAGMENT_SHADER, fragmentShader );
        m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram( atmVertexShaderHandle, atmFragmentShaderHandle, new String[] { "a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal" } );
    }

    /**
     * Only handles are cached here; the buffers belong to GeometryMgr and are reused by Draw each
     * frame.
     */
    private void InitGeometry()
    {
        m_VBORing = m_GeometryMgr.GetVBO_RingSaturn();
        m_IBORing = m_GeometryMgr.GetIBO_Ring();
        m_iRingIndexCount = ShapeBuilder.GetRingIndexCount();

        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }
    private void InitPlanetShader()
    {
        // Read the vertex and fragment shaders.
        final String vertexShader = RawResourceReader.readTextFileFromRawResource( m_ActivityContext, R.raw.saturn_planet_vertex_shader );
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource( m_ActivityContext, R.raw.saturn_planet_fragment_shader );
        planetVertexShaderHandle = ShaderHelper.compileShader( GLES20.GL_VERTEX_SHADER, vertexShader );
        planetFragmentShaderHandle = ShaderHelper.compileShader( GLES20.GL_FRAGMENT_SHADER, fragmentShader );
        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram( planetVertexShaderHandle, planetFragmentShaderHandle, new String[] { "a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal" } );
    }

    private void InitRingShader()
    {
        // Read the vertex and fragment shaders.
        final String vertexShader = RawResourceReader.readTextFileFromRawResource( m_ActivityContext, R.raw.saturn_ring_vertex_shader );
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource( m_ActivityContext, R.raw.saturn_ring_fragment_shader );
        ringVertexShaderHandle = ShaderHelper.compileShader( GLES20.GL_VERTEX_SHADER, vertexShader );
        ringFragmentShaderHandle = ShaderHelper.compileShader( GLES20.GL_FRAGMENT_SHADER, fragmentShader );
        // The ring program binds three attribute names, without the tangent and binormal used by
        // the two sphere programs.
        m_ShaderHandleRing = ShaderHelper.createAndLinkProgram( ringVertexShaderHandle, ringFragmentShaderHandle, new String[] { "a_Position", "a_Normal", "a_TexCoordinate" } );
    }

    private void InitShaders()
    {
        // Called by Init only once textures have loaded, because a texture failure or pause
        // returns from Init first.
        InitPlanetShader();
        InitAtmShader();
        InitRingShader();
    }

    private void InitTextures(boolean _bLowResMode)
    {
        // Tracks whether Lock succeeded, so the finally block unlocks the shared manager only when
        // this call holds it.
        boolean bLocked = false;
        try
        {
            bLocked = m_MemMgr.Lock();
            TextureMemMgr memMgr=m_MemMgr;
            
            // Shared memory manager is busy, so use a local one
            if (!bLocked)
            {
                CrashLog.Log( "Saturn - InitTextures - Use local allocation" );
                // The local manager copies the low-resolution setting by enabling low-memory mode;
                // if its Init fails nothing is loaded, m_bError is set, and finally skips Unlock
                // since bLocked is false.
                memMgr = new TextureMemMgr();
                if (_bLowResMode)
                {
                    memMgr.EnableLowMem();
                }
                memMgr.Init();
                if (!memMgr.IsInited())
                {
                    m_bError = true;
                    return;
                }
            }
            
            // With separate alpha arrays, the colour and ring textures each pair a colour id array
            // with an alpha id array through the memory manager, while the bump texture has no
            // alpha array and uses a different loadTexture overload.
            if (m_bSeparatedAlpha)
            {
                if (_bLowResMode)
                {
                    // A return here leaves m_bError false, so Init's pause check decides the
                    // result; the handles already loaded stay nonzero and are skipped on the next
                    // call.
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleMap==0)
                    {
                        m_TextureDataHandleMap = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexMapIdLow, m_iTexMapAlphaIdLow, false, memMgr);
                    };
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleBump==0)
                    {
                        m_TextureDataHandleBump = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexBumpIdLow, true, false, memMgr);
                    };
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleRing==0)
                    {
                        m_TextureDataHandleRing = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexRingIdLow, m_iTexRingAlphaIdLow, false, memMgr);
                    };
                }
                else
                {
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleMap==0)
                    {
                        m_TextureDataHandleMap = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexMapId, m_iTexMapAlphaId, false, memMgr);
                    };
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleBump==0)
                    {
                        m_TextureDataHandleBump = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexBumpId, true, false, memMgr);
                    };
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleRing==0)
                    {
                        m_TextureDataHandleRing = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexRingId, m_iTexRingAlphaId, false, memMgr);
                    };
                };
            }
            else
            {
                // The ETC2 path loads from the id arrays alone and never uses memMgr, although the
                // lock or local manager above is still taken; its second argument is true for
                // colour and ring and false for bump.
                if (_bLowResMode)
                {
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleMap==0)
                    {
                        m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture( m_ActivityContext, m_iTexMapIdLow, true, false);
                    };
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleBump==0)
                    {
                        m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture( m_ActivityContext, m_iTexBumpIdLow, false, false);
                    };
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleRing==0)
                    {
                        m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture( m_ActivityContext, m_iTexRingIdLow, true, false);
                    };
                }
                else
                {
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleMap==0)
                    {
                        m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture( m_ActivityContext, m_iTexMapId, true, false);
                    };
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleBump==0)
                    {
                        m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture( m_ActivityContext, m_iTexBumpId, false, false);
                    };
                    if (m_bShutdown || m_bPaused) { return; };
                    if (m_TextureDataHandleRing==0)
                    {
                        m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture( m_ActivityContext, m_iTexRingId, true, false);
                    };
                };
            }

            // Reached only when no early return happened; any zero handle means a load failed, so
            // the others are deleted in reverse order and zeroed, letting the next Init retry all
            // three.
            if ((m_TextureDataHandleMap==0) || (m_TextureDataHandleBump==0) || (m_TextureDataHandleRing==0))
            {
                m_bError = true;
                int[] dels = new int[1];
                if (m_TextureDataHandleRing!=0)
                {
                    dels[0] = m_TextureDataHandleRing;
                    GLES20.glDeleteTextures(1, dels, 0);
                    m_TextureDataHandleRing = 0;
                };
                if (m_TextureDataHandleBump!=0)
                {
                    dels[0] = m_TextureDataHandleBump;
                    GLES20.glDeleteTextures(1, dels, 0);
                    m_TextureDataHandleBump = 0;
                };
                if (m_TextureDataHandleMap!=0)
                {
                    dels[0] = m_TextureDataHandleMap;
                    GLES20.glDeleteTextures(1, dels, 0);
                    m_TextureDataHandleMap = 0;
                };
                return;
            }
        }
        catch (OutOfMemoryError e)
        {
            // Out-of-memory and other exceptions only set m_bError; handles loaded before the
            // throw are kept and, being nonzero, are skipped on a retry.
            m_bError = true;
            return;
        }
        catch (Exception e)
        {
            m_bError = true;
            return;
        }
        finally
        {
            if (bLocked)
            {
                // Only the shared manager is unlocked; a local one is simply dropped when this
                // method returns.
                m_MemMgr.Unlock();
            };
        };
    }

    // Public methods
    public void Draw(float[] _C_World_VP, float[] _EyePos, float[] _SunConst, float[] _PlanetOffset, int _iBrightness, int _iSaturation)
    {
        // Writes into the caller's _PlanetOffset[3] and _SunConst[2], so both arrays need at least
        // four floats, and the changes remain visible after return.
        if (m_bShutdown || m_bPaused || m_bError) { return; };

        _PlanetOffset[3] = m_fCloudPosition;
        // Forced to 1.05 on every call, overriding what the caller placed in that slot.
        _SunConst[2] = 1.05f;
        // Each layer scales the position by its own rate and keeps the fractional part; at the
        // starting 7.0 the layers get 28 % 1 = 0, 32.9 % 1 ≈ 0.9, 38.5 % 1 = 0.5 and 44.8 % 1 ≈
        // 0.8. Java's float % keeps the dividend's sign, so once the position drops below zero the
        // phases lie in (-1, 0].
        m_fCloudPos[0] = 4.0f * m_fCloudPosition % 1.0f; //cloud speed for different layers
        m_fCloudPos[1] = 4.7f * m_fCloudPosition % 1.0f;
        m_fCloudPos[2] = 5.5f * m_fCloudPosition % 1.0f;
        m_fCloudPos[3] = 6.4f * m_fCloudPosition % 1.0f;
        // Settings are scaled by ten: brightness 15 gives 1.5 and anything from 20 up gives 2.0;
        // saturation 7 gives 0.7 and is capped at 1. Neither has a lower bound, so negative
        // settings pass through as negative values.
        float fBrightness = Math.min(2.0f, _iBrightness / 10.0f);
        float fSat = Math.min(1, _iSaturation / 10.0f);

        int mMVPMatrixHandle;
        int mBrightnessHandle;
        int mSaturationHandle;
        int mEyePosHandle;
        int mSunConstHandle;
        int mCloudPosHandle;
        int mPlanetOffsetHandle;
        int mTextureMapHandle;
        int mTextureBumpHandle;

        // Planet
        {
        // Set our per-vertex lighting program.
        GLES20.glUseProgram( m_ShaderHandlePlanet );

        // Set program handles for planet drawing.
        mMVPMatrixHandle = GLES20.glGetUniformLocation( m_ShaderHandlePlanet, "u_MVPMatrix" );
        // Locations are looked up by name on every frame; a name the program lacks yields -1, and
        // GL ignores uniform calls made with -1.
        mBrightnessHandle = GLES20.glGetUniformLocation( m_ShaderHandlePlanet, "u_Brightness" );
        mSaturationHandle = GLES20.glGetUniformLocation( m_ShaderHandlePlanet, "u_Saturation" );
        mEyePosHandle = GLES20.glGetUniformLocation( m_ShaderHandlePlanet, "u_EyePos" );
        mSunConstHandle = GLES20.glGetUniformLocation( m_ShaderHandlePlanet, "u_SunConst" );
        mCloudPosHandle = GLES20.glGetUniformLocation( m_ShaderHandlePlanet, "u_CloudPosition" );
        mPlanetOffsetHandle = GLES20.glGetUniformLocation( m_ShaderHandlePlanet, "u_PlanetOffset" );
        mTextureMapHandle = GLES20.glGetUniformLocation( m_ShaderHandlePlanet, "u_TextureMap" );
        mTextureBumpHandle = GLES20.glGetUniformLocation( m_ShaderHandlePlanet, "u_TextureBump" );

        // Pass in the uniforms
        GLES20.glUniformMatrix4fv( mMVPMatrixHandle, 1, false, _C_World_VP, 0 );
        GLES20.glUniform1f( mBrightnessHandle, fBrightness );
        GLES20.glUniform1f( mSaturationHandle, fSat );
        GLES20.glUniform4fv( mEyePosHandle, 1, _EyePos, 0 );
        GLES20.glUniform4fv( mSunConstHandle, 1, _SunConst, 0 );
        GLES20.glUniform4fv( mCloudPosHandle, 1, m_fCloudPos, 0 );
        GLES20.glUniform4fv( mPlanetOffsetHandle, 1, _PlanetOffset, 0 );

        // Pass in the texture.
        GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
        // Unit 0 carries the colour map and unit 1 the bump map, and each sampler uniform is set
        // to its unit number. The filter and wrap settings apply to the bound texture object
        // itself and are reapplied every frame.
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap );
        GLES20.glUniform1i( mTextureMapHandle, 0 );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT );

        // Pass in the texture.
        GLES20.glActiveTexture( GLES20.GL_TEXTURE1 );
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump );
        GLES20.glUniform1i( mTextureBumpHandle, 1 );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT );

        // The surface is drawn with depth writes on, so the shell and ring that follow are
        // depth-tested against it.
        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount,56);
        }

        // Atm
        {
            // Set our shader program
            GLES20.glUseProgram( m_ShaderHandleAtm );

            // Set program handles for do drawing.
            mMVPMatrixHandle = GLES20.glGetUniformLocation( m_ShaderHandleAtm, "u_MVPMatrix" );
            mBrightnessHandle = GLES20.glGetUniformLocation( m_ShaderHandleAtm, "u_Brightness" );
            mSaturationHandle = GLES20.glGetUniformLocation( m_ShaderHandleAtm, "u_Saturation" );
            mEyePosHandle = GLES20.glGetUniformLocation( m_ShaderHandleAtm, "u_EyePos" );
            mSunConstHandle = GLES20.glGetUniformLocation( m_ShaderHandleAtm, "u_SunConst" );
            mPlanetOffsetHandle = GLES20.glGetUniformLocation( m_ShaderHandleAtm, "u_PlanetOffset" );

            // Pass in the uniforms.
            GLES20.glUniformMatrix4fv( mMVPMatrixHandle, 1, false, _C_World_VP, 0 );
            GLES20.glUniform1f( mBrightnessHandle, fBrightness );
            GLES20.glUniform1f( mSaturationHandle, fSat );
            GLES20.glUniform4fv( mEyePosHandle, 1, _EyePos, 0 );
            GLES20.glUniform4fv( mSunConstHandle, 1, _SunConst, 0 );
            GLES20.glUniform4fv( mPlanetOffsetHandle, 1, _PlanetOffset, 0 );

            // Unbind the textures.
            GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
            // Both units are unbound before the shell pass, which binds no texture of its own.
            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );

            GLES20.glActiveTexture( GLES20.GL_TEXTURE1 );
            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );

            // The shell writes no depth, so it cannot hide the ring drawn next. Blending enabled
            // here stays on through the ring pass and is turned off only at its end.
            GLES20.glDepthMask( false );
            GLES20.glEnable( GLES20.GL_BLEND );
            GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount,56);
            GLES20.glDepthMask( true );
        }

        // Ring
        {
            // Set our shader program
            GLES20.glUseProgram( m_ShaderHandleRing );

            // Set program handles for do drawing.
            mMVPMatrixHandle = GLES20.glGetUniformLocation( m_ShaderHandleRing, "u_MVPMatrix" );
            mBrightnessHandle = GLES20.glGetUniformLocation( m_ShaderHandleRing, "u_Brightness" );
            mSaturationHandle = GLES20.glGetUniformLocation( m_ShaderHandleRing, "u_Saturation" );
            mEyePosHandle = GLES20.glGetUniformLocation( m_ShaderHandleRing, "u_EyePos" );
            mSunConstHandle = GLES20.glGetUniformLocation( m_ShaderHandleRing, "u_SunConst" );
            mPlanetOffsetHandle = GLES20.glGetUniformLocation( m_ShaderHandleRing, "u_PlanetOffset" );
            mTextureMapHandle = GLES20.glGetUniformLocation( m_ShaderHandleRing, "u_TextureMap" );

            // Pass in the uniforms.
            GLES20.glUniformMatrix4fv( mMVPMatrixHandle, 1, false, _C_World_VP, 0 );
            GLES20.glUniform1f( mBrightnessHandle, fBrightness );
            GLES20.glUniform1f( mSaturationHandle, fSat );
            GLES20.glUniform4fv( mEyePosHandle, 1, _EyePos, 0 );
            GLES20.glUniform4fv( mSunConstHandle, 1, _SunConst, 0 );
            GLES20.glUniform4fv( mPlanetOffsetHandle, 1, _PlanetOffset, 0 );

            // Pass in the texture.
            GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandleRing );
            GLES20.glUniform1i( mTextureMapHandle, 0 );
            GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
            GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR );
            GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT );
            GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT );

            // With culling off, ring triangles are drawn whichever way they face; blending and
            // culling are reset afterwards so later drawing starts with blend off and culling on.
            GLES20.glDisable( GLES20.GL_CULL_FACE );
            GLHelper.DrawRing(m_VBORing, m_IBORing, m_iRingIndexCount, 32);

            GLES20.glDisable( GLES20.GL_BLEND );
            GLES20.glEnable( GLES20.GL_CULL_FACE );
        }
    }

    /**
     * Returns true only on the call that finishes shaders and geometry. False means shut down,
     * paused or failed during texture loading (isError tells a failure apart), or already
     * initialized.
     */
    public boolean Init()
    {
        if (m_bShutdown)
        {
            return false;
        }

        m_bError = false;
        if (!m_bIsTextureInited)
        {
            CrashLog.Log( "Planet Saturn - InitTextures" );
            InitTextures(m_bLowResMode);
            // A pause returns false before the texture flag is set, so the next call enters
            // InitTextures again; a shutdown that cut loading short is caught by the check before
            // InitShaders.
            if (m_bPaused) { return false; }
            if (m_bError) { return false; }
            m_bIsTextureInited = true;
        }

        if (m_bIsInited==false)
        {
            CrashLog.Log( "Planet Saturn - InitOther" );

            if (m_bShutdown)
            {
                return false;
            }
            InitShaders();
            if (m_bShutdown)
            {
                return false;
            }
            InitGeometry();

            m_bIsInited = true;
        }
        else
        {
            // A repeat call after success returns false, so the result alone does not show
            // readiness; IsInited does.
            return false;
        };
        return true;
    }
    public boolean IsInited()
    {
        return m_bIsInited;
    }
    public boolean IsTexturesInited()
    {
        return m_bIsTextureInited;
    }
    /**
     * Must be called before Init; it leaves m_bSeparatedAlpha unchanged, so after a five-argument
     * call the ETC2 path is not restored.
     */
    public void SetTextureId( int[] _iTexMapId, int[] _iTexBumpId, int[] _iTexRingId )
    {
        m_iTexMapId = _iTexMapId;
        m_iTexBumpId = _iTexBumpId;
        m_iTexRingId = _iTexRingId;
    }

    /**
     * Also switches InitTextures to the separate-alpha path for both resolutions.
     */
    public void SetTextureId( int[] _iTexMapId, int[] _iTexMapAlphaId, int[] _iTexBumpId, int[] _iTexRingId, int[] _iTexRingAlpha )
    {
        m_iTexMapId = _iTexMapId;
        m_iTexMapAlphaId = _iTexMapAlphaId;
        m_iTexBumpId = _iTexBumpId;
        m_iTexRingId = _iTexRingId;
        m_iTexRingAlphaId = _iTexRingAlpha;
        m_bSeparatedAlpha = true;
    }

    /**
     * These ids are read instead of the full-size ones when the object was built with
     * low-resolution mode.
     */
    public void SetTextureIdLow( int[] _iTexMapIdLow, int[] _iTexBumpIdLow, int[] _iTexRingIdLow )
    {
        m_iTexMapIdLow = _iTexMapIdLow;
        m_iTexBumpIdLow = _iTexBumpIdLow;
        m_iTexRingIdLow = _iTexRingIdLow;
    }
    public void SetTextureIdLow( int[] _iTexMapIdLow, int[] _iTexMapAlphaIdLow, int[] _iTexBumpIdLow, int[] _iTexRingIdLow, int[] _iTexRingAlphaIdLow )
    {
        m_iTexMapIdLow = _iTexMapIdLow;
        m_iTexMapAlphaIdLow = _iTexMapAlphaIdLow;
        m_iTexBumpIdLow = _iTexBumpIdLow;
        m_iTexRingIdLow = _iTexRingIdLow;
        m_iTexRingAlphaIdLow = _iTexRingAlphaIdLow;
        m_bSeparatedAlpha = true;
    }

    public void Shutdown()
    {
        // Only raises the flag; GL resources stay until onDestroy. Init and Draw check it, and a
        // running InitTextures stops before its next load.
        m_bShutdown = true;
    }

    /**
     * The cloud position only decreases for positive ticks, by about 2.89e-5 per 33 ms tick. 3600
     * ticks move it by 0.104, and from the starting 7.0 it crosses zero after roughly 242,300
     * ticks, about 2.2 hours.
     */
    public void Update(double _DeltaTicks)
    {
        // The scroll value changes only here; Draw reads it each frame but never writes it.
        m_fCloudPosition -= 2.8888889573863707e-05 * _DeltaTicks;
    }

    public boolean isError()
    {
        // Stays true until the next Init clears it, and Draw draws nothing meanwhile.
        return m_bError;
    }

    public void onDestroy()
    {
        // Acts only after a full Init: deletes the three textures (glDeleteTextures ignores zero
        // names) and the three programs, and clears both flags so the next Init reloads
        // everything. The sphere and ring buffers are left to GeometryMgr.
        if (m_bIsInited)
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            final int[] textureHandles = new int[3];
            textureHandles[0] = m_TextureDataHandleMap;
            textureHandles[1] = m_TextureDataHandleBump;
            textureHandles[2] = m_TextureDataHandleRing;
            GLES20.glDeleteTextures(3, textureHandles, 0);
            m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleRing = 0;
            m_bIsTextureInited = false;
            GLES20.glUseProgram(0);
            GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleRing, ringVertexShaderHandle, ringFragmentShaderHandle);
            m_bIsInited=false;
        }
    }

    public void onPause()
    {
        // Makes Draw skip and stops InitTextures at its next check; until resetPause, an Init that
        // still has textures to load returns false.
        m_bPaused = true;
    }
    public void resetPause()
    {
        m_bPaused = false;
    }
}
