package com.pelsavo.novel.pagereader.db;

import com.pelsavo.novel.app.MyApplication;

import java.io.File;

/** Files of the book store: the app's cache folder, audio paths, creating and deleting. */
public class FileUtils {

    /** The app's external cache folder, or its internal one when there is none. */
    public static String getCachePath() {
        File dir = MyApplication.getInstance().getExternalCacheDir();
        if (dir == null) {
            dir = MyApplication.getInstance().getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** The downloaded audio of a chapter: {@code <cache>/audio/<bookId>/<audioId>.mp3}. */
    public static String getAudioPath(String bookId, String audioId) {
        return getCachePath() + File.separator + "audio" + File.separator + bookId + File.separator + audioId + ".mp3";
    }

    /** The file at the path, made (with its folders) when it is not there. */
    public static File getFile(String filePath) {
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        file.delete();
    }
}
