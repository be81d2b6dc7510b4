/*
 * Parses one patch entry from JSON into its path, size, hash and group, and derives the names used
 * for its temporary download. The temp file name puts the hash in front of the file name, so
 * entries with different hashes get different temp names; the temp path keeps the entry's
 * directory. The full path joins the parent with the entry path.
 */
package com.callalin.pub.bar;

import com.callalin.pub.bar.util.NXStringUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

abstract class NXPatcherFileBase implements Serializable {

    private static final String NXPatchFileKeyPath  = "resource_path";
    private static final String NXPatchFileKeySize  = "resource_size";
    private static final String NXPatchFileKeyHash  = "resource_hash";
    private static final String CATEGORY_GROUP      = "group";
    private String  _path;
    private long _size;
    private String _hash;
    private String _groupName;
    private long _downloaded;
    private String _fullPath;
    private String _tempFileName;
    private String _tempFilePath;

    public NXPatcherFileBase(String parent, JSONObject jsonFileObject) {
        super();

            // A null object leaves every field null or zero.
            if (jsonFileObject != null) {

                // resource_path, resource_size and resource_hash are required; a missing one
                // throws and is caught, leaving that field and every later one unset while earlier
                // ones keep their values.
                try {
                    this._path = jsonFileObject.getString(NXPatchFileKeyPath);
                    this._size = jsonFileObject.getLong(NXPatchFileKeySize);
                    this._hash = jsonFileObject.getString(NXPatchFileKeyHash);
                    this._groupName = jsonFileObject.optString(CATEGORY_GROUP, NXPatcher.DEFAULT_GROUP_NAME);
                    this._tempFileName = this._hash + "-" + NXStringUtil.getFileName(this._path, true);

                    // If getFileName gives "a.png", getFilePath gives "img" and the hash is "h1",
                    // the temp path is "img/h1-a.png"; an empty directory part gives just
                    // "h1-a.png".
                    String temp = NXStringUtil.getFilePath(this._path);
                    if (temp.isEmpty()) {
                        this._tempFilePath = this._tempFileName;
                    } else {
                        this._tempFilePath = temp + "/" + _tempFileName;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The full path is set only when both parent and path are non-empty; otherwise it
                // stays null.
                if (this._path != null && parent != null && this._path.length() > 0 && parent.length() > 0) {
                    this._fullPath = parent + "/" + this._path;
                }

                this._downloaded = 0;

            }
    }

    public long getDownloaded() {
        return _downloaded;
    }
    public String getFullPath() {
        return _fullPath;
    }
    public String getGroupName() {
        return _groupName;
    }
    public String getHash() {
        return _hash;
    }
    public String getPath() {
        return _path;
    }
    public long getSize() { return _size; }
    public String getTempFileName() {
        return _tempFileName;
    }
    public String getTempFilePath() {
        return _tempFilePath;
    }

    public void setDownloaded(long downloaded) {
        _downloaded = downloaded;
    }
}
