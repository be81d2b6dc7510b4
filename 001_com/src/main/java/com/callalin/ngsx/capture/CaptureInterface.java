/*
 * Exposes a native capture call and copies a SurfaceView's pixels into a view-sized ARGB_8888
 * bitmap.
 */
package com.callalin.ngsx.capture;

import android.graphics.Bitmap;
import android.view.SurfaceView;

public class CaptureInterface {
	public native int NgsXNativeDirectCapture();
	public int Capture( ) {
		return NgsXNativeDirectCapture( );
	}
	public Bitmap captureSurfaceView(SurfaceView view) {
		NgsXCapture NgsXCapture = new NgsXCapture();
		Bitmap capturedView = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

		// The copy status is ignored, so after a failure or timeout the bitmap may be returned
		// unfilled.
		NgsXCapture.request(view, capturedView);

		return capturedView;
	}
}
