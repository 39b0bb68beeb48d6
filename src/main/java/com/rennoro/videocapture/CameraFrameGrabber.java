/*
 * Opens an Android camera, configures an NV21 preview at the requested size, focus and white
 * balance, and runs it into an offscreen SurfaceTexture with a single callback buffer. Each
 * preview frame goes to the native ConvertYUVtoRGBA, which writes into one of five direct
 * ByteBuffers used in rotation, and curByteBufferRead then records the slot just filled.
 * grabVideoFrame copies that slot into a byte array of the same size and returns it. startPreview
 * must run before frames can be grabbed. stopPreview sets the stopping flag first, so the callback
 * stops re-queuing its buffer, then releases the camera and the native helper.
 */
package com.rennoro.videocapture;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// ----------------------------------------------------------------------

public class CameraFrameGrabber 
{
    
	@SuppressWarnings("deprecation")
	public Camera mCamera;             // The camera
	private SurfaceTexture mSurfaceTexture;
	
	private static final String LOGTAG = CameraFrameGrabber.class.getName();
	public CameraFrameGrabber() 
	{
		super();
	}

	/**
	 * The callback increments curByteBuffer before writing, so the first frame lands in slot 1; a
	 * curByteBufferRead of -1 means no frame is ready to read.
	 */
	public int curByteBuffer = 0;
	public int curByteBufferRead = -1;
	public int maxByteBuffer = 5;
	/**
	 * These arrays hold the copies that grabVideoFrame returns, and each one is reused, so a
	 * returned array is overwritten the next time that slot is read.
	 */
	public byte[][] mByteCameraFrame = new byte[maxByteBuffer][];
	public ByteBuffer[] mByteBufferCameraFrame;
	public int capWidth;
	public int capHeight;
	public boolean mRGB_Mode = false;
	private boolean mIsStopping = false;

	@SuppressWarnings("deprecation")
	public void startPreview(int width, int height, boolean bFront, int focus_mode, int white_balance_mode) {
		Trace.d(LOGTAG, "Enter surfaceCreated function!");
		mIsStopping = false;
		// With no camera on the device, the method returns having only cleared the stopping flag.
		if(Camera.getNumberOfCameras() < 1) {
			//Silently fail
			return;
		}
		
		// A camera still held from an earlier call is released first, so that it can be opened
		// again.
		if(mCamera != null) {
			mCamera.release();
			mCamera = null;
		}

		mCamera = getCameraInstance(bFront);
		if(mCamera==null) {
			return;
		}

		Camera.Parameters cameraParams = mCamera.getParameters();
		cameraParams.setPreviewSize(width, height);
		cameraParams.setPreviewFormat(ImageFormat.NV21);
		// focus_mode values 0 to 3 pick a mode; any other value leaves the camera's default, and
		// an unsupported mode is only logged.
		if(focus_mode == 0){      //AUTO
			if(cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}else{
				Trace.i(LOGTAG, "FOCUS mode can't use FOCUS_MODE_AUTO");
			}
		}else if(focus_mode == 1){  //CONTINUOUS
			if(cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}else{
				Trace.i(LOGTAG, "FOCUS mode can't use FOCUS_MODE_CONTINUOUS_VIDEO");
			}
		}else if(focus_mode == 2){    //INFINITY
			if(cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
				cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
			}else{
				Trace.i(LOGTAG, "FOCUS mode can't use FOCUS_MODE_INFINITY");
			}
		}else if(focus_mode == 3){    //FIXED
			if(cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
				cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
			}else{
				Trace.i(LOGTAG, "FOCUS mode can't use FOCUS_MODE_FIXED");
			}
		}
		// Only values 0 and 1 change white balance; any other value keeps the current setting.
		if(white_balance_mode == 0){    //AUTO
			if(cameraParams.getSupportedWhiteBalance().contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
				cameraParams.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
			}else{
				Trace.i(LOGTAG, "WHITE BALANCE mode can't use WHITE_BALANCE_AUTO");
			}
		}else if(white_balance_mode == 1){  //DAYLIGHT
			if(cameraParams.getSupportedWhiteBalance().contains(Camera.Parameters.WHITE_BALANCE_DAYLIGHT)) {
				cameraParams.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
			}else{
				Trace.i(LOGTAG, "WHITE BALANCE mode can't use WHITE_BALANCE_DAYLIGHT");
			}
		}
		
		// If the driver rejects these parameters, the method returns with the camera open but no
		// preview started.
		try {
			mCamera.setParameters(cameraParams);
		} catch (Exception e) {
			Trace.i(LOGTAG, "Exception when setting camera parameters : " + e.toString());
			return;
		}

	    // Parameters are read back because the size the driver actually applied, not the one
	    // requested, sizes every buffer and the conversion.
	    cameraParams = mCamera.getParameters();
		Trace.d(LOGTAG, "Camera Parameters: "+ cameraParams.getPreviewSize().width);
		Trace.d(LOGTAG, "Camera Parameters: "+ cameraParams.getPreviewSize().height);
		// For NV21 this is 12 bits per pixel, so a 640x480 preview gets a callback buffer of
		// 640*480*12/8 + 1 = 460801 bytes.
		int bpp = ImageFormat.getBitsPerPixel(cameraParams.getPreviewFormat());
		Trace.d(LOGTAG, "Camera Parameters: "+ bpp);
		int w = cameraParams.getPreviewSize().width;
		int h = cameraParams.getPreviewSize().height;
	    capWidth = w;
	    capHeight = h;
		
		CameraHelperAPI.Initialize();

		mByteBufferCameraFrame = new ByteBuffer[maxByteBuffer];
		for(int i=0;i<maxByteBuffer;i++)
		{
		    // Each RGBA slot holds 4 bytes per pixel plus one (1228801 bytes at 640x480); the byte
		    // array is exactly w*h*4, so grabVideoFrame fills it without reading the extra byte.
		    mByteBufferCameraFrame[i] = ByteBuffer.allocateDirect(w * h * 4 + 1);
			mByteBufferCameraFrame[i].order(ByteOrder.nativeOrder());
		    mByteCameraFrame[i] = new byte[w * h * 4];
		}
		
		// Must call this before calling mCamera.startPreview()
		try{
			if (mSurfaceTexture != null) {
				mSurfaceTexture.release();
			}
			// A texture with name 0 gives the preview a target without any visible view.
			mSurfaceTexture = new SurfaceTexture(0);
			mCamera.setPreviewTexture(mSurfaceTexture);
			// Only this one buffer is queued, so the camera delivers the next frame only after the
			// callback hands it back.
			buffer1 = new byte[(w*h*bpp/8) + 1];
			mCamera.addCallbackBuffer(buffer1);		
		}catch (IOException e) {
			Trace.d(LOGTAG, "Error setting camera preview: " + e.getMessage());
			return;
		}
		
		try {
			Trace.d(LOGTAG, "setPreviewCallbackWithBuffer!");
		    mCamera.setPreviewCallbackWithBuffer(bufPreviewCallback);
		} catch (Exception e) {
			Trace.e(LOGTAG, "Exception when calling setPreviewCallbackWithBuffers : " + e.toString());
			return;
		}

		mCamera.startPreview();
		Trace.d(LOGTAG, "setPreviewCallbackWithBuffers Done");
	}

	public byte[] buffer1 = null;
    public long prevTime = 0;
    public Camera.PreviewCallback bufPreviewCallback = 
    		new Camera.PreviewCallback() 
	{
		@Override
		public void onPreviewFrame(byte[] _data, Camera _camera) 
		{
			// With 5 slots the write index runs 1, 2, 3, 4, 0, 1 and so on.
			curByteBuffer = (curByteBuffer+1) % maxByteBuffer;

			CameraHelperAPI.ConvertYUVtoRGBA(_data, mByteBufferCameraFrame[curByteBuffer], capWidth, capHeight);

			// The read index is published only after conversion, so a reader sees a finished slot.
			curByteBufferRead = curByteBuffer;

			// While stopping, the buffer is not returned, so no further frames arrive, and the
			// reset index makes grabVideoFrame return null.
			if (!mIsStopping) {
				_camera.addCallbackBuffer(_data);
			} else {
				curByteBufferRead = -1;
			}
        }
	};
	
	public static Camera getCameraInstance(boolean bFront) {
		Trace.d(LOGTAG, "Opening Camera");
		Camera c = null;
		int facing = bFront == true? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		// On failure this logs and returns null, which startPreview treats as a silent stop.
		try {
			c = Camera.open(facing);
			Trace.i(LOGTAG,"Camera opened");
		} catch(Exception e) {
			Trace.e(LOGTAG, "failed to open Camera");
		}

		return c;
	}

	
	public void releasePreview() {
		Trace.d(LOGTAG, "Enter releasePreview function!");
		stopPreview();		
	}

	/**
	 * Reads the live parameters, giving 0 when no camera is open.
	 */
	public int getCameraPreviewHeight() {
		if(mCamera!=null)
			return mCamera.getParameters().getPreviewSize().height;
		else
		    return 0;	
	}
	
	public int getCameraPreviewWidth() {
		if(mCamera!=null)
			return mCamera.getParameters().getPreviewSize().width;
		else
		    return 0;
	}
	
	public byte[] grabVideoFrame() 
	{
	    byte[] test = null;
	    try
	    {
			// The index is read once, so the callback moving it mid-copy cannot change which slot
			// is copied.
			int idx = curByteBufferRead;
			if(idx == -1)
			{
				return null;
			}
			// duplicate gives an independent position, so this copy leaves the original buffer's
			// position untouched.
			ByteBuffer src = mByteBufferCameraFrame[idx].duplicate();
			src.position(0);
			src.get(mByteCameraFrame[idx]);
			return mByteCameraFrame[idx];
	    }
	    catch(Exception e)
	    {
	    }
	    // Reached only when the copy throws, for example before the buffers exist, and then
	    // returns null.
	    return test;
	}


	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void stopPreview() {
		if (mCamera != null) {
			// The flag is set before stopping, so a callback still in flight does not re-queue its
			// buffer.
			mIsStopping = true;
			mCamera.stopPreview();
			mCamera.setPreviewCallbackWithBuffer(null);
			mCamera.release();
			mCamera = null;
			CameraHelperAPI.Release();
		}
	}

}
// ----------------------------------------------------------------------
