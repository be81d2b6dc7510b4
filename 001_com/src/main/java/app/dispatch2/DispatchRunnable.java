/*
 * Runs one of several unrelated actions chosen by an integer kind fixed at construction, casting
 * the stored target to the type that kind expects. Most kinds forward to a single call. Kind 5
 * drives one animation frame over a callback list and posts itself again while callbacks remain.
 * Kind 6 loads an emoji font, builds metadata from it and reports the result or failure to a
 * listener under the loader's lock.
 */
package app.dispatch2;

import typeface.FontFiles;
import typeface.TypefaceFactory;

import font.FontResult;

import scheduling.Scheduler;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;

import com.adjust.sdk.ActivityHandler;
import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;
import com.callalin.platform.ui.legacy.dialog.NPLoadingDialog;

import emoji.EmojiMetadata;

import io.lorralor.sdk.common.util.Util;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;

import org.webrtc.EglThread;

public final class DispatchRunnable implements Runnable
{
	public final int kind;
	public final Object target;

	/**
	 * The startId and uptimeMillis arguments are dropped; kind is always 1, so the target must be
	 * a Scheduler.RunnableJob.
	 */
	public DispatchRunnable(Scheduler.Job target, long startId, long uptimeMillis)
	{
		this.kind = 1;
		this.target = target;
	}

	@Override
	public final void run()
	{
		// Kinds 0 to 10 each have a case; any other value falls through to default and counts down
		// a latch.
		switch (kind) {
			case 0:
				TokenRefreshSuccessCallback.runFromDispatch((TokenRefreshSuccessCallback) target);
				return;

			case 1:
				((Scheduler.RunnableJob) (Scheduler.Job) target).execute();
				return;

			case 4:
				NPLoadingDialog.b((NPLoadingDialog) target);
				return;

			case 5: {
				animation.FrameCallbackHandler outer = ((animation.FrameCallbackHandler) target).dispatcher.outer;
				long frameTime = SystemClock.uptimeMillis();
				long currentTime = SystemClock.uptimeMillis();

				int i = 0;
				ArrayList<animation.FrameCallbackHandler.AnimationFrameCallback> callbacks;
				// Re-reads outer.callbacks and its size on each pass, so callbacks added during
				// this frame also run in it. Null slots stand for removed callbacks and are
				// skipped.
				while (true) {
					callbacks = outer.callbacks;
					if (i >= callbacks.size()) {
						break;
					}
					animation.FrameCallbackHandler.AnimationFrameCallback callback = callbacks.get(i);
					if (callback != null) {
				        collection.CompactMap<animation.FrameCallbackHandler.AnimationFrameCallback, Long> mapArray = outer.delayedStartTimes;
						Long startTimeObj = mapArray.get(callback);
						if (startTimeObj != null) {
							long startTime = startTimeObj;
							// The comparison is strict, so a callback due at 1000 is skipped when
							// now is 1000 and runs when now is 1001; it leaves the delay map once
							// it has run.
							if (startTime < currentTime) {
								mapArray.remove(callback);
								callback.onAnimationFrame(frameTime);
							}
						} else {
							callback.onAnimationFrame(frameTime);
						}
					}
					i++;
				}

				if (outer.listDirty) {
					// Walks backwards so that removing a null does not shift slots that are still
					// to be checked.
					for (int j = callbacks.size() - 1; j >= 0; j--) {
						if (callbacks.get(j) == null) {
							callbacks.remove(j);
						}
					}
					// With no callbacks left on API 33 or higher, the duration-scale listener is
					// unregistered and cleared.
					if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
						animation.FrameCallbackHandler.DurationScaleTracker scaleTracker = outer.durationScaleTracker;
						ValueAnimator.unregisterDurationScaleChangeListener(scaleTracker.listener);
						scaleTracker.listener = null;
					}
					outer.listDirty = false;
				}

				// Posts a new frame callback only while callbacks remain, so frames stop once the
				// list is empty.
				if (callbacks.size() > 0) {
					animation.FrameCallbackHandler.ChoreographerProvider provider = outer.choreographerProvider;
					provider.choreographer.postFrameCallback(new animation.FrameCallbackAdapter(outer.frameTask));
				}
				return;
			}

			case 6: {
				var loader = (androidx.emoji2.text.e_2.b_2) this.target;
				synchronized (loader.d) {
					// Without a listener no one would get the result, so the load is skipped.
					if (loader.h == null) {
						return;
					}
				}
				try {
					FontResult result = loader.c();
					int resultCode = result.resultCode;
					if (resultCode == 2) {
						synchronized (loader.d) {
						}
					}
					// Any code other than 0 throws, and the catch below reports it to the
					// listener.
					if (resultCode != 0) {
						throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
					}

					EmojiMetadata repo;
					Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
					try {
						Context context = loader.a;
						tracing.TraceSections.begin("TypefaceCompat.createFromFontInfo");
						Typeface typeface;
						try {
							typeface = TypefaceFactory.impl.createTypeface(context, new FontResult[] { result }, 0);
						} finally {
							Trace.endSection();
						}
						MappedByteBuffer buffer = FontFiles.mapToBuffer(loader.a, result.uri);
						// Both the mapped buffer and the typeface must exist to build the
						// metadata.
						if (buffer == null || typeface == null) {
							throw new RuntimeException("Unable to open file.");
						}

						Trace.beginSection("EmojiCompat.MetadataRepo.create");
						try {
							repo = new EmojiMetadata(typeface, metadata.MetadataReader.read(buffer));
						} finally {
							Trace.endSection();
						}
					} finally {
						Trace.endSection();
					}
					// The listener is read again under the lock because it may have been cleared
					// while the font was loading.
					synchronized (loader.d) {
						androidx.emoji2.text.c_2.h_2 listener = loader.h;
						if (listener != null) {
							listener.b(repo);
						}
					}
					loader.b();
				} catch (Throwable tr) {
					synchronized (loader.d) {
						androidx.emoji2.text.c_2.h_2 listener = loader.h;
						if (listener != null) {
							listener.a(tr);
						}
					}
					loader.b();
					return;
				}
				break;
			}

			case 7:
				Util.c((functions.NoArgFunction) target);
				return;

			case 8:
				((NPAccount)target).closeNexonEssentialWeb();
				return;

			case 10:
				EglThread.d((EglThread) target);
				return;

			case 9:
				NPAccountJNISupport.u1((Activity) target);
				return;

			case 2:
				ActivityHandler.a((ActivityHandler) target);
				return;
			case 3:
				NXPKakao.c((NPAuthListener) target);
				return;

			// Any unlisted kind treats the target as a CountDownLatch and releases one count.
			default:
				((CountDownLatch) target).countDown();
		}
	}

	public DispatchRunnable(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}
}
