/*
 * Runs a single daemon thread with its own Looper and Handler, so SDK requests are carried out one
 * at a time, in arrival order, on that thread. Callers post a request code and a log object
 * through onHandledLog, and handleMessage passes each one to the matching NPALogManager method,
 * casting the object to the type that method takes. startAndWait must return before any request is
 * posted, because it blocks until run has created the Handler.
 */
package com.callalin.datasdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callalin.datasdk.log.NPAInfoUserLog;
import com.callalin.datasdk.log.NPAInitializeLog;
import com.callalin.datasdk.log.NPARequestLog;
import com.callalin.datasdk.log.NXPLog;
import com.callalin.datasdk.thread.NPADefaultThread;
import com.callalin.datasdk.util.NPALogger;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NPAMsgHandlerThread extends NPADefaultThread {
	/**
	 * Message codes read by handleMessage; each one selects the NPALogManager call to run and the
	 * log subtype that msg.obj is cast to.
	 */
	public static final int REQUEST_INITIALIZE			= 0;
	public static final int REQUEST_CUSTOM_INITIALIZE	= 1;
	public static final int REQUEST_START_SCHEDULER		= 2;
	public static final int REQUEST_STOP_SCHEDULER		= 3;
	public static final int REQUEST_SET_USER_INFO		= 4;
	public static final int REQUEST_SET_USER_EXTRA_INFO	= 5;
	public static final int REQUEST_SET_EXTRA_BODY_COMMON_INFO	= 6;
	public static final int REQUEST_LOG					= 7;
	public static final int REQUEST_INNER_LOG			= 8;
	public static final int REQUEST_SENSOR_LOG			= 9;

	public static final int REQUEST_PERIODIC_INFO_USER_LOG		= 10;
	public static final int REQUEST_REMOVE_PERIODIC_INFO_USER_LOG = 11;
	public static final int REQUEST_SET_PERIOD			= 12;

	public static final int REQUEST_SET_EXTRA_COMMONFIELD	 = 13;
	public static final int REQUEST_REMOVE_EXTRA_COMMONFIELD = 14;
	private static final String NPA_HANDLER_THREAD_NAME = "NPA Handler Thread";

	private static NPAMsgHandlerThread instance;
	/**
	 * Lock and condition used only for the start handshake between startAndWait and run.
	 */
	private Lock handlerLock = new ReentrantLock();
	private Condition condition = handlerLock.newCondition();
	private Handler msgHandler;
	private NPALogManager logManager;

	/**
	 * Daemon, so this thread does not keep the JVM from exiting.
	 */
	private NPAMsgHandlerThread() {
		super(NPA_HANDLER_THREAD_NAME);
		logManager = NPALogManager.getInstance();
		setDaemon(true);
	}

	/**
	 * Synchronized so that concurrent first calls build one thread; the thread is not started
	 * here.
	 */
	public static synchronized NPAMsgHandlerThread getInstance() {
		if(instance == null) {
			instance = new NPAMsgHandlerThread();
		}
		return instance;
	}
	
	/**
	 * Posts only when NPAStateManager reports the ready state; the return value is that ready
	 * flag, not whether the message was queued.
	 */
	public boolean enqueueInnerLog(NXPLog innerLog) {
		NPALogger.i("enqueueInnerLog() called by NexonAnalyticsSDK");
        boolean processedMsgHandler = NPAStateManager.getInstance().isReadyState();
        if (processedMsgHandler) {
        	onHandledLog(REQUEST_INNER_LOG, innerLog);
        }
        return processedMsgHandler;
	}

	public Handler getMsgHandler() {
		return msgHandler;
	}

	/**
	 * Needs the msgHandler that run assigns, so it must follow startAndWait; sendMessage returns
	 * false once the Looper has quit, which is logged and returned.
	 */
	public boolean onHandledLog(int what, NXPLog data) {
		Handler handler = getMsgHandler();
        Message msg = handler.obtainMessage();

        msg.what = what;
        msg.obj = data;
        boolean result = handler.sendMessage(msg);
       
        if (result == false) {
        	NPALogger.e("Processing looper is exited!");
        }
        return result;
	}
	
	@Override
	public void run() {
		// Binds a Looper to this thread before the Handler is built on it.
		Looper.prepare();
		msgHandler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A message whose object is not the subtype its code expects throws
				// ClassCastException on this thread.
				NXPLog data = (NXPLog)msg.obj;

				switch (msg.what) {
					case REQUEST_INITIALIZE:
						getLogManager(NPAMsgHandlerThread.this).initialize((NPAInitializeLog)data);
						break;
					case REQUEST_CUSTOM_INITIALIZE:
						getLogManager(NPAMsgHandlerThread.this).customInitialize((NPAInitializeLog)data);
						break;
					case REQUEST_START_SCHEDULER:
						getLogManager(NPAMsgHandlerThread.this).startScheduler((NPARequestLog)data);
						break;
					case REQUEST_STOP_SCHEDULER:
						getLogManager(NPAMsgHandlerThread.this).stopScheduler(3);
						break;
					case REQUEST_SET_EXTRA_BODY_COMMON_INFO:
						getLogManager(NPAMsgHandlerThread.this).setExtraBodyCommonInfo((NPARequestLog)data);
						break;
					case REQUEST_LOG:
						getLogManager(NPAMsgHandlerThread.this).enqueueLog(data);
						break;
					case REQUEST_INNER_LOG:
						getLogManager(NPAMsgHandlerThread.this).enqueueInnerLog(data);
						break;
					case REQUEST_PERIODIC_INFO_USER_LOG:
						getLogManager(NPAMsgHandlerThread.this).startPeriodicInfoUser((NPAInfoUserLog)data);
						break;
					case REQUEST_REMOVE_PERIODIC_INFO_USER_LOG:
						getLogManager(NPAMsgHandlerThread.this).removePeriodicInfoUser(data);
						break;
					case REQUEST_SET_PERIOD:
						getLogManager(NPAMsgHandlerThread.this).restartLogSender((NPARequestLog) data);
						break;
					case REQUEST_SET_EXTRA_COMMONFIELD:
						getLogManager(NPAMsgHandlerThread.this).setExtraCommonField((NPARequestLog) data);
						break;
					case REQUEST_REMOVE_EXTRA_COMMONFIELD:
						getLogManager(NPAMsgHandlerThread.this).removeExtraCommonField((NPARequestLog) data);
						break;
				}
			}
		};
		
		// Signals only after msgHandler is assigned, so a woken startAndWait sees the Handler;
		// Looper.loop then blocks for the life of the thread.
		signal();
		Looper.loop();
	}

	public void signal() {
		handlerLock.lock();
		try {
			condition.signalAll();
			NPALogger.i("Signal Looper!");
		} finally {
			handlerLock.unlock();
		}
	}
	
	/**
	 * Checks msgHandler while holding the lock that signal also takes, so the signal cannot fire
	 * between the check and await: either the Handler already exists and no wait happens, or await
	 * releases the lock until it is woken. An interrupt is logged and the method returns, possibly
	 * before the Handler exists.
	 */
	public void startAndWait() {
		start();
		handlerLock.lock();
		try {
			if (msgHandler == null) {
				NPALogger.e("startAndWait(), waiting...");
				condition.await();
			}
		} catch (InterruptedException e) {
			NPALogger.e("startAndWait : " + e.getMessage());
		} finally {
			handlerLock.unlock();
		}
	}
	
	public void startSchedulerAtPeriod(NPARequestLog requestLog) {
		NPALogger.i("NPAMsgHandlerThread, Start Scheduler!");
		onHandledLog(REQUEST_START_SCHEDULER, requestLog);
	}
	
	public void stopScheduler() {
		NPALogger.i("NxMsgHandlerThread, Stop Scheduler!");
		onHandledLog(REQUEST_STOP_SCHEDULER, null);
	}

	/**
	 * Static accessor that the anonymous Handler uses to reach the outer instance's NPALogManager.
	 */
	public static NPALogManager getLogManager(NPAMsgHandlerThread msgHandlerThread) {
		return msgHandlerThread.logManager;
	}
}
