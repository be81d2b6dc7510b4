/*
 * Holds a patch description parsed from server JSON, builds a per-group catalog of patch files
 * from it, and compares that catalog with what is stored on the device. The constructor reads the
 * patch version, the resource list URL and the binary diff URLs for each version.
 * downloadPatchData then fetches the resource list, keeps the entries that match the configured
 * language, texture format and quality, and, when xdelta is available, attaches diff files to
 * groups whose installed version has a diff URL. analyze walks the requested groups, totals their
 * sizes, marks files already present as Completed and collects the rest into the download target
 * map. validate checks the files on the resource path, optionally deleting any that fail the
 * stricter check.
 */
package com.callalin.pub.bar;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class NXPatcherPatch implements Serializable {
    private static final String NXPatchPatchKeyPatchVersion = "patch_version";
    private static final String NXPatchPatchKeyPatchDataUrl = "resource_path";
    private static final String NXPatchPatchKeyBinaryDiffDataUrl = "bdiff_path";
    private static final String NXPatchPatchKeyResources = "resources";
    private static final String NXPatchPatchKeyCount = "count";
    private static final String NXPatchPatchKeySize = "size";

    private static final String CATEGORY_GROUP = "group";
    private static final String CATEGORY_QUALITY_LEVEL = "texture_quality_level";
    private static final String CATEGORY_ENCODING_TYPE = "texture_encode_type";
    private static final String CATEGORY_LANG = "lang";

    private static final String XD3EXETENSION = ".xd3";

    /**
     * Set by the constructor, and compared in setPatchData against the version inside the
     * downloaded resource list.
     */
    private int _patchVersion;
    private String _patchDataUrl;
    /**
     * The part of _patchDataUrl before its last "/", used as the base URL for every file built in
     * setPatchData; for example "a/b/data.json" gives "a/b".
     */
    private String _patchFileBaseUrl;
    /**
     * Set only when downloadEveResourceData receives a response that has a resource path.
     */
    private int _evePatchVersion;

    /**
     * Maps group name to (file path to file). putFileIntoGroup fills it, setPatchData clears it
     * before refilling, and the EVE resource download adds to its own group.
     */
    private Map<String, Map<String, NXPatcherFile>> _files = new HashMap<>();
    /**
     * Keyed by file path; analyze rebuilds it on every call and puts in it every examined file
     * that did not end in the Completed state.
     */
    private Map<String, NXPatcherFile> _downloadTargetFiles = new HashMap<>();
    private List<String> _sortedDownloadFiles = new ArrayList<>();

    /**
     * Group names that hasGroup accepts. setGroupCategoryList seeds it with the default and EVE
     * group names, then appends the server's category groups.
     */
    private List<String> _groupList = new ArrayList<>();
    /**
     * _totalSize and _fileCount cover only the default group after setPatchData; analyze recounts
     * them over the groups it is given.
     */
    private long _totalSize = 0;
    private int _fileCount = 0;
    private int _downloadedFileCount = 0;
    private long _downloadedSize = 0;


    /**
     * Both maps are keyed by the version number parsed from the keys of the bdiff_path objects.
     * This one holds the full diff data URL and the next one holds that URL's base.
     */
    private Map<Integer, String> _bdiffDataUrl = new HashMap<>();
    private Map<Integer, String> _bdiffFileBaseUrl = new HashMap<>();

    public interface IValidateProgressHandler {
        public void onProgress(int current, int total);
    }

    public interface IAnalyzeProgressHandler {
        public void onProgress(int current, int total);
        public void onComplete(long downloadedSize);
    }

    /**
     * Creates the inner map on the first file of a group. A second file with the same path in the
     * same group replaces the first.
     */
    private void putFileIntoGroup(NXPatcherFile file, String group) {
        Map<String, NXPatcherFile> fs = _files.get(group);
        if(fs == null) {
            fs = new HashMap<>();
        }

        fs.put(file.getPath(), file);
        _files.put(group, fs);
    }

    /**
     * Returns false before touching any file if the set is null or empty, or if any name is not in
     * _groupList. The first pass only totals the file count for progress reporting. When removal
     * is requested, a missing file does not make the result false; only a file that passes the
     * first existence check but fails the second is deleted and makes it false.
     */
    public boolean validate(Context context, Set<String> group, boolean isRemoveFileIfInvalid, IValidateProgressHandler handler) {
        if(group == null || group.isEmpty()) {
            return false;
        }

        int totalCount = 0;
        for(String g : group) {
            if(!hasGroup(g)) {
                return false;
            }

            Map<String, NXPatcherFile> fs = _files.get(g);
            if(fs != null && !fs.isEmpty()) {
                totalCount = totalCount + fs.size();
            }
        }

        boolean isExistsAllFile = true;
        int currentCount = 0;
        for(String g : group) {
            if(!hasGroup(g)) {
                return false;
            }

            Map<String, NXPatcherFile> fs = _files.get(g);
            if(fs != null && !fs.isEmpty()) {
                Set<String> keys = fs.keySet();
                for (String key : keys) {
                    NXPatcherFile file = fs.get(key);
                    // Always called with false first. The second call with true happens only when
                    // removal is requested, and only for files that passed the first call.
                    boolean exists = NXFileManager.fileExistsOnResourcePath(context, file, false);
                    if (exists) {
                        if (isRemoveFileIfInvalid) {
                            exists = NXFileManager.fileExistsOnResourcePath(context, file, true);
                            if (!exists) {
                                NXFileManager.deleteResourceFile(context, file.getPath());
                                isExistsAllFile = false;
                            }
                        }
                    } else {
                        if (!isRemoveFileIfInvalid) {
                            isExistsAllFile = false;
                        }
                    }

                    // currentCount advances only when a handler exists, because it is used for
                    // nothing else.
                    if(handler != null) {
                        currentCount++;
                        handler.onProgress(currentCount, totalCount);
                    }
                }
            }
        }

        return isExistsAllFile;
    }


    /**
     * Resets the download targets and downloaded counters, then compares each file in the
     * requested groups with the stored hash map and local storage. The hash map comes from
     * NXFileManager.loadPatchFilesHash and is keyed by file path, like the inner maps of _files.
     */
    public void analyze(Context context, Set<String> group, boolean skipValidate, IAnalyzeProgressHandler handler) {
        _downloadTargetFiles.clear();
        _downloadedFileCount = 0;
        _downloadedSize = 0;

        Map<String, String> hashMap = NXFileManager.loadPatchFilesHash(context);

        // targetFileCount is the denominator for onProgress; groups absent from _files add nothing
        // to it.
        int targetFileCount = 0;
        _fileCount = 0;
        _totalSize = 0;
        for (String g : group) {
            if (_files.containsKey(g)) {
                targetFileCount += _files.get(g).size();
            }
        }

        // Carried across loop iterations and reset at the end of each non-null file, so one file's
        // result never leaks into the next.
        boolean isExists = false;

        for(String g : group) {
            NXLog.i("Analyze group: " + g);
            Map<String, NXPatcherFile> fs = _files.get(g);
            if(fs == null || fs.isEmpty()) {
                continue;
            }

            Set<String> keys = fs.keySet();
            for(String key : keys) {
                NXPatcherFile file = fs.get(key);
                String hashFromFileManager = hashMap.get(key);

                if(file != null) {
                    _fileCount++;
                    _totalSize += file.getSize();

                    // Unless validation is skipped, a matching stored hash together with the
                    // non-strict local check is enough. Otherwise the strict check below decides,
                    // and it runs even when skipValidate is true.
                    if (!skipValidate) {
                        if (file.getHash().equals(hashFromFileManager)) {
                            if (NXFileManager.fileExistsOnLocal(context, file, false)) {
                                isExists = true;
                            }
                        }
                    }

                    if(!isExists) {
                        isExists = NXFileManager.fileExistsOnLocal(context, file, true);
                    }

                    if(isExists) {
                        _downloadedSize += file.getSize();
                        _downloadedFileCount++;
                        file.setFileState(NXPatcherFile.FileState.Completed);
                    } else {
                        boolean isAlreadyBDiff = false;
                        // Diff path: applies only to files that setBDiffDataToFiles flagged and
                        // whose previous copy is on the resource path. The full size in the total
                        // is swapped for the diff size; for example, a 10 MB file with a 2 MB diff
                        // lowers _totalSize by 8 MB.
                        if (file.getFileState() == NXPatcherFile.FileState.NeedBDiffDownload) {
                            if (NXFileManager.fileExistsOnResourcePath(context, file, false)) {
                                isAlreadyBDiff = true;
                                _totalSize = (_totalSize - file.getSize()) + file.getBDiffFile().getSize();
                                // The temp file saved as "<hash>.nx" is renamed to "<temp
                                // path>.nx". Whatever size is then found in temp counts as already
                                // downloaded.
                                String filePathWithExtension = file.getBDiffFile().getTempFilePath()+".nx";
                                String oldFilePathWithHashAndExt = file.getBDiffFile().getHash()+".nx";
                                renameTempFile(context, file.getGroupName(), oldFilePathWithHashAndExt, filePathWithExtension);
                                long dFileSize = NXFileManager.getFileSizeInTemp(context, file.getGroupName(), filePathWithExtension);
                                file.getBDiffFile().setDownloaded(dFileSize);
                                _downloadedSize += file.getBDiffFile().getDownloaded();
                                // When the diff has its full size in temp and the .xd3 exists, any
                                // stale temp copy of the target is deleted before decoding. A
                                // successful decode makes the file Completed and moves it into
                                // resources. A failed decode takes its bytes back out of
                                // _downloadedSize and removes both temp files, so the diff is
                                // fetched again.
                                if (file.getBDiffFile().getSize() - file.getBDiffFile().getDownloaded() == 0 && NXFileManager.xd3FileExists(context, file)) {
                                    NXFileManager.deleteTempFile(context, NXFileManager.pathCombine(file.getGroupName(), file.getPath()));
                                    boolean isDecoded = NXFileManager.xdelta3Decoding(context, file);
                                    if (isDecoded) {
                                        file.setFileState(NXPatcherFile.FileState.Completed);
                                        NXFileManager.moveTempFileToResource(context, file.getGroupName(), file.getPath());
                                    } else {
                                        _downloadedSize -= file.getBDiffFile().getDownloaded();
                                        file.getBDiffFile().setDownloaded(0);
                                        NXFileManager.deleteTempFile(context, NXFileManager.pathCombine(file.getGroupName(), file.getBDiffFile().getPath()));
                                        NXFileManager.deleteTempFile(context, NXFileManager.pathCombine(file.getGroupName(), file.getPath()));
                                    }
                                }
                            }
                        }

                        // Full download path: taken for every missing file that did not reach the
                        // diff branch, including flagged files whose old copy is gone. The diff is
                        // dropped so the whole file is fetched.
                        if (!isAlreadyBDiff) {
                            String filePathWithExtension = file.getTempFilePath()+".nx";
                            String oldFilePathWithHashAndExt = file.getHash()+".nx";
                            renameTempFile(context, file.getGroupName(), oldFilePathWithHashAndExt, filePathWithExtension);
                            long dFileSize = NXFileManager.getFileSizeInTemp(context, file.getGroupName(), filePathWithExtension);
                            NXLog.d("getFileSizeInTemp = " + dFileSize);
                            file.setDownloaded(dFileSize);
                            _downloadedSize += file.getDownloaded();
                            file.setFileState(NXPatcherFile.FileState.NeedResourceDownload);
                            file.setBDiffFile(null);
                        }

                        // Only a file completed by a successful decode is left out of the targets
                        // here.
                        if(file.getFileState() != NXPatcherFile.FileState.Completed) {
                            _downloadTargetFiles.put(key, file);
                        }
                    }
                    isExists = false;
                }

                // Called once per key in the group map, even for a null entry. _fileCount counts
                // only non-null files, so it can stay below targetFileCount.
                if(handler != null) {
                    handler.onProgress(_fileCount, targetFileCount);
                }
            }
        }

        if(handler != null) {
            handler.onComplete(_downloadedSize);
        }
    }

    /**
     * Both names are resolved under the temp download directory of the given group, so the rename
     * never crosses groups.
     */
    private void renameTempFile(Context context, String group, String oldName, String newName) {
        NXFileManager.renameFile(
                NXFileManager.getTempFileDownloadPath(context, NXFileManager.pathCombine(group, oldName)).getAbsolutePath(),
                NXFileManager.getTempFileDownloadPath(context, NXFileManager.pathCombine(group, newName)).getAbsolutePath());
    }


    /**
     * A JSONException stops parsing where it occurs and leaves the remaining fields at their
     * defaults. The resource path is read before the diff paths, so a missing or bad bdiff_path
     * still leaves the version and URLs set.
     */
    public NXPatcherPatch(Context context, JSONObject jsonData) {
        try {
            _patchVersion       = jsonData.getInt(NXPatchPatchKeyPatchVersion);
            _patchDataUrl      = jsonData.getString(NXPatchPatchKeyPatchDataUrl);

            if (_patchDataUrl != null && _patchDataUrl.length() > 0) {
                _patchFileBaseUrl = _patchDataUrl.substring(0, _patchDataUrl.lastIndexOf("/"));
            }

            // Each array element is an object whose keys are version numbers; for example {"5":
            // "x/y/d.json"} maps 5 to "x/y/d.json" and its base to "x/y".
            JSONArray bdiffPathData = jsonData.getJSONArray(NXPatchPatchKeyBinaryDiffDataUrl);
            if (bdiffPathData != null) {
                for (int i = 0; i < bdiffPathData.length(); i++) {
                    JSONObject data = bdiffPathData.getJSONObject(i);
                    Iterator<?> bdData = data.keys();
                    while (bdData != null && bdData.hasNext()) {
                        String key = bdData.next().toString();
                        String bdiffPath = data.getString(key);
                        String baseUrl = bdiffPath.substring(0, bdiffPath.lastIndexOf("/"));
                        _bdiffDataUrl.put(Integer.parseInt(key), bdiffPath);
                        _bdiffFileBaseUrl.put(Integer.parseInt(key), baseUrl);
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public interface CompleteDownloadPatchDataHandler {
        void onComplete(NXPatcher.Error error);
    }

    /**
     * POSTs to the static resource API and adds every returned resource to the EVE resource group.
     * Each path through the callback ends in one onComplete call.
     */
    public void downloadEveResourceData(Context context, CompleteDownloadPatchDataHandler handler) {
        NXRequest<NXRequest.EveResourceDownloadBody> r =
                new NXRequest<>(context, NXService.PATCH, NXServiceAPIPatch.STATIC_RESOURCE, NXNetwork.Methods.POST,
                        (new NXRequest.EveResourceDownloadBody()), (response) -> {
                    NXPatcher.Error error = NXPatcher.Error.build(context, response.getStatus(), response.getError());
                    if(error == null) {
                        try {
                            JSONObject jsonData = response.getData();
                            JSONArray files = jsonData.getJSONArray(NXPatcherPatch.NXPatchPatchKeyResources);

                            // Without resource_path the handler is told there is no error, yet no
                            // file is added. A missing "resources" array ends with a patch data
                            // error.
                            if(jsonData.isNull(NXPatcherPatch.NXPatchPatchKeyPatchDataUrl)) {
                                NXLog.e("Not found download url for EVE resource!");
                                handler.onComplete(null);
                                return;
                            }

                            _evePatchVersion = jsonData.getInt(NXPatcherPatch.NXPatchPatchKeyPatchVersion);
                            String filePointUrl = jsonData.getString(NXPatcherPatch.NXPatchPatchKeyPatchDataUrl);
                            // Drops a trailing "/" so the base has the same form as
                            // _patchFileBaseUrl; for example "a/b/" becomes "a/b".
                            if(filePointUrl.charAt(filePointUrl.length() - 1) == '/') {
                                filePointUrl = filePointUrl.substring(0, filePointUrl.length() - 1);
                            }

                            for (int i = 0; i < files.length(); i++) {
                                JSONObject f = files.getJSONObject(i);
                                // The group is written into each entry before the file is built,
                                // so the file reports the EVE group whatever the server sent.
                                f.put(CATEGORY_GROUP, NXPatcher.EVE_RESOURCE_GROUP_NAME);
                                NXPatcherFile file = new NXPatcher.File(filePointUrl,  f);
                                putFileIntoGroup(file, NXPatcher.EVE_RESOURCE_GROUP_NAME);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            error = NXPatcher.Error.createPatchDataFailed();
                        }
                    }
                    handler.onComplete(error);
                });
        r.execute(context.getApplicationContext());
    }

    /**
     * Parses the downloaded resource list into _files. The "patch_version" string inside the data
     * must parse to the constructor's version; on a mismatch the stored patch data is deleted. The
     * resources array is read before _files is cleared, so a missing array leaves the old catalog
     * in place but with counters at zero. Clearing also drops any files the EVE download added
     * earlier.
     */
    private boolean setPatchData(Context context, JSONObject dataJson) {
        try {
            //검증
            int patchVersionFromData = Integer.parseInt(dataJson.getString(NXPatchPatchKeyPatchVersion));
            if (patchVersionFromData != _patchVersion) {
                //검증 실패. patch_data 삭제
                NXFileManager.deletePatchData(context);
                return false;
            }

            _fileCount = 0;
            _totalSize = 0;

            JSONArray patchResources = dataJson.getJSONArray(NXPatchPatchKeyResources);

            setGroupCategoryList(dataJson);

            _files.clear();

            NXPatcher.Config config = NXPatcher.getConfig();

            String lang = config.getLanguage();
            String textureEncode = config.getTextureFormat();
            int quality = config.getQualityLevel();

            for (int i = 0; i < patchResources.length(); i++) {
                JSONObject resource = patchResources.getJSONObject(i);

                // An entry that names a language, texture encoding or nonzero quality is kept only
                // if it equals the config value. A missing attribute matches anything; for
                // example, with config quality 2, an entry with quality 3 is skipped and one
                // without quality is kept.
                String l = resource.optString(CATEGORY_LANG, null);
                if(l != null) {
                    if(!l.equals(lang)) {
                        continue;
                    }
                }

                String te = resource.optString(CATEGORY_ENCODING_TYPE, null);
                if(te != null) {
                    if(!te.equals(textureEncode)) {
                        continue;
                    }
                }

                int q = resource.optInt(CATEGORY_QUALITY_LEVEL, 0);
                if(q != 0) {
                    if(q != quality) {
                        continue;
                    }
                }

                NXPatcherFile file = new NXPatcher.File(_patchFileBaseUrl, resource);

                String g = file.getGroupName();
                // Only default-group files count here; other groups are counted later by analyze.
                if(g.equals(NXPatcher.DEFAULT_GROUP_NAME)) {
                    _fileCount++;
                    _totalSize += file.getSize();
                }

                putFileIntoGroup(file, g);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Returns null for a null array; otherwise one string per element, in array order.
     */
    private List<String> fromJsonArrayToStringArray(JSONArray ja) {
        if(ja == null) {
            return null;
        }

        List<String> list = new ArrayList<>();
        for (int i = 0, l = ja.length(); i < l; i++) {
            String s = ja.optString(i);
            list.add(s);
        }
        return list;
    }

    /**
     * The default and EVE names are added only when the list is empty. Entries under
     * category.group are appended on every call, and other category keys are ignored.
     */
    private void setGroupCategoryList(JSONObject response) {
        if(_groupList.isEmpty()) {
            _groupList.add(NXPatcher.DEFAULT_GROUP_NAME);
            _groupList.add(NXPatcher.EVE_RESOURCE_GROUP_NAME);
        }

        JSONObject category = response.optJSONObject("category");
        if(category != null) {
            Iterator<String> keys = category.keys();
            while (keys.hasNext()) {
                String key = keys.next();

                if (key.equals(CATEGORY_GROUP)) {
                    JSONArray list = category.optJSONArray(key);
                    if (list != null && list.length() > 0) {
                        List<String> g = fromJsonArrayToStringArray(list);
                        _groupList.addAll(g);
                    }
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match against _groupList; false while the list is empty.
     */
    public boolean hasGroup(String group) {
        if(!_groupList.isEmpty()) {
            for(String g : _groupList) {
                if(group.equals(g)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the internal map itself, so changes made by the caller and later calls to
     * setPatchData or analyze are seen on both sides.
     */
    public Map getFiles() {
        return _files;
    }

    public Map getDownloadTargetFiles() {
        return _downloadTargetFiles;
    }

    public List<String> getSortedDownloadFiles() {
        return _sortedDownloadFiles;
    }

    public int getPatchVersion() {
        return _patchVersion;
    }

    public String getPatchFileBaseUrl() {
        return _patchFileBaseUrl;
    }

    public int getEvePatchVersion() {
        return _evePatchVersion;
    }

    public long getTotalSize() {
        return _totalSize;
    }

    public int getTotalCount() {
        return _fileCount;
    }

    public int getDownloadedFileCount() {
        return _downloadedFileCount;
    }

    @Override
    public String toString() {
        return "" + _patchVersion + " : " + _patchDataUrl;
    }

    /**
     * Returns true if at least one version has a diff URL. Each version without one is set to true
     * in the map, so setBDiffData's completion check does not wait for it. Only values change
     * during the keySet loop, never the key set.
     */
    private boolean hasBDiffURL(Map<Integer, Boolean> versions) {
        boolean hasBDiffUrl = false;
        for(Integer v : versions.keySet()) {
            if (_bdiffDataUrl.containsKey(v)) {
                hasBDiffUrl = true;
            } else {
                versions.put(v, true);
            }
        }
        return hasBDiffUrl;
    }

    /**
     * For each group whose installed version equals this version, matches diff entries to catalog
     * files by path with ".xd3" removed; for example "a/t.png.xd3" matches "a/t.png". Matched
     * files get a diff file and the NeedBDiffDownload state, which analyze then acts on.
     */
    private void setBDiffDataToFiles(Context context, Integer version, JSONObject response) {
        try {
            JSONArray files = response.getJSONArray(NXPatcherPatch.NXPatchPatchKeyResources);
            String url = _bdiffFileBaseUrl.get(version);

            for (String g : _files.keySet()) {
                int downloadBdiffFileVersion = NXSystemInfo.getPatchVersion(context, g);
                if (version == downloadBdiffFileVersion) {
                    Map<String, NXPatcherFile> fs = _files.get(g);
                    if (files != null) {
                        for(int i = 0; i < files.length(); i++) {
                            JSONObject bdiffFileInfo = files.getJSONObject(i);
                            String filePath = bdiffFileInfo.getString(NXPatchPatchKeyPatchDataUrl);
                            if (filePath.contains(XD3EXETENSION)) {
                                filePath = filePath.replace(XD3EXETENSION,"");
                            }

                            NXPatcherFile file = fs.get(filePath);
                            if (file != null) {
                                NXBDiffFile bdiffFile = new NXBDiffFile(url, bdiffFileInfo);
                                file.setBDiffFile(bdiffFile);
                                file.setFileState(NXPatcherFile.FileState.NeedBDiffDownload);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface CompleteDownloadBDiffDataHandler {
        void onComplete(NXPatcher.Error error);
    }

    /**
     * Collects the installed versions above 0 across the catalog groups, each marked false
     * (pending). If none has a diff URL, the handler gets null and the loop below sends nothing,
     * because it skips every version without a URL.
     */
    private void setBDiffData(Context context, CompleteDownloadBDiffDataHandler handler) {
        Map<Integer, Boolean> versions = new HashMap<>();

        for (String g : _files.keySet()) {
            int downloadBdiffFileVersion = NXSystemInfo.getPatchVersion(context, g);
            if (downloadBdiffFileVersion > 0) {
                versions.put(downloadBdiffFileVersion, false);
            }
        }

        boolean isValid = hasBDiffURL(versions);

        if(!isValid) {
            handler.onComplete(null);
        }

        //1. 유저가 가진 각 그룹 설치버전의 모든 bdiff 파일을 다운 받는다.
        //2. 각 그룹중 유저가 가진 리소스에 해당 bdiff 파일이 존재하지 않을 경우 기존 방식으로 다운로드 (전체파일 다운로드)

        for (Integer version : versions.keySet()) {
            if (!_bdiffDataUrl.containsKey(version)) {
                continue;
            }

            // Each response marks its version true, and the handler runs once every value is true.
            // The error passed is that of the response that completed the set; for example, with
            // {3: pending, 4: no URL}, version 3's response completes it.
            NXNetwork.sendRequest(context, NXNetwork.Methods.GET, _bdiffDataUrl.get(version), null, new NXNetwork.CompleteHandler() {
                @Override
                public void onResult(NXResponse response) {
                    NXPatcher.Error error = NXPatcher.Error.build(context, response.getStatus(), response.getError());
                    // A 403 is treated as no error, yet setBDiffDataToFiles runs only when
                    // Error.build returns null, so no diff data is attached in that case.
                    JSONObject bdiffPatchData = response.getData();
                    if(error == null) {
                        setBDiffDataToFiles(context, version, bdiffPatchData);
                    }

                    // 403 응답은 실패로 보지 않고 넘어간다.
                    if(response.getStatus() == 403) {
                        error = null;
                    }

                    synchronized (this) {
                        versions.put(version, true);
                        boolean isCompleteAll = true;
                        Collection values = versions.values();
                        Iterator iter = values.iterator();
                        while (iter.hasNext()) {
                            boolean isCompleted = (boolean) iter.next();
                            if (!isCompleted) {
                                isCompleteAll = false;
                                break;
                            }
                        }
                        if (isCompleteAll) {
                            handler.onComplete(error);
                        }
                    }
                }
            });
        }
    }

    /**
     * GETs _patchDataUrl and loads it through setPatchData. Data that is wrong or has a mismatched
     * version reports a patch-data failure. When xdelta is available, completion waits for
     * setBDiffData and forwards its error; otherwise the handler gets null.
     */
    public void downloadPatchData(Context context, CompleteDownloadPatchDataHandler handler) {
        NXNetwork.sendRequest(context, NXNetwork.Methods.GET, _patchDataUrl, null, (NXResponse response) -> {
            NXPatcher.Error error = NXPatcher.Error.build(context, response.getStatus(), response.getError());
            if(error == null) {
                boolean isValid = setPatchData(context, response.getData());

                if(!isValid) {
                    handler.onComplete(NXPatcher.Error.createPatchDataFailed());
                    return;
                }

                if(NXPatcher.isXDeltaAvailable()) {
                    setBDiffData(context, new CompleteDownloadBDiffDataHandler() {
                        @Override
                        public void onComplete(NXPatcher.Error e) {
                            NXLog.d("Set BDiff Data Complete.");
                            handler.onComplete(e);
                        }
                    });
                } else {
                    handler.onComplete(error);
                }
            } else {
                handler.onComplete(error);
            }
        });
    }

    public long getDownloadedSize() {
        return _downloadedSize;
    }

}
