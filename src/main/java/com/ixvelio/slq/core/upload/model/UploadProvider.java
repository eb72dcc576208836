/*
 * IUploadProcessor whose count method always returns null, so callers must allow a null count.
 */
package com.ixvelio.slq.core.upload.model;

public class UploadProvider implements IUploadProcessor{

    @Override
    public Integer waitProcessDataCount() {

        return null;
    }
}
