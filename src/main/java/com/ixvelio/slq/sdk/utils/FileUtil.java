package com.ixvelio.slq.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Get byte array from file
     * @param f: file
     * @return byte array, or null if the file is null or cannot be read
     */
    public static byte[] getBytesFromFile(File f) {
        byte[] bs = null;
        // Check file
        if (f == null) {
            return bs;
        }
        // Any IOException, including a missing file (FileNotFoundException is one), yields null
        // instead of propagating.
        try {
            //Read bytes from file
            FileInputStream stream = new FileInputStream(f);
            // Copies in 2048-byte chunks into a growing buffer, so file size is limited only by
            // available memory.
            ByteArrayOutputStream out = new ByteArrayOutputStream(2048);
            byte[] b = new byte[2048];
            int n;
            while ((n = stream.read(b)) != -1)
                out.write(b, 0, n);
            stream.close();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
        }
        return bs;
    }

}
