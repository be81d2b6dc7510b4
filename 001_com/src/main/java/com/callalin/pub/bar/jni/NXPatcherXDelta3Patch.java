package com.callalin.pub.bar.jni;

/**
 * Binding to the xdelta3 decoder in the "xdelta3patcher" library, which NXPatcher.loadNativeLibrary
 * loads. Callers use it only when that load succeeded (NXPatcher.isXDeltaAvailable).
 */
public class NXPatcherXDelta3Patch {
	/**
	 * Applies the delta file to the source file and writes the target file. Returns 0 on success.
	 */
	public static native int xdelta3Decode(String sourcePath, String deltaPath, String targetPath);
}
