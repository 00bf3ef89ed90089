package com.media.ffmpeg;

import android.view.Surface;

/**
 * Interface for Media decoder.
 */
public interface MediaDecoder {

	// Media codec support value : Default no support
	public static final int NOT_SUPPORT_TS   = -1;
	
	public static final String VERSION = "2013022601";
	
	// Media codec support value : Support ts <= 180KTs
	public static final int TS_180_KTS       = 0x00000080;
		
	// Media codec support value : Support ts <= 300KTs
	public static final int TS_300KTS        = 0x00000004;
	
	// Media codec support value : Support ts <= 600KTs
	public static final int TS_600KTS        = 0x00000008;
	
	// Media codec support value : Support ts <= 1.1MTs
	public static final int TS_1_1_MTS       = 0x00000010;
		

	/**
	 * Set the player.
	 * @param player	FFMpegPlayer for playing
	 */
	public void setPlayer(FFMpegPlayer player);
	
	/**
	 * Create the decoder.
	 * @param width			Input stream video width.
	 * @param height		Input stream video height.
	 * @param surface		Surface for playing.
	 */
	public int createDecoder(int width, int height, Surface surface);
	
	
	/**
	 * Flush the codec data.
	 */
	public int flushCodec();
	
	/**
	 * Stop the codec.
	 */
	public void stopCodec();
	
	/**
	 * Fill the input buffer.
	 * @param buffer		Input buffer.
	 * @param ts			Input buffer timestamp.
	 * @param offset		Input buffer offset.
	 */
	public int fillInputBuffer(byte[] buffer, long ts, int offset);
	
	/**
	 * Get device hardware decode capability.
	 */
	public int getCapbility();
	
	
}
