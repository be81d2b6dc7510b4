/*
 * Holds one of eight deferred operations, each pairing a target with an argument, and runs the one
 * its kind selects. Some cases forward both values to static methods. The others set a button
 * icon, deliver an event to a subscriber, complete a pending future from a runnable, chain a
 * worker's foreground-info future, or arm a one-shot camera preview callback. Each cast depends on
 * the kind, target and argument being paired correctly; a wrong pairing throws ClassCastException.
 */
package app.actions;

import async.TaskRunner.TaskCallback;

import android.graphics.drawable.Drawable;
import android.hardware.Camera;

import capture.CameraController;
import capture.CameraHandle;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.material.button.MaterialButton;
import com.callalin.platform.auth.NXPOAuth;
import com.callalin.platform.ui.auth.provider.x.NPTwitter;

import io.lorralor.sdk.rtc.MTKPublisher;

import java.util.Map;

import preview.FrameSource;

import work.ForegroundStarter;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                int[] statesAttrs = MaterialButton.S;
                ((MaterialButton) this.target).setIcon((Drawable) this.argument);
                return;
            }
            case 1: {
                ((events.EventSubscriber) ((Map.Entry) this.target).getKey()).onEvent((events.Event) this.argument);
                return;
            }
            case 2: {
                Runnable runnable = (Runnable) this.target;
                TaskCallback cb = (TaskCallback) this.argument;
                // The future to complete is taken from the callback's this$0 field.
                concurrent.PendingFuture task = cb.this$0;
                // Run the work, then complete the future with success or the thrown exception.
                try {
                    runnable.run();
                    // Success completes the future with null. Only Exception is caught, so an
                    // Error from the runnable propagates and leaves the future unset.
                    task.set(null);
                } catch (Exception ex) {
                    task.setException(ex);
                }
                return;
            }
            case 3: {
                ActivityHandler ah = (ActivityHandler) this.target;
                ActivityHandler.r(ah, (AdjustAdRevenue) this.argument);
                return;
            }
            case 4: {
                NPTwitter provider = (NPTwitter) this.target;
                NXPOAuth.RefreshAccessTokenCallback cb = (NXPOAuth.RefreshAccessTokenCallback) this.argument;
                NPTwitter.c(provider, cb);
                return;
            }
            case 5: {
                ForegroundStarter ctx = (ForegroundStarter) this.target;
                futures.SettableResult future = (futures.SettableResult) this.argument;
                // If the result future already holds a Cancellation, the argument future is
                // cancelled rather than chained to the worker's foreground-info future.
                if (!(ctx.resultFuture.value instanceof futures.AbstractResult.Cancellation)) {
                    future.setFuture(ctx.worker.getForegroundInfoAsync());
                } else {
                    future.cancel(true);
                }
                return;
            }
            case 6: {
                MTKPublisher publisher = (MTKPublisher) this.target;
                MTKPublisher.h(publisher, (Runnable) this.argument);
                return;
            }
            default: {
                CameraHandle repeater = (CameraHandle) this.target;
                CameraController detector = repeater.controller;
                Camera camera = detector.camera;
                // Nothing happens unless a camera is open and previewing. The listener is stored
                // on the reused callback before registering it, so the next preview frame goes to
                // that listener once.
                if (camera != null) {
                    if (detector.previewing) {
                        CameraController.OneShotCallback previewCallback = detector.frameCallback;
                        previewCallback.listener = (FrameSource.FrameListener) this.argument;
                        camera.setOneShotPreviewCallback(previewCallback);
                    }
                }
                return;
            }
        }
    }
}
