/*
 * Contract for reporting how much data awaits processing, as a boxed count.
 */
package com.ixvelio.slq.core.upload.model;

public interface IUploadProcessor {
    public Integer waitProcessDataCount();
}
