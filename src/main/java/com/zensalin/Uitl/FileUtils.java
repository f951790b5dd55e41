/*
 * Builds paths under an app folder on external storage and does small file jobs: it reads a text
 * file line by line, writes one in UTF-8, deletes files and whole folders, and formats names and
 * sizes. The path helpers end with "/" so callers can append a file name. getMorinPath creates the
 * folder each time it is called. The read and delete helpers report failure as "" or false instead
 * of throwing, and writeTxtToFile only prints the error.
 */
package com.zensalin.Uitl;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * The app folder on external storage and the file jobs around it: read and write text files,
 * delete files and folders, name and size helpers.
 */
public class FileUtils {
    private static FileUtils fileUtils;

    public static FileUtils getInstance() {
        if (fileUtils == null)
            fileUtils = new FileUtils();
        return fileUtils;
    }

    /**
     * 应用目录（不存在时创建），以"/"结尾
     */
    public static String getMorinPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "MORIN");
        // The mkdirs result is ignored; it is false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * 缓存目录，以"/"结尾
     */
    public static String getMorinCachePath() {
        // Only the app folder is created on the way; Cache/ and Pic/ are joined as text and not
        // created here.
        return getMorinPath() + "Cache/";
    }

    /**
     * 在线播放的封面缓存目录，以"/"结尾
     */
    public static String getMusicCachePicPath() {
        return getMorinCachePath() + "Pic/";
    }

    /**
     * 读取歌词文件，读不到时返回""
     */
    public static String getLrcContent(File file) {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets "\n" back, and any file with at
                // least one line yields text ending in "\n".
                content.append(line).append("\n");
            }
        } catch (IOException e) {
            return "";
        }
        return content.toString();
    }

    /**
     * 文件后缀名（不含"."），没有后缀时返回""
     */
    public static String getExtensionName(String fileName) {
        // lastIndexOf finds the last dot, so "a.tar.gz" gives "gz", and a name ending in a dot
        // gives "".
        int dot = fileName.lastIndexOf('.');
        if (dot == -1)
            return "";
        return fileName.substring(dot + 1);
    }

    /**
     * 可读的文件大小，如 "3.5 MB"
     */
    public static String readableFileSize(long size) {
        if (size <= 0)
            return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The group is how many times 1024 fits into the size. Example: 3,670,016 bytes gives
        // log1024 of about 2.18, so group 2; 3,670,016 / 1024² = 3.5, so the result is "3.5 MB".
        // Groups past TB are capped at TB.
        int group = (int) (Math.log10(size) / Math.log10(1024));
        if (group >= units.length)
            group = units.length - 1;
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * 写入文本文件，目录不存在时创建，已有的文件被覆盖
     */
    public static void writeTxtToFile(String content, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();
        // FileOutputStream truncates an existing file, and try-with-resources closes the writer
        // even when write throws.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除单个文件
     */
    public boolean deleteSingleFile(String path) {
        File file = new File(path);
        // isFile rejects folders and missing paths, so false means either the path was not a plain
        // file or the delete failed.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录及其中所有文件；目录已不存在也算删除成功
     */
    public boolean deleteDirectory(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.exists())
            return true;
        if (!dirFile.isDirectory())
            return false;
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children are deleted depth first because File.delete fails on a folder that
                // still has entries. The first failure stops the walk, and anything already
                // removed stays gone.
                boolean deleted = file.isDirectory() ? deleteDirectory(file.getAbsolutePath()) : file.delete();
                if (!deleted)
                    return false;
            }
        }
        return dirFile.delete();
    }
}
