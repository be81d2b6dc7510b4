/*
 * Reads, writes, copies and deletes files under the app's internal files directory for the
 * analytics log store, and keeps a running byte total of the log directory. Most methods append
 * the caller's path straight onto the getFilesDir() path, so those paths must begin with a
 * separator. Log entries are stored one per line, and every line after the first starts with a
 * comma. Appendable writes, splitting reads and line deletion all rely on that layout to rebuild
 * JSON arrays. The size total is computed once, by walking the nxlog directory on the first
 * readFileSize call, and afterwards changes only through overwrite writes and file deletes made
 * while offline mode is on, with files counted in 4096-byte blocks.
 */
package com.callalin.datasdk.util;

import android.content.Context;

import com.callalin.datasdk.feature.offline.NPAOfflineInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * NPA extension file 관리자.
 *
 */
public class NPAFileManager {

    /**
     * Lazily created shared instance; getInstance is synchronized so only one is built even when
     * several threads call it at once.
     */
    private static NPAFileManager INSTANCE;

    /**
     * 512 * 1024 = 524288 bytes.
     */
    public static final int LIMIT_FILE_READ_SIZE = 512*1024;    // 512kb
    /**
     * 800 * 1024 = 819200 bytes; appends stop once an existing file reaches this size, and
     * overwrites refuse contents larger than it.
     */
    public static final int LIMIT_FILE_WRITE_SIZE = 800*1024;   // 800kb

    /**
     * Cached, block-rounded byte total of the nxlog directory; it only has meaning after
     * readFileSize has run once, and is then adjusted by addTotalLogFileSize and
     * removeTotalLogFileSize.
     */
    private long totalLogFileSize = 0;
    /**
     * Set after the first directory walk so that readFileSize returns the cached total instead of
     * rescanning.
     */
    private boolean firstLoadTotalLogFile = false;

    /**
     * Block size used to round each file length up to whole blocks when sizes are summed.
     */
    public static final int BLOCK_SIZE = 4096;

    public static synchronized NPAFileManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NPAFileManager();
        }

        return INSTANCE;
    }

    private NPAFileManager() {
    }

    /**
     * reader, writer, IS, Os등을 close 할때 쓰는 util 함수
     * open 된 것들도 close 에서 예외를 발생할 수 있기때문에 close를 할때 util을 통해서 닫음.
     *
     * @param closeable
     */
    public static void close(Closeable closeable) {
        // Null is ignored and any IOException from close is logged instead of thrown, so callers
        // can use this in finally blocks without a nested try.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                NPALogger.e("close : " + e.getMessage());
            }
        }
    }

    /**
     * 로그 디렉토리의 전체 file 사이즈를 출력.
     *
     * @param context
     * @return
     */
    public synchronized long readFileSize(Context context) {
        // Only the first call walks the directory; later calls return the counter as changed by
        // writes and deletes since then, so files added or removed by other code paths are not
        // reflected.
        if (!firstLoadTotalLogFile) {
            String dir = context.getFilesDir().getAbsolutePath() + "//analytics_subdata/nxlog";
            File dirFile = new File(dir);
            totalLogFileSize = getDiskSize(dirFile);
            firstLoadTotalLogFile = true;
        }
        return totalLogFileSize;
    }

    /**
     * Synchronized on the same instance lock as readFileSize, so adjustments cannot interleave
     * with the initial scan.
     */
    private synchronized void addTotalLogFileSize(long size) {
        totalLogFileSize += size;
    }

    /**
     * Called by deleteFile before the file is removed, using its length at that moment.
     */
    private synchronized void removeTotalLogFileSize(long size) {
        totalLogFileSize -= size;
    }

    /**
     * Sum of the cached log-directory total and the database file size; the database part is
     * recomputed on every call.
     */
    public long loadTotalFileSize(Context context) {
        long fileSize = 0;
            fileSize += readFileSize(context);
            fileSize += readDBFileSize(context);

        return fileSize;
    }

    /**
     * Recurses into subdirectories; a non-directory argument, or a directory whose listing is
     * null, contributes 0.
     */
    private long getDiskSize(File file) {
        long size = 0;

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Each file is rounded as (length + 4097) / 4096 * 4096: 0 bytes gives 4096,
                    // 100 gives 4096, 4095 gives 8192 and 4096 gives 8192.
                    if (child.isDirectory())
                        size += getDiskSize(child);
                    else
                        size += (((child.length() + (BLOCK_SIZE + 1)) / BLOCK_SIZE) * BLOCK_SIZE);
                }
            }
        }

        return size;
    }

    public long readDBFileSize(Context context) {
        // getDatabasePath resolves the database file named "nxlog"; a missing file counts as 0,
        // otherwise it gets the same block rounding as getDiskSize.
        File dbFile = context.getDatabasePath("nxlog");
        long fileSize = 0;
        if (!dbFile.exists()) {
            return 0;
        } else {
            fileSize = (((dbFile.length() + (BLOCK_SIZE + 1)) / BLOCK_SIZE) * BLOCK_SIZE);
        }
        return fileSize;
    }

    /**
     * 입력된 filePath의 내용을 전부 읽어서 String으로 return.
     *
     * @param context
     * @param filePath
     * @return
     */
    public String readFileByEntire(Context context, String filePath) {
        if (context == null) {
            NPALogger.e("NPAExceptionFileManager readFile(), context is null");
            return null;
        }

        String retString = null;
        File readFile = new File(context.getFilesDir().getAbsolutePath() + filePath);

        if (!readFile.exists()) {
            NPALogger.d("readFile, file not exists!");
            return null;
        }

        // The whole file goes into one byte array sized from its current length and is decoded
        // with the platform default charset; any exception is logged and the method returns null.
        byte[] buffer = new byte[(int) readFile.length()];
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(readFile))) {
            bis.read(buffer, 0, buffer.length);
            retString = new String(buffer);
        } catch (Exception e) {
            NPALogger.e("Read File, " + e.toString());
        }

        return retString;
    }

    /**
     * 입력된 파일 path 내 있는 파일 읽어서 (limitSize) 단위로 읽어서 리스트로 전달 해줌
     *
     * @param context
     * @param limitSize
     * @param filePath
     * @return
     */
    public List<String> readFileBySplitting(Context context, long limitSize, String filePath) {
        if (context == null) {
            NPALogger.e("NPAExceptionFileManager readFile(), context is null");
            return null;
        }

        File readFile = new File(context.getFilesDir().getAbsolutePath() + filePath);

        if (!readFile.exists()) {
            NPALogger.d("file not exists!");
            return null;
        }

        // Returns null for a null context or a missing file; if reading fails before the first
        // chunk it returns an empty list, otherwise one or more JSON array strings.
        List<String> retStringList = new ArrayList<>();

        BufferedReader br = null;

        try {

            br = new BufferedReader(new FileReader(readFile));

            // Each chunk opens with "[" and lines are concatenated as stored, so the
            // comma-prefixed lines join entries into a valid array body; an empty file yields a
            // single "[]".
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            String sCurrentLine;
            long currentFileSize = 0;

            while ((sCurrentLine = br.readLine()) != null) {
                // A line joins the current chunk while the running size plus the line's UTF-8 byte
                // length stays below limitSize; currentFileSize is then set to sb.length(), the
                // chunk's character count including the bracket.
                if (currentFileSize + sCurrentLine.getBytes(StandardCharsets.UTF_8).length < limitSize) {
                    sb.append(sCurrentLine);
                    currentFileSize = sb.length();

                } else {
                    // Otherwise the chunk is closed and stored. Example with limitSize 10: "{a:1}"
                    // fits (0 + 5 < 10, size becomes 6), then ",{b:2}" does not (6 + 6 >= 10),
                    // giving "[{a:1}]" and a new chunk "[{b:2}".
                    currentFileSize = 0;
                    sb.append("]");
                    retStringList.add(sb.toString());
                    sb.setLength(0);

                    // The leading comma of the overflowing line is swapped for "[", so the new
                    // chunk starts a fresh array with that entry.
                    if (sCurrentLine.charAt(0) == ',') {
                        sb.append(sCurrentLine);
                        sb.replace(0, 1, "[");
                        currentFileSize = sb.length();
                    }
                }
            }


            // The final open chunk is closed and added after the loop, so a file whose lines all
            // fit yields exactly one array.
            sb.append("]");

            retStringList.add(sb.toString());

        } catch (Exception e) {
            NPALogger.e("Read File, " + e.toString());
        } finally {
            if (br != null) close(br);
        }

        return retStringList;
    }

    /**
     * 파일 제일 끝에 append (문자)
     *
     * @param context
     * @param contents
     * @param directoryPath
     * @param filePath
     */
    public void writeAppendableFile(Context context, String contents, String directoryPath, String filePath) {
        if (context == null) {
            NPALogger.e("NPAExceptionFileManager writeFile(), context is null");
            return;
        }

        // The directory is created if needed; directoryPath is appended to getFilesDir, and
        // filePath is joined to the directory with "/".
        File directoryFile = new File(context.getFilesDir().getAbsolutePath() + directoryPath);
        if (!directoryFile.exists()) {
            NPALogger.d("NPAExceptionFileManager writeFile(), Directory is empty. so make directory!");
            directoryFile.mkdirs();
        }

        String writePath = directoryFile + "/" + filePath;
        File writeFile = new File(writePath);
        // The writer always opens in append mode; this flag only decides whether a comma goes
        // before the new entry, so a new or empty file gets a bare first entry.
        boolean append = false; // when create new file => false // when using already exist file => true

        if (writeFile.exists()) {
            if (writeFile.length() > 0) {
                // Once the file is 819200 bytes or larger, new entries are dropped instead of old
                // ones being trimmed.
                if (writeFile.length() >= LIMIT_FILE_WRITE_SIZE) {
                    NPALogger.w("Exception file reached limit size(" + writeFile.length() + "). Skip writing to preserve existing logs.");
                    return;
                }
                append = true;
            }
        }

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(writeFile, true));
            if (append) {
                bw.append(",");
            }
            bw.append(contents);
            // Each entry ends with a line separator, which keeps one entry per line for
            // readFileBySplitting and deleteFileContent.
            bw.newLine();

        } catch (Exception e) {
            NPALogger.e("Write File, " + e.toString());

        } finally {
            if (bw != null) {
                NPAFileManager.close(bw);
            }
        }
    }

    /**
     * 입력 filePath 파일을 write 하되 overwrite
     *
     * @param context
     * @param contents
     * @param directoryPath
     * @param filePath
     * @return
     */
    public boolean writeFileByOverwrite(Context context, String contents, String directoryPath, String filePath) {
        if (context == null) {
            NPALogger.e("NPAExceptionFileManager writeFile(), context is null");
            return false;
        }

        // Null or empty contents return false without touching the file.
        if (contents == null || contents.isEmpty()) {
            return false;
        }

        File directoryFile = new File(context.getFilesDir().getAbsolutePath() + directoryPath);
        if (!directoryFile.exists()) {
            NPALogger.d("NPAExceptionFileManager writeFile(), Directory is empty. so make directory!");
            directoryFile.mkdirs();
        }

        String writePath = directoryFile + "/" + filePath;
        File writeFile = new File(writePath);

        // The size check uses the default-charset byte length; oversized contents also delete any
        // existing file at that path.
        if (contents.getBytes().length > LIMIT_FILE_WRITE_SIZE) {
            NPALogger.e("message size(" + contents.getBytes().length + ") more than limit byte size(" + LIMIT_FILE_WRITE_SIZE + ")");
            writeFile.delete();
            return false;
        }
        // FileWriter without append truncates the file first; if the write fails, the partial file
        // is deleted and false is returned.
        try (FileWriter fileWriter = new FileWriter(writeFile)) {
            fileWriter.write(contents);
        } catch (Exception e) {
            NPALogger.e("Write File error, " + e);
            writeFile.delete();
            return false;
        }

        // The new file's block-rounded length is added to the cached total only while offline mode
        // is on, matching the subtraction in deleteFile.
        if (NPAOfflineInfo.getInstance().isOfflineModeOn()) {
            addTotalLogFileSize((((writeFile.length() + (BLOCK_SIZE + 1)) / BLOCK_SIZE) * BLOCK_SIZE));
        }

        return true;
    }

    /**
     * file path의 파일 삭제.
     *
     * @param filePath
     */
    public boolean deleteFile(Context context, String filePath) {
        if (context == null) {
            NPALogger.e("NPAExceptionFileManager deleteFile(), context is null");
            return false;
        }

        File deleteFile = new File(context.getFilesDir().getAbsolutePath() + filePath);

        if (!deleteFile.exists()) {
            NPALogger.d("deleteFile, file not exists!");
            return false;
        }

        // The block-rounded length is subtracted before deletion because File.length() reads 0
        // once the file is gone; the method returns the result of File.delete.
        if (NPAOfflineInfo.getInstance().isOfflineModeOn()) {
            removeTotalLogFileSize((((deleteFile.length() + (BLOCK_SIZE + 1)) / BLOCK_SIZE) * BLOCK_SIZE));
        }

        return deleteFile.delete();
    }

    /**
     * Takes an absolute File, not a path under getFilesDir; it deletes children depth-first and
     * then the directory itself, and the result reflects only that final delete.
     */
    public boolean deleteDirectory(File path) {
        if (!path.exists()) {
            return false;
        }

        File[] files = path.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            }
            file.delete();
        }

        return path.delete();
    }

    /**
     * 파일의 내용을 lineCount 앞서 줄만큼 제거해준다.
     *
     * @param context
     * @param filePath
     * @param lineCount
     * @return 삭제한 내용 줄 수
     */
    public int deleteFileContent(Context context, String filePath, int lineCount) {
        if (context == null) {
            NPALogger.e("NPAExceptionFileManager deleteFileContent(), context is null");
            return 0;
        }

        // Counts skipped lines and is the return value, so it is at most lineCount and is smaller
        // when the file has fewer lines.
        int line = 0;
        File file = new File(context.getFilesDir().getAbsolutePath() + filePath);

        if (!file.exists()) {
            NPALogger.d("file not exists!");
            return line;
        }
        BufferedReader br = null;
        FileWriter fw = null;

        try {
            br = new BufferedReader(new FileReader(file));
            String sCurrentLine;

            StringBuilder sb = new StringBuilder();
            // The first kept line loses its leading comma so the file again starts with a bare
            // entry. Example: lines "{a}", ",{b}", ",{c}" with lineCount 1 become "{b}", ",{c}",
            // and the method returns 1.
            boolean isRemainInf = false;
            while ((sCurrentLine = br.readLine()) != null) {
                if (line < lineCount) {
                    line++;
                    continue;
                }

                if (!isRemainInf) {
                    isRemainInf = true;

                    sb.append(sCurrentLine.startsWith(",") ? sCurrentLine.substring(1) : sCurrentLine);
                    sb.append("\n");
                } else {
                    sb.append(sCurrentLine);
                    sb.append("\n");
                }
            }

            // The whole remainder is buffered before FileWriter truncates the file; if every line
            // was skipped, the file is left empty, and deleteFileForZeroLength can then remove it.
            fw = new FileWriter(file);
            fw.write(sb.toString());

        } catch (IOException e) {
            NPALogger.e("deleteFileContent() IOException, " + e);
        } catch (Exception e) {
            NPALogger.e("deleteFileContent() Exception, " + e);
        } finally {
            close(fw);
            close(br);
        }
        return line;
    }

    /**
     * 입력 filePath 파일의 사이즈가 0 이면 삭제. 0 이 아니면 false return
     *
     * @param context
     * @param filePath
     * @return
     */
    public boolean deleteFileForZeroLength(Context context, String filePath) {
        if (context == null) {
            NPALogger.e("NPAExceptionFileManager deleteFileForZeroLength(), context is null");
            return false;
        }

        File deleteFile = new File(context.getFilesDir().getAbsolutePath() + filePath);

        // Only an existing file of zero length is deleted; every other case returns false.
        if (deleteFile.exists() && deleteFile.length() == 0) {
            return deleteFile.delete();
        }

        return false;
    }

    /**
     * 로그 디렉토리의 파일을 directoryPath 로 복사하는 함수
     *
     * @param context
     * @param fileName
     * @param directoryPath
     * @return
     */
    public File copyFile(Context context, String fileName, String directoryPath) {
        // The source is always looked up in the nxlog directory, while directoryPath is used as
        // given, not under getFilesDir, and is created if missing.
        String logDirPath = context.getFilesDir().getAbsolutePath() + "//analytics_subdata/nxlog";
        File directoryFile = new File(directoryPath);
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }

        File readFile = new File(logDirPath + "/" + fileName);

        if (!readFile.exists()) {
            return null;
        }

        String writePath = directoryPath + "/" + fileName;
        File writeFile = new File(writePath);
        // An existing destination is never overwritten; the method returns null instead.
        if (writeFile.exists()) {
            NPALogger.e("exist copy file. filepath:" + writeFile.getAbsolutePath());
            return null;
        }

        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(readFile));
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(writeFile));
            byte[] buffer = new byte[1024];
            int size = 0;
            // Copies in pieces of up to 1024 bytes until read returns a value of 0 or less.
            while ((size = bufferedInputStream.read(buffer)) > 0) {
                bufferedOutputStream.write(buffer, 0, size);
            }

        } catch (IOException e) {
            // An IOException removes the partially written destination before returning null.
            NPALogger.e("IOException Copy File : " + e.toString());
            writeFile.delete();
            return null;
        } catch (Exception e) {
            NPALogger.e("Copy File : " + e.toString());
            return null;
        } finally {
            close(bufferedOutputStream);
            close(bufferedInputStream);
        }

        return writeFile;
    }

    /**
     * nxlog 전송파일 이름 생성
     *
     * @param sequence
     * @param tag
     * @param timestamp
     * @return
     */
    public String createNxLogFileName(long sequence, String tag, long timestamp) {
        // Joins the formatted date, the tag and the sequence with underscores and adds an "_nxlog"
        // suffix.
        return NPAStringUtil.formatWithUSLocale("%s_%s_%d_nxlog", NPAConvertUtil.convertToSimpleDateString(timestamp), tag, sequence);
    }

    /**
     * 파일 가져옴 ( 전송용 아닌 )
     *
     * @param context
     * @param path
     * @return
     */
    public File getFile(Context context, String path) {
        if (context == null) {
            NPALogger.e("NPAExceptionFileManager readFile(), context is null");
            return null;
        }

        // Returns the file under getFilesDir when it exists, and null when it is missing or the
        // context is null.
        File readFile = new File(context.getFilesDir().getAbsolutePath() + path);

        if (!readFile.exists()) {
            NPALogger.d("file not exists!");
            return null;
        }

        return readFile;
    }

}
