/*
 * Keeps a patcher's on-disk state under a PUB root that holds Patch, Resource and Temp
 * directories, plus read-only fallbacks in the app's bundled assets. Downloads land in Temp under
 * a group prefix, are checked by MD5 against the hash an NXPatcherFile carries, may be rebuilt
 * from an xdelta3 diff against the Resource copy, and are then moved into Resource without the
 * group prefix. Metadata such as patch data, version maps, hash maps, group lists and report JSON
 * is stored with Java serialization. Directory handles are cached in static fields shared by every
 * method; the reset methods clear them so the next call recomputes them.
 */
package com.callalin.pub.bar;

import android.content.Context;
import android.text.TextUtils;

import com.callalin.pub.bar.jni.NXPatcherXDelta3Patch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the cached directory fields are shared by all callers in the process.
 */
class NXFileManager {
	/**
	 * Digest used by fileMd5; its lowercase hex output is compared case-insensitively with the
	 * expected hashes.
	 */
	private final static String HASH_ALGORITHM = "MD5";
	/**
	 * Layout is <root>/PUB/Patch, <root>/PUB/Resource and <root>/PUB/Temp, where the root comes
	 * from defaultDirectory.
	 */
	private static final String NXRootDirectory = "PUB";
	private static final String NXPatchDirectory = "Patch";
	private static final String NXResourceDirectory = "Resource";
	private static final String NXTempDirectory = "Temp";
	/**
	 * Lives in Resource and holds the install UUID; deleteFilesNotIn never removes it.
	 */
	private static final String NXResourceUUIDFile = "res_ver";
	private static final String NXPatchFileName = "patchData";
	private static final String NXPatchDownloadFilesName = "download_files_info";
	private static final String NXPatchDownloadingFilesInfoName = "downloading_info";
	private static final String NXPatchOBBVersionFile = "patch.obb.version";
	private static final String NXPrevPatchInformation = "patch.prev.information";
	private static final String NXPatchDownloadingGroupName = "patch.downloading.groupname";
	private static final String NXPatchFilesHash = "patch.file.hash"; // key-value: filepath/hash
	/**
	 * Holds a single serialized Integer version, in Resource for the stable copy and in Temp while
	 * downloading.
	 */
	private static final String NXPatchVersionKey = "patch.version";
	/**
	 * Holds a serialized Map from resource name to Integer version; it is built in Temp and
	 * promoted to Patch by movePatchVersionFileToPatch.
	 */
	private static final String NXPatchVersionMapKey = "patch.version.map";
	/**
	 * Holds a serialized Map from report id to JSON text, kept in Patch.
	 */
	private static final String NXPatchReportMap = "patch.report.data";
	private static final String NXPatchDownloadedBody = "report_downloaded_body";

	/**
	 * Each cache is null until first use; resourceDirectory, patchDirectory and tempDirectory
	 * rebuild theirs when the directory has vanished, while defaultDirectory only rebuilds after
	 * resetDefaultDirectory.
	 */
	private static File _resourceDirectory; 
	private static File _patchDirectory;
	private static File _tempDirectory;
	private static File _defaultDirectory;

	/**
	 * Chunk size for hashing and for the copy fallback in moveFile.
	 */
	private static final int BUFFER_SIZE = 16 * 1024;
		
	/**
	 * Two lowercase hex digits per byte, negative bytes included; for example {0x0a, 0xff} gives
	 * "0aff", and a 16-byte MD5 gives 32 characters.
	 */
	private static String byteToHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }
	/**
	 * create resource_uuid.
	 * if target path have to /PUB/Resource/res_ver 
	 * and check file is valid.
	 * if file is invalid than create UUID.
	 *
	 * @param context its must not be null.
	 */
	public static void checkResourceUUID(Context context) {
		// The pointer file sits in the external files directory even when the configured root
		// places res_ver elsewhere.
		File root = context.getExternalFilesDir(null);
		if (root == null) return;
		
		// The "resources" file records the absolute path of res_ver and is rewritten whenever the
		// stored path differs, compared ignoring case, for example after the root moves.
		File resver_info = new File(root, "resources");
		File resver_uuid = getResourceFilePath(context, NXResourceUUIDFile);
		
		String curPath = readTextFromFile(resver_info);
		if(curPath == null || !curPath.equalsIgnoreCase(resver_uuid.getAbsolutePath())){
			writeTextToFile(resver_uuid.getAbsolutePath(), resver_info);
		}
		
		// A UUID is generated only when res_ver can't be read, so an existing UUID survives every
		// later call.
		String uuid = readTextFromFile(resver_uuid);
		if( uuid == null ){
			uuid = UUID.randomUUID().toString();
			writeTextToFile(uuid, resver_uuid);
		}
	}
	
	/**
	 * Empties the directory but keeps it; null, missing or non-directory input does nothing.
	 */
	private static void cleanDirectory(File directory) {
		if(directory != null && directory.exists() && directory.isDirectory() && directory.listFiles() != null) {
			for(File child : directory.listFiles()) {
				deleteFile(child);
			}
		}
	}
	
	/**
	 * Canonical paths resolve ".." and links, so a name like "../Patch/a" under Temp resolves
	 * outside Temp and throws IllegalArgumentException. The appended separator stops a sibling
	 * such as "Temp2" from passing as a child of "Temp", and a name resolving to the base itself
	 * is allowed.
	 */
	private static File childOf(File base, String name) {
		File file = new File(base, name);
		if (base == null) return file;
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
				throw new IllegalArgumentException("Path is outside of " + base.getPath() + " : " + name);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Can't resolve path : " + name, e);
		}
		return file;
	}

	/**
	 * Creates the parent directories of a path about to be written; returns false only when there
	 * is no parent or mkdirs fails.
	 */
	private static boolean createSubPath(File path) {
		File parentPath = path.getParentFile();
		if(parentPath == null) return false;

		return parentPath.exists() || parentPath.mkdirs();
	}

	/**
	 * The root is the configured file root when set, else the external files directory, always
	 * with PUB appended; it is recreated on disk if deleted, but the cached path itself stays
	 * until reset.
	 */
	private static File defaultDirectory(Context context){
		if(_defaultDirectory == null){
			// Get data path from config. If it is null, use the external files directory
			File dataPath = NXPatcher.getConfig().getFileRoot();
			
			if (dataPath == null) {
				_defaultDirectory = context.getExternalFilesDir(null);
			}else{
				_defaultDirectory = dataPath;
			}
						
			_defaultDirectory = new File(_defaultDirectory, NXRootDirectory);
			NXLog.i("Default Directory : " + _defaultDirectory);
		}
		if(!_defaultDirectory.exists()) {
			_defaultDirectory.mkdirs();
			NXLog.i("_defaultDirectory path does not actually exist. so create _defaultDirectory.\n" +
					"Usable Space of Default Directory : " + _defaultDirectory.getUsableSpace());
		}
		return _defaultDirectory;
	}

	/**
	 * Clears everything in Temp: group download trees, temp patchData, version files and group
	 * lists.
	 */
	public static void deleteAllTemp(Context context) {
		if(context == null) return;
		cleanDirectory(tempDirectory(context));
	}
	
	public static void deleteDownloadFilesInfo(Context context){
		File file = getDownloadFilesInfo(context);
		deleteFile(file);
	}
	
	public static void deleteDownloadingGroupName(Context context){
		File file = new File(tempDirectory(context), NXPatchDownloadingGroupName);
		deleteFile(file);
	}
	
	/**
	 * Children go first because File.delete fails on a non-empty directory; a failed delete is
	 * logged, not thrown.
	 */
	private static void deleteFile(File file) {
		if(file != null && file.exists()) {
			if(file.isDirectory()) {
				for(File child : file.listFiles()){
					deleteFile(child);
				}
			}
			if(!file.delete()) {
				NXLog.e("Can't delete " + file.getPath());
			}
		}
	}

	/**
	 * Runs only when the bundled asset matches the hash, so both the Temp download and the
	 * Resource copy are dropped and getFilePath falls back to the asset.
	 */
	public static void deleteFileAlreadyInStreamingAssetsPath(Context context, NXPatcherFile file) {
		if(file == null) return ;

		if(fileExistsOnStreamingAssetsPath(context, file, true)) {
			String grouppath = pathCombine(file.getGroupName(), file.getPath());
			File downfile = getTempFileDownloadPath(context, grouppath);
			deleteFile(downfile);
			File twofile = getResourceFilePath(context, file.getPath());
			deleteFile(twofile);
		}
	}

	/**
	 * Resource entries are relative paths joined with "/" by listPaths and must match an entry of
	 * the set exactly to be kept; any exception, including a failed listing, is reported as an
	 * init failure with noSuchFileOrDirectory plus an error report.
	 */
	public static void deleteFilesNotIn(Context context, Set<String> list){
		try {
			List<String> resources = listPathsInResource(context);
			for(String resource : resources) {
				if(list.contains(resource)) {
					// DO NOT DELETE
				} else if(resource.equalsIgnoreCase(NXResourceUUIDFile)) {
					// resource_uuid
				} else {
					NXLog.d("Delete " + resource + " in resource directory");
					// Deletes by the relative path without childOf, since the names come from
					// listing Resource itself.
					deleteFile(new File(resourceDirectory(context), resource));
				}
			}
		} catch(Exception ex) {
			NXReport.getInstance().reportInitResult(context, true, NXPatcher.Error.noSuchFileOrDirectory());
			NXReport.getInstance().reportError(ex.getMessage(), getStackTrace(ex));
		}
	}
	
	public static void deletePatch(Context context) {
		if(context == null) return;
		cleanDirectory(patchDirectory(context));
	}
	
	public static void deletePatchData(Context context) {
		if(context == null) return;
		deleteFile(getPatchFilePath(context, NXPatchFileName));
	}

	public static void deletePatchVersionMap(Context context) {
		if(context == null) return;
		deleteFile(getPatchFilePath(context, NXPatchVersionMapKey));
	}
	
	public static void deletePrevPatchInformation(Context context){
		File file = new File(tempDirectory(context), NXPrevPatchInformation);
		deleteFile(file);
	}
	
	public static void deleteResource(Context context) {
		if(context == null) return;
		cleanDirectory(resourceDirectory(context));
	}
	
	/**
	 * A path that resolves outside Resource makes childOf throw; the catch only prints it, so
	 * nothing is deleted.
	 */
	public static void deleteResourceFile(Context context, String filepath){
		if(filepath == null) return;
		try {
			File file = childOf(resourceDirectory(context), filepath);
			if (file.exists()) {
				NXLog.w(file.getName() + " was deleted because it was invalid.");
								
				deleteFile(file);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike deleteResourceFile, an out-of-directory path from childOf propagates as
	 * IllegalArgumentException.
	 */
	public static void deleteTempFile(Context context, String filepath){
		if(filepath == null) return;
		
		File file = childOf(tempDirectory(context), filepath);
		if (file.exists()) {
			// Diff files are removed routinely after a successful xdelta3 patch, so no warning is
			// logged for them.
			if (!filepath.endsWith("xd3")) 
				NXLog.w(file.getName() + " was deleted because it was invalid.");
			
			deleteFile(file);
		} 
	}

	/**
	 * A null group resolves to the Temp directory itself, which is then deleted with its contents.
	 */
	public static void deleteTempGroup(Context context, String group) {
		File file = getTempFileDownloadPath(context, group);
		deleteFile(file);
	}

	public static void deleteTempPatchVersionMap(Context context) {
		deleteTempFile(context, NXPatchVersionMapKey);
	}
	
	/**
	 * Checked in order Resource, Temp/<group>, then bundled assets; the first hit wins.
	 */
	public static boolean fileExistsOnLocal(Context context, NXPatcherFile file, boolean checkHash)  {
		if(file == null) return false;
		return fileExistsOnTempAndResourcePath(context, file, checkHash) || fileExistsOnStreamingAssetsPath(context, file, checkHash);
	}
	
	public static boolean fileExistsOnResourcePath(Context context, NXPatcherFile file, boolean checkHash)  {
		if(file == null) return false;
		File filepath = new File(resourceDirectory(context), file.getPath());
		// fileMd5 returns null on a read error, and equalsIgnoreCase(null) is false, so an
		// unreadable file counts as a mismatch.
		return filepath.exists() && (!checkHash || file.getHash().equalsIgnoreCase(fileMd5(filepath)));
	}

	public static boolean fileExistsOnStreamingAssetsPath(Context context, NXPatcherFile file, boolean checkHash) {
		if(file == null) return false;

		// Existence is probed by opening the asset, so a non-null path means the asset is
		// packaged.
		String filePath = getStreamingAssetsFilePath(context, file.getPath());
		if(filePath == null) {
			return false;
		}

		if(checkHash) {
			try {
				// Hashes the packaged asset stream itself; any exception while opening or hashing
				// yields false.
				InputStream is = context.getAssets().open(file.getPath());
				String newVal = fileMd5(is, file.getPath());
				return file.getHash().equalsIgnoreCase(newVal);
			} catch(Exception ex) {
			}
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean fileExistsOnTempAndResourcePath(Context context, NXPatcherFile file, boolean checkHash)  {
		if(file == null) return false;
		
		// The Resource copy is tried first; only when it is missing or its hash differs is the
		// Temp download under the group prefix tried.
		File resourcePath = new File(resourceDirectory(context), file.getPath());
		if(resourcePath.exists() && (!checkHash || file.getHash().equalsIgnoreCase(fileMd5(resourcePath)))) {
			return true;
		} else { // not exist on Resource Path or Changed
			// pathCombine returns null when the group or path is empty, which leads to false.
			String path = pathCombine(file.getGroupName(), file.getPath());
			if(path != null) {
				File downloadPath = getTempFileDownloadPath(context, path);
				if(downloadPath.exists() && (!checkHash || file.getHash().equalsIgnoreCase(fileMd5(downloadPath)))) {
					return true;
				} else { // not exist or hash is invalid
					return false;
				}
			}
		}
		return false;		
	}
	
	public static boolean fileExistsOnTempPath(Context context, NXPatcherFile file, boolean checkHash)  {
		if(file == null) return false;
		
		// Looks only at Temp/<group>/<path>; for example group "main" and path "data/a.bin" give
		// Temp/main/data/a.bin.
		String path = pathCombine(file.getGroupName(), file.getPath());
		if(path != null) {
			File downloadPath = getTempFileDownloadPath(context, path);
			if(downloadPath.exists() && (!checkHash || file.getHash().equalsIgnoreCase(fileMd5(downloadPath)))) {
				return true;
			} else { // not exist or hash is invalid
				return false;
			}
		}
		return false;		
	}
	
	
	/**
	 * Returns null when the file can't be opened or read; callers treat that as a hash mismatch.
	 */
	private static String fileMd5(File file) {
		try {
			InputStream is = new FileInputStream(file);
			return fileMd5(is, file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static File getDownloadFilesInfo(Context context){
		return new File(tempDirectory(context), NXPatchDownloadFilesName);
	}
	
	/**
	 * Assets take relative paths, so one leading slash is stripped. For example "/data/a.bin"
	 * gives Resource/data/a.bin when that exists, else the streaming assets path joined with
	 * "data/a.bin" when the asset is packaged, else null.
	 */
	public static String getFilePath(Context context, String filepath) {
		if(filepath.isEmpty()) return null;
		// if filepath contain a slash at front, get filepath without a slash
		if(filepath.indexOf("/") == 0){
			filepath = filepath.substring(1);
		}
		
		File path = new File(resourceDirectory(context), filepath);
		if(path.exists()) return path.getPath();
		
		// streaming asset
		return getStreamingAssetsFilePath(context, filepath);
	}
	
	/**
	 * Returns 0 when either name is empty or the file is absent; resolving the path also creates
	 * its parent directories.
	 */
	public static long getFileSizeInTemp(Context context, String gNmae, String path){
		long length = 0;
		if(!TextUtils.isEmpty(gNmae) && !TextUtils.isEmpty(path)){
			File download = NXFileManager.getTempFileDownloadPath(context,
					NXFileManager.pathCombine(gNmae, path));
			if (download.exists()) {
				length = download.length();
			}
		}
		return length;
	}
	
	/**
	 * Space on the volume holding the PUB root, which is created if missing.
	 */
	public static long getFreeSpace(Context context) {
		File target = defaultDirectory(context);
		return target.getUsableSpace();
	}
	
	
	/**
	 * Recurses into subdirectories and returns files only; when the directory can't be listed, the
	 * exception is caught and whatever was collected so far, usually nothing, is returned.
	 */
	public static List<File> getListFiles(File parentDir) {
		ArrayList<File> inFiles = new ArrayList<File>();
		File[] files = parentDir.listFiles();
		try {
			for (File file : files) {
				if (file.isDirectory()) {
					inFiles.addAll(getListFiles(file));
				} else {
					inFiles.add(file);
				}
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return inFiles;
	}
	
	public static File getPatchFilePath(Context context, String filename){
		if(filename == null) return null;
		
		// childOf rejects names that escape Patch by throwing IllegalArgumentException.
		return childOf(patchDirectory(context), filename);
	}
	
	public static File getResourceDirectoryPath(Context context) {
		return resourceDirectory(context);
	}
	
	public static File getResourceFilePath(Context context, String filename){
		if(filename == null) return null;
		
		return childOf(resourceDirectory(context), filename);
	}
	
	/**
	 * Full printStackTrace text, including the message and any causes.
	 */
	public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer, true);
        throwable.printStackTrace(printWriter);
        return writer.getBuffer().toString();
	}
	
	/**
	 * Only the class name and one "\tat" line per frame, without message or causes; for example
	 * "java.io.IOException" followed by its frames.
	 */
	public static String getStackTraceStringOnly(Throwable throwable) {

		String trace = "";
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println(throwable.getClass().getName());
		for (StackTraceElement element : throwable.getStackTrace()) {
		  pw.println("\tat " + element);
		}
		trace = sw.toString();

		return trace;
	}

	/**
	 * The asset is opened only to test that it exists; the returned path is the configured
	 * streaming assets prefix joined with the path, and any failure gives null.
	 */
	private static String getStreamingAssetsFilePath(Context context, String path) {
		if(path.isEmpty()) return null;
		try {
			InputStream _is = context.getAssets().open(path);
			_is.close();
			return pathCombine(NXPatcher.getConfig().getStreamingAssetsPath(), path);
		} catch(Exception ex) {
		}
		return null;
	}

	/**
	 * A null path yields the Temp directory itself; otherwise the child is validated by childOf
	 * and its parent directories are created so callers can write straight away.
	 */
	public static File getTempFileDownloadPath(Context context, String filepath) {
		if(filepath == null) return tempDirectory(context);

		File file = childOf(tempDirectory(context), filepath);
		createSubPath(file);

		return file;
	}

	private static List<String> listPaths(File target) {
		return listPaths(target, null);
	}

	/**
	 * Paths are relative to Resource, for example "data/a.bin"; null when the directory is
	 * missing.
	 */
	public static List<String> listPathsInResource(Context context) {
		File target = resourceDirectory(context);
		return listPaths(target);
	}

	@SuppressWarnings("unchecked")
	public static List<NXPatcher.File> loadDownloadFilesInfo(Context context){
		File file = getDownloadFilesInfo(context);
		return (List<NXPatcher.File>) readObjectFromFile(file);
	}
	
	@SuppressWarnings("unchecked")
	public static Set<String> loadDownloadingGroupList(Context context){
		File file = new File(tempDirectory(context), NXPatchDownloadingGroupName);
		Object obj = readObjectFromFile(file);
		if (obj != null) return (Set<String>)obj;
		return new HashSet<String>();
	}
	
	@SuppressWarnings("unchecked")
	public static Map<String, String> loadFilesHashMap(File path) {
		File hashfile = new File(path, NXPatchFilesHash);
		Object obj = readObjectFromFile(hashfile);
		if(obj != null) return (Map<String, String>) obj;
		return null;
	}
	
	/**
	 * 0 means no OBB version has been saved.
	 */
	public static int loadObbVersion(Context context){
		File obb = new File(patchDirectory(context), NXPatchOBBVersionFile);
		Object obj = readObjectFromFile(obb);
		if(obj == null) return 0;
		return (Integer)obj;
	}
	
	/**
	 * isTemp chooses between the copy being downloaded in Temp and the stable copy in Patch;
	 * returns null when the chosen copy is absent.
	 */
	public static NXPatcherPatch loadPatch(Context context, boolean isTemp) {
		File patch;
		
		if (isTemp)
			patch = new File(tempDirectory(context), NXPatchFileName);
		else 
			patch = new File(patchDirectory(context), NXPatchFileName);
		
		return (NXPatcherPatch)readObjectFromFile(patch);
	}
	
	/**
	 * Patch is checked first; a hash map still in Resource is moved to Patch on first load so
	 * later loads find it there. The fallback is a mutable empty map, which savePatchFilesHash
	 * relies on for putAll.
	 */
	public static Map<String, String> loadPatchFilesHash(Context context) {
		Map<String, String> hashes = loadFilesHashMap(patchDirectory(context));
		if(hashes != null) return hashes;

		hashes = loadFilesHashMap(resourceDirectory(context));
		if(hashes != null) {
			moveResourceToPatchByName(context, NXPatchFilesHash);
			return hashes;
		}

		return new HashMap<>();
	}

	/**
	 * The single version stored in Resource, used when no version map exists; 0 when absent.
	 */
	public static int loadPatchVersion(Context context) {
		File versionFile = new File(resourceDirectory(context), NXPatchVersionKey);
		Object obj = readObjectFromFile(versionFile);
		if(obj == null) return 0;
		return (Integer)obj;
	}

	/**
	 * The version of one resource group from the version map in the patch directory. Without a
	 * map, the single version saved before maps existed applies to every group.
	 */
	public static int loadPatchVersion(Context context, String resourceName) {
		// For example, with a Patch map {"main": 3}, "main" gives 3 and "dlc" gives 0; with no map
		// at all, the value from Resource is used.
		int version = loadPatchVersionFromMap(resourceName, patchDirectory(context));
		return version < 0 ? loadPatchVersion(context) : version;
	}

	@SuppressWarnings("unchecked")
	public static int loadPatchVersionFromMap(String mountPoint, File target) {
		File mapFile = new File(target, NXPatchVersionMapKey);
		Map<String, Integer> map = (Map<String, Integer>) readObjectFromFile(mapFile);
		if(map != null) {
			if(map.containsKey(mountPoint)) {
				return map.get(mountPoint);
			}
			return 0;
		}
		return -1;
	}
	
	@SuppressWarnings("unchecked")
	public static Map<String, Object> loadPrevPatchInformation(Context context) {
		File data = new File(tempDirectory(context), NXPrevPatchInformation);
		Object obj = readObjectFromFile(data);
		if ( obj != null ) return (Map<String, Object>) obj;
		
		return new HashMap<String, Object>();
	}
	
	/**
	 * The single version in Temp; 0 when absent.
	 */
	public static int loadTempPatchVersion(Context context){
		File versionFile = new File(tempDirectory(context), NXPatchVersionKey);
		Object obj = readObjectFromFile(versionFile);
		if(obj == null) return 0;
		return (Integer)obj;
	}

	/**
	 * The version being downloaded for one resource group, from the version map in the temp
	 * directory (saveTempPatchVersion(context, ver, uri) writes it), else the single temp version.
	 */
	public static int loadTempPatchVersion(Context context, String resourceName){
		int version = loadPatchVersionFromMap(resourceName, tempDirectory(context));
		return version < 0 ? loadTempPatchVersion(context) : version;
	}
	
	public static void moveFile(String sFile, String dFile) {
		if(sFile == null || dFile == null) return;
		
		File sPath = new File(sFile);
		File dPath = new File(dFile);
		moveFile(sPath, dPath);
	}

	/**
	 * A file replaces the target file; a directory is merged into the target directory, child by
	 * child. A missing source moves nothing.
	 */
	public static void moveFile(File source, File target) {
		// Missing source or null arguments return silently.
		if(source == null || target == null || !source.exists()) return;

		if(source.isDirectory()) {
			// The target directory is created first, and the merge stops if that fails.
			if(!target.exists() && !target.mkdirs()) {
				NXLog.e("Can't create " + target.getPath());
				return;
			}
			File[] children = source.listFiles();
			if(children != null) {
				for(File child : children) {
					moveFile(child, new File(target, child.getName()));
				}
			}
			// Moved children leave their now-empty source directories behind; callers that need
			// them gone delete the source afterwards.
			return;
		}

		// renameTo fails when the target's parent is missing, so it is created first.
		createSubPath(target);
		// Any existing file or directory at the target is removed, recursively, so the move
		// replaces it rather than merging.
		if(target.exists()) {
			deleteFile(target);
		}
		if(!source.renameTo(target)) {
			// rename fails across file systems: copy, then remove the source.
			try (InputStream in = new FileInputStream(source);
				 FileOutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[BUFFER_SIZE];
				int read;
				while ((read = in.read(buffer)) > -1) {
					out.write(buffer, 0, read);
				}
			} catch (IOException e) {
				NXLog.e("Can't move " + source.getPath() + " : " + e);
				// On a copy error the source is kept and a partial target may remain.
				return;
			}
			// The source is removed only after every byte was copied.
			deleteFile(source);
		}
	}

	public static void moveHashFileToPatch(Context context) {
		// Moves Temp's hash map to Patch, replacing Patch's copy.
		moveTempToPatchByName(context, NXPatchFilesHash);
	}

	public static void movePatchVersionFileToPatch(Context context) {
		// Moves Temp's version map to Patch, replacing Patch's copy.
		moveTempToPatchByName(context, NXPatchVersionMapKey);
	}

	private static void moveResourceToPatchByName(Context context, String name) {
		File sFile = getResourceFilePath(context, name);
		File dFile = getPatchFilePath(context, name);
		moveFile(sFile, dFile);
	}

	/**
	 * Every entry in Temp, group trees and metadata files alike, is merged into Resource with its
	 * Temp-relative path kept, then Temp is emptied.
	 */
	public static void moveTempDownloadToResource(Context context){
		File source = tempDirectory(context);
		File target = resourceDirectory(context);
		moveFile(source, target);
		deleteAllTemp(context);
	}
	
	public static void moveTempDownloadToResourceByGroupList(Context context, Set<String> groupName) {
		// fileHash, patchVersion must save on /PUB/Patch
		moveHashFileToPatch(context);
		// The hash and version maps sit at the top of Temp, not under a group, so they must be
		// moved separately before the groups.
		movePatchVersionFileToPatch(context);
		
		File target = resourceDirectory(context);
		// Each group's tree is merged into Resource without the group prefix, for example
		// Temp/main/data/a.bin to Resource/data/a.bin, and the leftover group directory is then
		// deleted.
		for(String groupname : groupName){
			File source = getTempFileDownloadPath(context, groupname);
			moveFile(source , target);
			deleteFile(source);
		}
	}
	
	public static void moveTempFileToResource(Context context, String gName, String fName){
		String grouppath = pathCombine(gName, fName);
		File source = getTempFileDownloadPath(context, grouppath);
		File target = getResourceFilePath(context, fName);
		moveFile(source, target);
		deleteFile(source);
	}
	
	public static void moveTempPatchToStable(Context context) {
		// move from temp/patchData -> Patch/patchData
		File source = new File(tempDirectory(context), NXPatchFileName);
		
		// nothing to move if no patchData was saved in the temp directory
		if (!source.exists()) 
			return;
		
		File target = new File(patchDirectory(context), NXPatchFileName);
		moveFile(source, target);
	}
	
	private static void moveTempToPatchByName(Context context, String name) {
		// Replaces the Patch copy with the Temp copy of the named file.
		File sFile = getTempFileDownloadPath(context, name);
		File dFile = getPatchFilePath(context, name);
		moveFile(sFile, dFile);
	}

	private static void moveTempToResourceByName(Context context, String name) {
		File tFile = getTempFileDownloadPath(context, name);
		File dFile = getResourceFilePath(context, name);
		moveFile(tFile, dFile);
		deleteFile(tFile);
	}

	private static File patchDirectory(Context context){
		// Rebuilt from the root when unset or deleted from disk; returns null when the directory
		// can't be created.
		if(_patchDirectory == null || !_patchDirectory.exists() ) {
			File defaultDirectory = defaultDirectory(context);
			_patchDirectory = new File(defaultDirectory, NXPatchDirectory);
			if (!_patchDirectory.exists() && !_patchDirectory.mkdirs()) {
				return null;
			}
		}
		return _patchDirectory;
	} 
	
	/**
	 * Joins with exactly one slash, stripping at most one trailing slash from the first part and
	 * one leading slash from the second. For example ("main/", "/data/a.bin") gives
	 * "main/data/a.bin"; an empty part gives null.
	 */
	public static String pathCombine(String dPath, String sPath) {
		if(dPath.isEmpty() || sPath.isEmpty()) return null;
		
		// if dPath contain a slash at back, get dPath without a slash
		if(dPath.lastIndexOf("/") == dPath.length()-1){
			dPath = dPath.substring(0, dPath.length()-1);
		}
		// if sPath contain a slash at front, get sPath without a slash 
		if(sPath.indexOf("/") == 0){
			sPath = sPath.substring(1);
		}

		return dPath + "/" + sPath;
	}

	public static JSONObject popReportDataByReportID(Context context, long reportID) {
		File file = new File(patchDirectory(context), NXPatchReportMap);
		// The whole map is read, changed and rewritten on each call.
		Map<Long, String> savedMap = (Map<Long, String>) readObjectFromFile(file);
		if(savedMap != null
			&& savedMap.containsKey(reportID)) {

			String result = savedMap.get(reportID);
			// The entry is removed and saved before parsing, so text that isn't valid JSON is
			// still dropped and null is returned.
			savedMap.remove(reportID);
			writeObjectToFile(savedMap, file);

			try {
				JSONObject returnJson = new JSONObject(result);
				return returnJson;
			} catch (JSONException e) {

			}
		}

		return null;
	}

	/**
	 * Reads one Java-serialized object; a missing file or any read or class-lookup error gives
	 * null.
	 */
	private static <T> T readObjectFromFile(File file) {
		if (file == null || !file.exists()) return null;
		
		T object = null;
		
		try (FileInputStream fis = new FileInputStream(file);
			 ObjectInputStream objectIn = new ObjectInputStream(fis)) {

			object = (T) objectIn.readObject();
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return object; 
	}
	
	/**
	 * Lines are joined without separators, so "ab\ncd" reads as "abcd"; null when the file can't
	 * be read.
	 */
	private static String readTextFromFile(File file) {
		String resource = null;
		if( file.canRead() ){
			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) { 
					sb.append(line);
				}
				resource = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resource;	
	}
	/**
	 * The boolean result of renameTo is ignored, so a failed rename passes silently.
	 */
	public static void renameFile(String old_path,  String new_path){
		try{
			File old_file = new File(old_path);
			if( old_file.exists() ){
				old_file.renameTo(new File(new_path));
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The sub-directory caches are rebuilt from the root only when they are null or missing, so
	 * resetting the root alone leaves them pointing at the old location; reset them as well.
	 */
	public static void resetDefaultDirectory(){
		_defaultDirectory = null;
	}
	
	public static void resetPatchDirectory(){
		_patchDirectory = null;
	}

	public static void resetResourceDirectory(){
		_resourceDirectory = null;
	}
	
	public static void resetTempDirectory(){
		_tempDirectory = null;
	}
	
	private static File resourceDirectory(Context context){
		// Rebuilt from the root when unset or deleted from disk; returns null when the directory
		// can't be created.
		if(_resourceDirectory == null || !_resourceDirectory.exists() ) {
			File defaultDirectory = defaultDirectory(context);
			_resourceDirectory = new File(defaultDirectory , NXResourceDirectory);
			if (!_resourceDirectory.exists() && !_resourceDirectory.mkdirs()) {
				return null;
			}
		}
		return _resourceDirectory;
	}
	
	public static boolean saveDownloadFilesInfo(Context context, List<NXPatcher.File> fileInfo){
		File file = getDownloadFilesInfo(context);
		// Written to Temp, so deleteAllTemp also discards it.
		return writeObjectToFile(fileInfo, file);
	}
	
	public static boolean saveDownloadingGroupList(Context context, Set<String> groups){
		File download = new File(tempDirectory(context), NXPatchDownloadingGroupName);
		// Written to Temp; deleteDownloadingGroupName removes it.
		return writeObjectToFile(groups, download);
	}
	
	public static boolean saveObbVersion(Context context, int ver){
		File obb = new File(patchDirectory(context), NXPatchOBBVersionFile);
		// Stored as a serialized Integer in Patch; loadObbVersion reads it back.
		return writeObjectToFile(ver, obb);
	}
	
	public static boolean savePatch(Context context, NXPatcherPatch patchData, boolean isTemp) {
		File savePath; 
		if (isTemp) 
			savePath = new File(tempDirectory(context), NXPatchFileName);
		else 
			savePath = new File(patchDirectory(context), NXPatchFileName);
		
		// Returns false when patchData is null or the write fails.
		return writeObjectToFile(patchData, savePath);
	}
		
	public static boolean savePatchFilesHash(Context context, Map<String, String> hashmap) {
		// The loaded map may come from Patch or from the legacy Resource location, whose file the
		// load moves to Patch.
		Map<String, String> hashes = loadPatchFilesHash(context);
		// New entries override old ones: {a: h1, b: h2} merged with {b: h3, c: h4} gives {a: h1,
		// b: h3, c: h4}.
		hashes.putAll(hashmap);
		// The merged map goes to Temp and reaches Patch only through moveHashFileToPatch.
		File hashfile = new File(tempDirectory(context), NXPatchFilesHash);
		return writeObjectToFile(hashes, hashfile);
	}
	
	public static boolean savePrevPatchInformation(Context context, Map<String, Object> map) {
		File data = new File(tempDirectory(context), NXPrevPatchInformation);
		// Written to Temp, so it is cleared along with the other temp data.
		return writeObjectToFile(map, data);
	}

	public static void saveReportJsonWithReportID(Context context, long reportID,JSONObject jsonObject) {
		if(jsonObject == null) {
			return;
		}
		File file = new File(patchDirectory(context), NXPatchReportMap);
		// The whole map is read and rewritten, so a later save with the same id replaces the
		// earlier JSON.
		Map<Long, String> savedMap = (Map<Long, String>)readObjectFromFile(file);
		if(savedMap == null) {
			savedMap = new HashMap<>();
		}
		savedMap.put(reportID, jsonObject.toString());
		writeObjectToFile(savedMap, file);
	}

	public static boolean saveTempPatchVersion(Context context, int ver){
		File versionFile = new File(tempDirectory(context), NXPatchVersionKey);
		// Writes the single version; the per-resource map is written by the overload taking a uri.
		return writeObjectToFile(ver, versionFile);
	}

	public static void setTempPatchVersionAlreadyExistInPatch(Context context) {
		// Copies the versions already in Patch into Temp's map so resources that aren't downloaded
		// keep their versions.
		File versionMapFile = new File(patchDirectory(context), NXPatchVersionMapKey);
		Map<String, Integer> versionMap = (Map<String, Integer>) readObjectFromFile(versionMapFile);

		if(versionMap != null) {

			for(String uri : versionMap.keySet()) {
				// Each call reads and rewrites the Temp map file, so keys from Patch override
				// matching Temp entries while other Temp entries remain.
				saveTempPatchVersion(context, versionMap.get(uri), uri);
			}
		}
	}

	private static File tempDirectory(Context context){
		// Rebuilt from the root when unset or deleted from disk; returns null when the directory
		// can't be created.
		if(_tempDirectory == null || !_tempDirectory.exists()) {
			File defaultDirectory = defaultDirectory(context);
			_tempDirectory = new File(defaultDirectory, NXTempDirectory);
			if (!_tempDirectory.exists() && !_tempDirectory.mkdirs()) {
				return null;
			}
		}
		return _tempDirectory;
	}
	
	/**
	 * Overwrites the file in full; a non-serializable object raises NotSerializableException, an
	 * IOException, so the method returns false.
	 */
	private static <T> boolean writeObjectToFile(T object, File file) {
		if (object == null || file ==null) return false;

		try (FileOutputStream fos = new FileOutputStream(file);
			 ObjectOutputStream objectOut = new ObjectOutputStream(fos)) {

			objectOut.writeObject(object);
			objectOut.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Overwrites the file with the text as given, with no trailing newline; errors are printed and
	 * swallowed.
	 */
	private static void writeTextToFile(String text, File file){
		BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
			if(writer != null) {
				try {
					writer.close();
				} catch(IOException ex) {

				}
			}
		}
	}
	
	/**
	 * The diff must exist at Temp/<group>/<diffPath> and always has its hash checked, unlike the
	 * other existence checks where the hash check is optional.
	 */
	public static boolean xd3FileExists(Context context, NXPatcherFile file){
		if((file == null) || (file.getBDiffFile() == null)) {
			return false;
		}

		NXPatcherFileBase xd3File = file.getBDiffFile();
		String xd3path = pathCombine(file.getGroupName(), xd3File.getPath());
		if(xd3path != null) {
			File downloadPath = getTempFileDownloadPath(context, xd3path);
			if(downloadPath.exists() && xd3File.getHash().equalsIgnoreCase(fileMd5(downloadPath))) {
				return true;
			} else { // not exist or hash is invalid
				return false;
			}
		} else {
			return false;
		}
	}
	
	public static boolean xdelta3Decoding(Context context, NXPatcherFile file){
		if((context == null) || (file == null)) return false;
			
		// The old file comes from Resource, and the diff and output both live under the group
		// prefix in Temp; resolving the Temp paths also creates their parent directories.
		String sPath = getResourceFilePath(context, file.getPath()).getAbsolutePath(); 
		String xd3Path = pathCombine(file.getGroupName(), file.getBDiffFile().getPath());
		String xd3GroupPath = getTempFileDownloadPath(context, xd3Path).getAbsolutePath();
		String tPath = pathCombine(file.getGroupName(), file.getPath());
		String tGroupPath = getTempFileDownloadPath(context, tPath).getAbsolutePath();
		

		// both the file in resource and the xd3 file must exist
		if(fileExistsOnResourcePath(context, file, false) == true && xd3FileExists(context, file) == true) {
			// Success requires a native result of 0 and an output whose MD5 equals the file's
			// expected hash.
			int result = NXPatcherXDelta3Patch.xdelta3Decode(sPath, xd3GroupPath, tGroupPath);
			if(result == 0 && fileExistsOnTempPath(context, file, true) == true) {
				NXLog.d(tPath +  " bdiff patch success.");
				// The diff is no longer needed once the output is verified.
				deleteTempFile(context, xd3Path);
				
				return true;
			} else { // delete result file
				NXLog.d(tPath + " bdiff patch fail.");
				// The bad output is removed so later existence checks don't find it in Temp.
				deleteTempFile(context, tPath);
			}
		}
		return false;
	}

	/**
	 * Builds Resource-relative names joined with "/", for example Resource/data/a.bin becomes
	 * "data/a.bin". A missing target gives null, and an exception anywhere in the walk makes the
	 * whole result null.
	 */
	private static List<String> listPaths(File target, String base) {
		if(target == null || !target.exists() || !target.isDirectory()) {
			return null;
		}

		try {
			List<String> result = new ArrayList<>();
			for (File file : target.listFiles()) {
				String name = file.getName();

				String nextBase = null;
				if (base != null && base.length() > 0)
					nextBase = pathCombine(base, name);
				else
					nextBase = name;

				if (file.isDirectory()) {
					result.addAll(listPaths(file, nextBase));

				} else {
					result.add(nextBase);
				}
			}

			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static boolean saveTempPatchVersion(Context context, int ver, String uri){
		File versionMapFile = new File(tempDirectory(context), NXPatchVersionMapKey);
		// Read, update and rewrite: the existing Temp map, or a new one, gets uri mapped to ver.
		Map<String, Integer> map = (Map<String, Integer>) readObjectFromFile(versionMapFile);

		if(map == null) {
			map = new HashMap<>();
		}
		map.put(uri, ver);
		return writeObjectToFile(map, new File(tempDirectory(context), NXPatchVersionMapKey));
	}

	private static String fileMd5(InputStream is, String path) {
		String val = null;
		try {
			MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM);

			byte[] dataBytes = new byte[BUFFER_SIZE];
			int nread = 0; 
			
			// Reading through DigestInputStream feeds every byte to the digest, so the loop body
			// can stay empty.
			DigestInputStream dis = new DigestInputStream(is, md);
			try {
				while ((nread = dis.read(dataBytes)) > -1);
			}
			finally {
				// Closing the digest stream also closes the caller's stream, so callers need not
				// close it.
				dis.close();
			}
			
			// An MD5 digest is 16 bytes, giving a 32-character lowercase hex string; any failure
			// returns null.
			byte[] mdbytes = md.digest();
			val = byteToHexString(mdbytes);
			NXLog.d(path + " Hash : " + val);
			
		} catch (NoSuchAlgorithmException | IOException e) {
			e.printStackTrace();
		}
		return val;
	}
}
