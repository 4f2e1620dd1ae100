/*
 * Draws a textured planet with a bump-mapped surface, a blended atmosphere shell over the same
 * sphere, and a textured ring, all with OpenGL ES 2.0. A caller first supplies texture resource
 * ids through the SetTextureId and SetTextureIdLow setters, then calls Init until IsInited reports
 * true. Init loads the three textures, compiles three shader programs and picks up shared sphere
 * and ring buffers from the geometry manager. After that, Update advances a cloud phase and Draw
 * renders three passes that read it. Volatile pause and shutdown flags let another thread stop
 * texture loading between textures, and onDestroy releases the textures and programs. Every GL
 * call here needs a current GL context on the calling thread.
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

/**
 * Keeps one set of GL objects per instance; texture loading and shader/geometry setup are tracked
 * by separate flags so each can finish or be retried on its own.
 */
public class PlanetNeptune
{
    /**
     * Linked program names for the surface, ring and atmosphere passes, in use order surface,
     * atmosphere, ring inside Draw.
     */
    private int m_ShaderHandlePlanet;
    private int m_ShaderHandleRing;
    private int m_ShaderHandleAtm;
    
    /**
     * Shader object names are kept after linking so onDestroy can hand them to
     * GLHelper.DestroyShader together with their program.
     */
    private int planetVertexShaderHandle; 
    private int planetFragmentShaderHandle;
    private int atmVertexShaderHandle; 
    private int atmFragmentShaderHandle;
    private int ringVertexShaderHandle; 
    private int ringFragmentShaderHandle;

    /**
     * Buffer names come from the shared GeometryMgr, and onDestroy does not delete them.
     */
    private int m_IBO;
    private int m_VBO;
    private int m_IBORing;
    private int m_VBORing;
    
    /**
     * Zero means not loaded; InitTextures loads only handles still at zero, so a retry after an
     * interrupted load skips textures already present.
     */
    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;
    private int m_TextureDataHandleRing;

    /**
     * Index counts passed to the draw helpers, taken from ShapeBuilder rather than from the
     * buffers themselves.
     */
    private int m_iIndexCount;
    private int m_iRingIndexCount;

    /**
     * Volatile because onPause and Shutdown can be called from a thread other than the one loading
     * textures or drawing; both flags are polled between texture loads and at the top of Draw.
     */
    private volatile boolean m_bShutdown = false;
    private volatile boolean m_bPaused = false;
    
    private final Context m_ActivityContext;
    private final GeometryMgr m_GeometryMgr;
    private final TextureHelper m_TextureHelper;
    /**
     * Read only by Init, which forwards it to InitTextures to choose between the normal and the
     * Low id arrays.
     */
    private boolean m_bLowResMode;
    private final TextureMemMgr m_MemMgr;
    
    /**
     * m_bError is cleared at the start of each Init and set by any texture failure; while it is
     * true Draw does nothing.
     */
    private boolean m_bIsInited = false;
    private boolean m_bError = false;
    private boolean m_bIsTextureInited = false;

    /**
     * Cloud phase, lowered by Update and fed both to the shader as planetOffsetConst[3] and to the
     * four per-layer cloud offsets.
     */
    private float m_fCloudPosition = 7.0f;
    /**
     * Reused every frame to hold the four fractional cloud offsets sent as u_CloudPosition, so
     * Draw allocates no array for them.
     */
    private final float [] m_fCloudPos = new float[4];
    
    /**
     * Raw resource id arrays handed to TextureHelper; the Alpha arrays are read only when
     * m_bSeparatedAlpha is true.
     */
    private int [] m_iTexMapId;
    private int [] m_iTexMapAlphaId;
    private int [] m_iTexBumpId;
    private int [] m_iTexRingId;
    private int [] m_iTexRingAlphaId;
    private int [] m_iTexMapIdLow;
    private int [] m_iTexMapAlphaIdLow;
    private int [] m_iTexBumpIdLow;
    private int [] m_iTexRingIdLow;
    private int [] m_iTexRingAlphaIdLow;
    /**
     * Shared by the normal and the Low id sets and never cleared, so once either five-array setter
     * has run, both resolutions use the separate-alpha loader.
     */
    private boolean m_bSeparatedAlpha = false;
    
    /**
     * Only stores references; no GL work happens here, so construction needs no GL context.
     */
    public PlanetNeptune(Context activityContext, boolean bLowResMode, TextureMemMgr texture_MemMgr, TextureHelper texture_Helper, GeometryMgr geometryMgr)
    {                
    	m_ActivityContext = activityContext;
    	m_bLowResMode = bLowResMode;
    	m_MemMgr = texture_MemMgr;
    	m_TextureHelper = texture_Helper;
    	m_GeometryMgr = geometryMgr;
    }

    /**
     * The atmosphere program takes the same five attribute names as the surface program because
     * both draw the same tangent sphere buffer.
     */
    private void InitAtmShader()
    {
        // Read in the resource    
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_atm_vertex_shader);    
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_atm_fragment_shader);    

        atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);    
        atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);    

        final String[] attributes = new String[] {"a_Position",  "a_Normal",  "a_TexCoordinate",  "a_Tangent",  "a_Binormal" };    
        m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle, attributes);     
              
    }
    
    /**
     * Must run before any Draw; the ring uses its own vertex buffer with the generic ring index
     * buffer, and the sphere uses the tangent-bearing vertex buffer.
     */
    private void InitGeometry()
    {
    	m_VBORing = m_GeometryMgr.GetVBO_RingNeptune();
    	m_IBORing = m_GeometryMgr.GetIBO_Ring();
    	m_iRingIndexCount = ShapeBuilder.GetRingIndexCount();
    	
    	m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
    	m_IBO = m_GeometryMgr.GetIBO_Sphere();
    	m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }
    
    /**
     * Compiles and links the surface program from raw resources; the attribute array lists
     * position, normal, texture coordinate, tangent and binormal names for createAndLinkProgram.
     */
    private void InitPlanetShader()
    {
        // Read in the resource    
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_planet_vertex_shader);    
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_planet_fragment_shader);    

        planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);    
        planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);    

        final String[] attributes = new String[] {"a_Position",  "a_Normal",  "a_TexCoordinate",  "a_Tangent",  "a_Binormal" };    
        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle, attributes);     
              
    }

    /**
     * The ring program is given only position, normal and texture coordinate names, with no
     * tangent or binormal.
     */
    private void InitRingShader()  
    {
        // Read in the resource    
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_ring_vertex_shader);    
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_ring_fragment_shader);    

        ringVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);    
        ringFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);    

        final String[] attributes = new String[] {"a_Position",  "a_Normal",  "a_TexCoordinate"};    
        m_ShaderHandleRing = ShaderHelper.createAndLinkProgram(ringVertexShaderHandle, ringFragmentShaderHandle, attributes);     
              
    }
    
    /**
     * Called once per successful Init, after textures are loaded, in surface, atmosphere, ring
     * order.
     */
    private void InitShaders()
	{
		InitPlanetShader();
	    InitAtmShader();
	    InitRingShader();
	}
    
    /**
     * Loads the map, bump and ring textures for the chosen resolution, and leaves either all three
     * handles nonzero or all zero with m_bError set. Pause or shutdown can cut the load short, and
     * that return sets no error.
     */
    private void InitTextures(boolean bLowResMode)
	{
		boolean bLocked = false;
		try
		{
			// Tries to take the shared memory manager; the finally block unlocks it only when this
			// lock succeeded, so a failed lock never leads to an unlock.
			bLocked = m_MemMgr.Lock();
			
			//Not lock, use local allocation
			TextureMemMgr MemMgr;
			// When the shared manager is busy a private TextureMemMgr is built instead, put into
			// low-memory mode for low-res loading, and must report itself initialised before any
			// texture is read.
			if( !bLocked )
			{
				CrashLog.Log("Neptune - InitTextures - Use local allocation");
				
				MemMgr = new TextureMemMgr();
				
				if( bLowResMode == true )
					MemMgr.EnableLowMem();
					
				MemMgr.Init();
				
				if( !MemMgr.IsInited() )
				{
					m_bError = true;
					return;
				}
			}
			else
				MemMgr = m_MemMgr;
			
			// Four paths: the resolution selects the normal or Low id arrays, and
			// m_bSeparatedAlpha selects the colour-plus-alpha loader that uses the memory manager
			// or the ETC2 loader that does not.
			if( bLowResMode )
			{
				if( m_bSeparatedAlpha )
				{
					// Checked before every texture so a pause or shutdown stops work at the next
					// texture boundary, keeping any handle already loaded for the next attempt.
					if( m_bShutdown || m_bPaused ) return;
					if( m_TextureDataHandleMap == 0 )
						m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, m_iTexMapAlphaIdLow, false, MemMgr);
					if( m_bShutdown || m_bPaused ) return;
					if( m_TextureDataHandleBump == 0 )
						m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, true, false, MemMgr);
					if( m_bShutdown || m_bPaused ) return;
					if( m_TextureDataHandleRing == 0 )
						m_TextureDataHandleRing = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexRingIdLow, m_iTexRingAlphaIdLow, false, MemMgr);
				}
				else
				{
					if( m_bShutdown || m_bPaused ) return;
					if( m_TextureDataHandleMap == 0 )
						m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, true, false);
					if( m_bShutdown || m_bPaused ) return;
					if( m_TextureDataHandleBump == 0 )
						m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, false, false);
					if( m_bShutdown || m_bPaused ) return;
					if( m_TextureDataHandleRing == 0 )
						m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexRingIdLow, true, false);
				}
			}
			else
			{
				if( m_bSeparatedAlpha )
				{
					if( m_bShutdown || m_bPaused ) return;
					if( m_TextureDataHandleMap == 0 )
						m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, m_iTexMapAlphaId, false, MemMgr);
					if( m_bShutdown || m_bPaused ) return;
					if( m_TextureDataHandleBump == 0 )
						m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, true, false, MemMgr);
					if( m_bShutdown || m_bPaused ) return;
					if( m_TextureDataHandleRing == 0 )
						m_TextureDataHandleRing = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexRingId, m_iTexRingAlphaId, false, MemMgr);
				}
				else
				{
					if( m_bShutdown || m_bPaused ) return;
					if( m_TextureDataHandleMap == 0 )
						m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, true, false);
					if( m_bShutdown || m_bPaused ) return;
					if( m_TextureDataHandleBump == 0 )
						m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, false, false);
					if( m_bShutdown || m_bPaused ) return;		
					if( m_TextureDataHandleRing == 0 )
						m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexRingId, true, false);
				}
			}

			// All three textures are required; if any is missing every loaded one is deleted and
			// zeroed so the next Init starts from a clean set. Example: map and bump load but ring
			// returns zero, so bump then map are deleted.
			if( m_TextureDataHandleMap == 0 || 
				m_TextureDataHandleBump == 0 ||
				m_TextureDataHandleRing == 0)
			{
				m_bError = true;
			
				int texHandleArray[] = new int[1];
			
				if( m_TextureDataHandleRing != 0 )
				{
					texHandleArray[0] = m_TextureDataHandleRing;    	
					GLES20.glDeleteTextures(1, texHandleArray, 0);
					m_TextureDataHandleRing = 0;
				}
				if( m_TextureDataHandleBump != 0 )
				{
					texHandleArray[0] = m_TextureDataHandleBump;    	
					GLES20.glDeleteTextures(1, texHandleArray, 0);
					m_TextureDataHandleBump = 0;
				}
				if( m_TextureDataHandleMap != 0 )
				{
					texHandleArray[0] = m_TextureDataHandleMap;    	
					GLES20.glDeleteTextures(1, texHandleArray, 0);
					m_TextureDataHandleMap = 0;
				}
			}
		}
		catch( OutOfMemoryError oom )
		{
			// Out-of-memory and other exceptions only set the error flag; handles loaded before
			// the throw stay assigned and will be skipped on retry.
			m_bError = true;
		}
		catch( Exception ex )
		{
			m_bError = true;
		}
		finally 
		{
			if( bLocked == true )
				m_MemMgr.Unlock();
		}
	}    
    
    /**
     * Draws surface, then atmosphere with depth writes off, then the ring with culling off.
     * Returns at once when paused, shut down or in error, so no GL state is touched in those
     * cases.
     */
    public void Draw(float[] mvpMatrix, float[] eyeVec, float[] sunConst, float[] planetOffsetConst, int iBrightness, int iSaturation)
    {
    	
    	if( m_bShutdown || m_bPaused || m_bError == true )
        	return;
    	
    	// Writes into the caller's arrays: the cloud phase goes into planetOffsetConst[3] and
    	// sunConst[2] is forced to 1.05, and both arrays are then sent to all three programs.
    	planetOffsetConst[3] = m_fCloudPosition;
    	sunConst[2] = 1.05f;
    	
        
        //Speed of cloud movement
        m_fCloudPos[0] = (4.0f * m_fCloudPosition) % 1.0f;
        // Each cloud layer moves at a different multiple of the phase, wrapped by the float
        // remainder. Example at the starting phase 7.0: 4.0 gives 28 % 1 = 0, 4.7 gives about 0.9,
        // 5.5 gives 0.5 and 6.4 gives about 0.8. Once the phase turns negative the remainder keeps
        // the sign, so offsets fall in (-1, 0].
        m_fCloudPos[1] = (4.7f * m_fCloudPosition) % 1.0f;
        m_fCloudPos[2] = (5.5f * m_fCloudPosition) % 1.0f;
        m_fCloudPos[3] = (6.4f * m_fCloudPosition) % 1.0f;
        
        // Example: brightness 15 gives 1.5, any brightness from 20 up gives 2.0. Saturation 5
        // gives 0.5, any saturation from 10 up gives 1.0.
        float Brightness = Math.min( 2.0f, (iBrightness / 10.0f) );
        float Saturation = Math.min( 1.0f, (iSaturation / 10.0f) );
	    
	        
	    // Set our per-vertex lighting program.
        GLES20.glUseProgram(m_ShaderHandlePlanet);
        
        // Uniform locations are looked up by name every frame; a name the linked program lacks
        // returns -1, and GL ignores uniform uploads to location -1.
        final int MVPMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        final int MVPBrightnessHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness"); 
        final int MVPSaturationHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation"); 
        final int MVEyePosHandle= GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos"); 
        final int MVSunConstHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst"); 
        final int MVCloudPosHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_CloudPosition"); 
        final int MVOffsetHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset"); 
        
        final int TextureMapHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        final int TextureBumpHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump"); 

        GLES20.glUniformMatrix4fv(MVPMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(MVPBrightnessHandle, Brightness);
        GLES20.glUniform1f(MVPSaturationHandle, Saturation);
        GLES20.glUniform4fv(MVEyePosHandle, 1, eyeVec, 0);
        GLES20.glUniform4fv(MVSunConstHandle, 1, sunConst, 0);
        GLES20.glUniform4fv(MVCloudPosHandle, 1, m_fCloudPos, 0);
        GLES20.glUniform4fv(MVOffsetHandle, 1, planetOffsetConst, 0);
	        
        // Set the active texture unit to texture unit 0.    
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);    

        // Bind the texture to this unit.    
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);    

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.    
        GLES20.glUniform1i(TextureMapHandle, 0);
        // Texture parameters belong to the texture object bound on the active unit, so they are
        // set after binding and reapplied to the map texture on every frame.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        // Set the active texture unit to texture unit 1.    
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);    

        // Bind the texture to this unit.    
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);    

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 1.    
        GLES20.glUniform1i(TextureBumpHandle, 1);
        // Same filtering and repeat wrapping for the bump texture, now bound on unit 1.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        //bind geometry buffers
        GLHelper.DrawTangentSphere(m_VBO, m_IBO,  m_iIndexCount, 56);
        
                
        // Set our per-vertex program.
        GLES20.glUseProgram(m_ShaderHandleAtm);
        
        // Second pass over the same sphere buffers with the atmosphere program; it receives no
        // cloud offsets and no samplers, and units 0 and 1 are unbound below before drawing.
        final int MVPMatrixHandleAtm = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        final int MVPBrightnessHandleAtm = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness"); 
        final int MVPSaturationHandleAtm = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation"); 
        final int MVEyePosHandleAtm= GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos"); 
        final int MVSunConstHandleAtm = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst"); 
        final int MVOffsetHandleAtm = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset"); 
        
        GLES20.glUniformMatrix4fv(MVPMatrixHandleAtm, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(MVPBrightnessHandleAtm, Brightness);
        GLES20.glUniform1f(MVPSaturationHandleAtm, Saturation);
        GLES20.glUniform4fv(MVEyePosHandleAtm, 1, eyeVec, 0);
        GLES20.glUniform4fv(MVSunConstHandleAtm, 1, sunConst, 0);
        GLES20.glUniform4fv(MVOffsetHandleAtm, 1, planetOffsetConst, 0);
        
        // Set the active texture unit to texture unit 0.    
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);    

        // Unbind the texture from this unit.    
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);    

        // Set the active texture unit to texture unit 1.    
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);    

        // Unbind the texture from this unit.    
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);    

        // Depth writes are off while the shell is drawn, so its pixels do not block the ring pass;
        // blending is enabled with whatever blend function is current.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        //bind geometry buffers
        GLHelper.DrawTangentSphere(m_VBO, m_IBO,  m_iIndexCount, 56);
        // Restores depth writes before the ring; blending stays enabled for the ring pass and is
        // switched off only at the end.
        GLES20.glDepthMask(true);
        
        // Set our per-vertex program.
        GLES20.glUseProgram(m_ShaderHandleRing);
        
        // Third pass: the ring program gets the same matrix, brightness, saturation, eye, sun and
        // offset values as the other two passes.
        final int MVPMatrixHandleRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_MVPMatrix");
        final int MVPBrightnessHandleRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_Brightness"); 
        final int MVPSaturationHandleRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_Saturation"); 
        final int MVEyePosHandleRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_EyePos"); 
        final int MVSunConstHandleRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_SunConst"); 
        final int MVOffsetHandleRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_PlanetOffset"); 
        
        final int TextureMapHandleRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_TextureMap");

        GLES20.glUniformMatrix4fv(MVPMatrixHandleRing, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(MVPBrightnessHandleRing, Brightness);
        GLES20.glUniform1f(MVPSaturationHandleRing, Saturation);
        GLES20.glUniform4fv(MVEyePosHandleRing, 1, eyeVec, 0);
        GLES20.glUniform4fv(MVSunConstHandleRing, 1, sunConst, 0);
        GLES20.glUniform4fv(MVOffsetHandleRing, 1, planetOffsetConst, 0);

        // Set the active texture unit to texture unit 0.    
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);    

        // Bind the texture to this unit.    
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleRing);    

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.    
        GLES20.glUniform1i(TextureMapHandleRing, 0);
        // Same parameters applied to the ring texture, which occupies unit 0 in place of the map.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        //bind geometry buffers
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        // Culling is turned off just before this call so both faces of the flat ring are drawn.
        GLHelper.DrawRing(m_VBORing, m_IBORing,  m_iRingIndexCount, 32);

        // Leaves blending disabled and culling enabled on return, whatever culling state the
        // caller had before Draw.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_CULL_FACE);    

    }
    
    /**
     * Returns true only on the call that finishes shader and geometry setup; later calls return
     * false even though ready, so callers should poll IsInited. A false return can also mean
     * pause, shutdown or a texture error.
     */
    public boolean Init()
	{
		if( m_bShutdown )
			return false;
		
    	m_bError = false;
    	    	
    	// Textures are marked done only when loading neither hit a pause nor set an error, so the
    	// next Init call retries them.
    	if( !m_bIsTextureInited )
    	{
    		CrashLog.Log("Planet Neptune - InitTextures");
        	InitTextures(m_bLowResMode);
        	
        	// Paused is checked before the error flag, so a load interrupted by a pause returns
        	// without treating the partial set as a failure.
        	if( m_bPaused )
        		return false;
        	
        	if( m_bError == true )
        		return false;
    	
    		m_bIsTextureInited = true;
    	}
    	
    	// Shaders and geometry are set up once after textures; shutdown is checked on both sides
    	// of shader compilation.
    	if( !m_bIsInited )
    	{
    		CrashLog.Log("Planet Neptune - InitOther");
    		
    		if( m_bShutdown )
    			return false;
    		
    		InitShaders();
    		
    		if( m_bShutdown )
    			return false;

    		InitGeometry();

    		m_bIsInited = true;
    		
    		return true;
    	}
    	
    	// Reached when setup already ran on an earlier call.
    	return false;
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
     * Sets normal-resolution ids for the ETC2 path; it does not clear m_bSeparatedAlpha if a
     * five-array setter ran before.
     */
    public void SetTextureId(int [] iTexMapId, int [] iTexBumpId, int [] iTexRingId)
	{
		m_iTexMapId = iTexMapId;
		m_iTexBumpId = iTexBumpId;
		m_iTexRingId = iTexRingId;
	}
    
    /**
     * Supplies colour and alpha arrays for the map and ring, and turns on the separate-alpha
     * loader for both resolutions.
     */
    public void SetTextureId(int [] iTexMapId, int [] iTexMapAlphaId, int [] iTexBumpId, int [] iTexRingId, int [] iTexRingAlphaId)
	{
		m_iTexMapId = iTexMapId;
		m_iTexMapAlphaId = iTexMapAlphaId;
		m_iTexBumpId = iTexBumpId;
		m_iTexRingId = iTexRingId;
		m_iTexRingAlphaId = iTexRingAlphaId;
		m_bSeparatedAlpha = true;
	}
    
    /**
     * Low-resolution counterpart of the three-array setter, used when the instance was built in
     * low-res mode.
     */
    public void SetTextureIdLow(int [] iTexMapIdLow, int [] iTexBumpIdLow, int [] iTexRingIdLow)
	{
		m_iTexMapIdLow = iTexMapIdLow;
		m_iTexBumpIdLow = iTexBumpIdLow;
		m_iTexRingIdLow = iTexRingIdLow;
	}
    
    /**
     * Low-resolution colour and alpha arrays; it sets the same shared separate-alpha flag as the
     * normal five-array setter.
     */
    public void SetTextureIdLow(int [] iTexMapIdLow, int [] iTexMapAlphaIdLow, int [] iTexBumpIdLow, int [] iTexRingIdLow, int [] iTexRingAlphaIdLow)
	{
		m_iTexMapIdLow = iTexMapIdLow;
		m_iTexMapAlphaIdLow = iTexMapAlphaIdLow;
		m_iTexBumpIdLow = iTexBumpIdLow;
		m_iTexRingIdLow = iTexRingIdLow;
		m_iTexRingAlphaIdLow = iTexRingAlphaIdLow;
		m_bSeparatedAlpha = true;
	}
    
    /**
     * One-way: nothing resets this flag, so afterwards Init always returns false and Draw always
     * returns immediately.
     */
    public void Shutdown()
	{
    	m_bShutdown = true;
	}
    
    /**
     * Lowers the cloud phase in proportion to dt. Example: dt of 1000 subtracts about 0.0289, and
     * from 7.0 the phase reaches zero after dt totals near 242308.
     */
    public void Update(double dt)
	{
		m_fCloudPosition -= 2.8888889573863707e-05 * dt;
	}
    
    public boolean isError()
	{
		return m_bError;
	}
    
    /**
     * Frees textures and programs only when full setup had completed, then clears both init flags
     * so a later Init reloads everything; the shared vertex and index buffers are left alone.
     */
    public void onDestroy()
	{
		if( m_bIsInited )
		{			
	    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	    	// Deleting all three names in one call is possible because GL ignores zero names in
	    	// glDeleteTextures.
	    	GLES20.glDeleteTextures(3, new int[]{ m_TextureDataHandleMap, m_TextureDataHandleBump, m_TextureDataHandleRing}, 0);
	    	m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleRing = 0;
	    	m_bIsTextureInited = false;
	    	
	    	// Unbinding the current program first lets the three program deletions below go
	    	// through without one still in use.
	    	GLES20.glUseProgram(0);

	    	GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
	    	GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
	    	GLHelper.DestroyShader(m_ShaderHandleRing, ringVertexShaderHandle, ringFragmentShaderHandle);
	    	
	    	m_bIsInited = false;
		}
	}
    
    /**
     * Makes any running texture load stop at its next check and makes Draw skip frames until
     * resetPause is called.
     */
    public void onPause()
	{
		m_bPaused = true;
	}
	
	/**
	 * Clears the pause so Draw resumes; if textures were cut short, Init has to be called again to
	 * finish loading them.
	 */
	public void resetPause()
	{
		m_bPaused = false;
	}

}
