/*
 * Checked upload exception that adds nothing beyond a serial version id.
 */
package com.ixvelio.slq.core.upload.exception;

public class UpLoadException extends Exception{

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
}
