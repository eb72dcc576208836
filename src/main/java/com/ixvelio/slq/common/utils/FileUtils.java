/*
 * String helpers that take the last segment of a path or URL and classify a file by extension as
 * an image or unknown.
 */
package com.ixvelio.slq.common.utils;

/**
 * 文件名与文件类型
 */
public class FileUtils {

    public static final int FILE_TYPE_UNKNOWN = 0;

    public static final int FILE_TYPE_IMAGE = 1;

    /**
     * 路径或 URL 的最后一段
     */
    public static String getFileName(String path) {
        // A path with no slash gives lastIndexOf -1 and returns the whole string. For example,
        // a/b/c.png gives c.png.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 按扩展名判断文件类型
     */
    public static int getFileType(String path) {
        if (path == null) {
            return FILE_TYPE_UNKNOWN;
        }
        // A path with no dot makes the whole lowercased path the extension, which fails the image
        // pattern and yields unknown.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        if (extension.matches("jpg|jpeg|png|gif|bmp|webp")) {
            return FILE_TYPE_IMAGE;
        }
        return FILE_TYPE_UNKNOWN;
    }

    public static boolean isImage(int fileType) {
        return fileType == FILE_TYPE_IMAGE;
    }
}
