package com.callalin.pub.bar;

/**
 * The endpoints of the patch service. SDK_CONFIG, GROUP and STATIC_VERSION_CEHCK are files on the
 * CDN host; VERSION_CHECK and STATIC_RESOURCE are calls on the API host (see NXRequest.makeUrl).
 */
enum NXServiceAPIPatch implements NXServiceAPI {
	SDK_CONFIG("sdk_config"),
	GROUP("group"),
	STATIC_VERSION_CEHCK("version"),
	VERSION_CHECK("version"),
	STATIC_RESOURCE("resource");

	private final String path;

	NXServiceAPIPatch(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return path;
	}
}
