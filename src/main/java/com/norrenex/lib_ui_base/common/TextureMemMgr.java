package com.norrenex.lib_ui_base.common;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Scratch pixel memory for texture uploads. One manager can be shared by several engines, each
 * loading on its own GL thread: a load holds Lock() while it uses the buffer, and Lock() never
 * waits, so a busy manager sends the caller to a private one.
 */
public class TextureMemMgr
{
	// Largest RGBA level a texture set uploads: 4096×2048, or 2048×1024 in low-memory mode,
	// whose sets start one mip level lower.
	private static final int FULL_BYTES = 4096*2048*4;
	private static final int LOW_BYTES = 2048*1024*4;

	private final ReentrantLock m_Lock = new ReentrantLock();
	private volatile boolean m_bLowMem = false;
	private volatile boolean m_bInited = false;
	private ByteBuffer m_Buffer;

	public void EnableLowMem()
	{
		m_bLowMem = true;
	}

	/**
	 * Reserves the buffer. When the full size cannot be had, the manager switches itself to
	 * low-memory mode; when even that fails, it stays uninitialised.
	 */
	public synchronized boolean Init()
	{
		if (m_bInited)
			return true;

		if (!m_bLowMem)
		{
			m_Buffer = Allocate(FULL_BYTES);
			if (m_Buffer==null)
				m_bLowMem = true;
		}
		if (m_bLowMem)
			m_Buffer = Allocate(LOW_BYTES);

		m_bInited = m_Buffer!=null;
		return m_bInited;
	}

	public boolean IsInited()
	{
		return m_bInited;
	}

	public boolean IsLowMem()
	{
		return m_bLowMem;
	}

	/** Takes the manager if no other thread holds it, without waiting. */
	public boolean Lock()
	{
		return m_Lock.tryLock();
	}

	public void Unlock()
	{
		m_Lock.unlock();
	}

	/**
	 * The buffer, cleared, with room for at least iBytes; it grows when a level is larger. An
	 * OutOfMemoryError here reaches the loading planet, which records it as an error.
	 */
	synchronized ByteBuffer GetBuffer(int iBytes)
	{
		if (m_Buffer==null || m_Buffer.capacity()<iBytes)
		{
			m_Buffer = null;
			m_Buffer = ByteBuffer.allocateDirect(iBytes);
		}
		m_Buffer.clear();
		return m_Buffer;
	}

	public synchronized void onDestroy()
	{
		m_Buffer = null;
		m_bInited = false;
	}

	private static ByteBuffer Allocate(int iBytes)
	{
		try
		{
			return ByteBuffer.allocateDirect(iBytes);
		}
		catch (OutOfMemoryError e)
		{
			return null;
		}
	}
}
