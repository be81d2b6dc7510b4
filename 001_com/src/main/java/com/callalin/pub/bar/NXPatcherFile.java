/*
 * Adds a download state and an optional NXBDiffFile to a parsed patch entry; each new entry starts
 * as NeedResourceDownload. When the state is NeedBDiffDownload, the download manager fetches the
 * NXBDiffFile's paths instead of the entry's own.
 */
package com.callalin.pub.bar;

import androidx.annotation.Keep;

import org.json.JSONObject;

abstract class NXPatcherFile extends NXPatcherFileBase {

	private FileState state;
	private NXBDiffFile bfile = null;

	@Keep
	public enum FileState {
		Completed(0),
		NeedResourceDownload(1),
		NeedBDiffDownload(2),
		DownloadFail(3),
		NeedDecodingPatch(4);

		private final int state;

		FileState(int state) {
			this.state = state;
		}
		public int getValue() {
			return this.state;
		}
	}

	public NXPatcherFile(String parent, JSONObject jsonFileObject) {
		super(parent, jsonFileObject);
		setFileState(FileState.NeedResourceDownload);
	}

	public NXBDiffFile getBDiffFile() {
		return bfile;
	}
	public FileState getFileState() {
		return state;
	}
	public void setBDiffFile(NXBDiffFile file) {
		this.bfile = file;
	}
	public void setFileState(FileState state) {
		this.state = state;
	}
}
