/*
 * Saves small downloaded files under the app cache directory. Each instance reads the cache path
 * once and builds every path by plain string concatenation, so separators must already be in the
 * cache path or the arguments. The static downLoadMiniFile hands the fetch to HttpDownloader and
 * turns its result into a local path.
 */
package com.ixvelio.slq.common.utils;

import com.ixvelio.slq.common.ConfigureContants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网络小量文件下载
 *
 */
public class HttpMiniDownUtils {

    /**
     * SDCard的存储路径
     */
	private String SDPATH = ConfigureContants.getAppCacheFilePath();

    public String getSDPATH() {
        return SDPATH;
    }

    public File creatSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        // createNewFile returns false for an existing file, which is then reused; the stream
        // opened later truncates it.
        file.createNewFile();
        return file;
    }

    public File creatSDDir(String dirName) {
        File dirFile = new File(SDPATH + dirName);
        // mkdir makes only the last path level and its result is ignored, so a missing parent
        // leaves the directory uncreated.
        dirFile.mkdir();
        return dirFile;
    }

    public boolean isFileExist(String filePath) {
        File file = new File(SDPATH + filePath);
        return file.exists();
    }

    /**
     * Copies input in 4 KB chunks until read returns -1. Any failure is only printed, so the
     * returned File may be null or partly written, and input is left open for the caller to close.
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            creatSDDir(path);
            file = creatSDFile(path + fileName);
            LogUtils.getInstance().outPut("----------------", file.getPath());
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4 * 1024];
            int readCount;
            while ((readCount = input.read(buffer)) != -1) {
                output.write(buffer, 0, readCount);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 从小文件的Url得到文件并保存到本地缓存，得到Url存放路径
     *
     */
    public static String downLoadMiniFile(String filePathFromSevers) {
        String localFileName = null;// 下载小文件在本地的存放路径
        HttpDownloader httpDownLoader = new HttpDownloader();
        String fileNameFromSevers = FileUtils.getFileName(filePathFromSevers);
        int result = httpDownLoader.downFile(filePathFromSevers, "",
                fileNameFromSevers);
        // A result of -1 means failure, and the returned path stays null.
        if (-1 != result) {
            localFileName = ConfigureContants.getAppCacheFilePath() + fileNameFromSevers;
        }
        LogUtils.getInstance().outPut("---downLoadMiniFile---", "下载小文件在本地存放的路径:" + localFileName);
        return localFileName;
    }
}
