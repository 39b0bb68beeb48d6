/*
 * Entry point that maps a resolution code to a preview size, starts a fresh CameraFrameGrabber,
 * returns its latest frame on request and stops it on delete. instance() creates the shared object
 * lazily, and each constructor call also replaces it.
 */
package com.rennoro.videocapture;

public class VideoCaptureAPI {
    private static final String LOGTAG = VideoCaptureAPI.class.getName();

    private static VideoCaptureAPI instance = null;

    public VideoCaptureAPI() {
    	instance = this;
    }
    
    public static VideoCaptureAPI instance() {
		if (instance == null) {
			instance = new VideoCaptureAPI();
		}
		return instance;
	}
    
    public CameraFrameGrabber mCameraFrameGrabber;
	public void rennoroCamera_create(int camera_resolution, int use_front, int focus_mode, int white_balance_mode)  
	{	
		Trace.d(LOGTAG, "Enter StartCameraAndInitialize function!");
		mCameraFrameGrabber = new CameraFrameGrabber();

		int camera_width = 0;
		int camera_height = 0;
		boolean bFront = false;
		// Codes are 0 for 320x240, 2 for 1280x720 and 3 for 720x480; anything else, including 1,
		// gives 640x480. A use_front of 1 selects the front camera, and any other value selects
		// the back one.
		if(camera_resolution == 0) {      //QVGA
			camera_width = 320;
			camera_height = 240;
			if(use_front == 1) {
				bFront = true;
			} else {
				bFront = false;
			}
		} else if(camera_resolution == 2) {    //720P
			camera_width = 1280;
			camera_height = 720;
			if(use_front == 1) {
				bFront = true;
			} else {
				bFront = false;
			}
		} else if(camera_resolution == 3) {    //480P
			camera_width = 720;
			camera_height = 480;
			if(use_front == 1) {
				bFront = true;
			} else {
				bFront = false;
			}
		} else {  //VGA, default
			camera_width = 640;
			camera_height = 480;
			if(use_front == 1) {
				bFront = true;
			} else {
				bFront = false;
			}
		}
		
		mCameraFrameGrabber.startPreview(camera_width, camera_height, bFront, focus_mode, white_balance_mode);

		try {
			// startPreview returns before any frame arrives, so this short pause gives the first
			// callback time to run; getImage can still return null until it has.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public void rennoroCamera_delete()  
	{
		if (mCameraFrameGrabber != null) {
			mCameraFrameGrabber.releasePreview();
		}
	}

	public byte[] rennoroCamera_getImage() 
	{
		// Returns null before rennoroCamera_create has run.
		if (mCameraFrameGrabber == null)
			return null;
		
		return mCameraFrameGrabber.grabVideoFrame();
	}
}
