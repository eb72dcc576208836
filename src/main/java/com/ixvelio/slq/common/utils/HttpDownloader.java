/*
 * Downloads a URL with HttpURLConnection and hands the body to HttpMiniDownUtils to write under
 * the given path and file name. It returns 0 on success and -1 on any failure.
 */
package com.ixvelio.slq.common.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载到应用缓存目录
 */
public class HttpDownloader {

    /**
     * 下载到 缓存目录 + path + fileName
     *
     * @return -1：下载失败；0：下载成功
     */
    public int downFile(String urlStr, String path, String fileName) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // Any status other than 200, redirects included, counts as failure before the body is
            // read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            InputStream input = conn.getInputStream();
            new HttpMiniDownUtils().write2SDFromInput(path, fileName, input);
            input.close();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
