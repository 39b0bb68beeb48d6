/*
 * Loads the native library once, when the class is first used, and declares its entry points. The
 * grabber calls Initialize before allocating buffers, ConvertYUVtoRGBA on each frame and Release
 * when stopping.
 */
package com.rennoro.videocapture;

import java.nio.ByteBuffer;

public class CameraHelperAPI 
{
	static
	{
		System.loadLibrary("rennoroAugmentedFace");
	}
	public native static void ConvertYUVtoRGB(byte[] _pixels, ByteBuffer _pixelsWrite, int width, int height);
	public native static void ConvertYUVtoRGBA(byte[] input, ByteBuffer output, int width, int height);
	public native static void ConvertYUVtoRGBAbyte(byte[] input, byte[] output, int width, int height);
	public native static void Initialize();
	public native static void Release();
}
