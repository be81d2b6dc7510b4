/*
 * Makes PixelCopy blocking: request starts the copy on a shared background looper, then waits on
 * this object's monitor until onPixelCopyFinished stores the status and notifies, or 500 ms pass.
 */
package com.callalin.ngsx.capture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.SurfaceView;

public class NgsXCapture implements PixelCopy.OnPixelCopyFinishedListener {
	private int n_staus = -1;

	private int getResultLocked() {
        try {
            wait(500);
        } catch (InterruptedException ex) { }
		return n_staus;
    }

    @Override
    public void onPixelCopyFinished(int n_staus) {
		synchronized (this) {
			this.n_staus = n_staus;
			notify();
		}
	}

    public int request(SurfaceView view, Bitmap dest) {
		synchronized (this) {
			// -1 means no result; it is returned when the surface is invalid, after the full wait,
			// or when the wait times out.
			n_staus = -1;
			if (view.getHolder() != null && view.getHolder().getSurface() != null
					&& view.getHolder().getSurface().isValid())
			{
				PixelCopy.request(view, dest, this, s_handler);
			}
			return getResultLocked();
		}
    }


	private static Handler s_handler;
    static {
        HandlerThread thread = new HandlerThread("PixelCopyHelper");
        thread.start();
        s_handler = new Handler(thread.getLooper());
    }
}
