/*
 * Supplies the service path segment ("patch") that NXRequest puts into API URLs.
 */
package com.callalin.pub.bar;

enum NXService {
	PATCH("patch");

	private String path;

	NXService(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
