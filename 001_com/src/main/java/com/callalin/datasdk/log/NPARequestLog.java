package com.callalin.datasdk.log;

import java.util.Map;

/**
 * Carries a request to the handler thread (a key and value, scheduler data), not a log to send.
 */
public class NPARequestLog extends NXPLog {
	private String key;
	private Object value;
	private Map<String, Object> requestData;
	private boolean firstStartScheduler;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Map<String, Object> getRequestData() {
		return requestData;
	}

	public void setRequestData(Map<String, Object> requestData) {
		this.requestData = requestData;
	}

	public boolean isFirstStartScheduler() {
		return firstStartScheduler;
	}

	public void setFirstStartScheduler(boolean firstStartScheduler) {
		this.firstStartScheduler = firstStartScheduler;
	}
}
