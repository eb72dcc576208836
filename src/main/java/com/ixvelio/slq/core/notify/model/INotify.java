/*
 * A notification exposes only its numeric type code, as a nullable Integer.
 */
package com.ixvelio.slq.core.notify.model;

/**
 * 通知
 */
public interface INotify {

    Integer getNotifyTypeCode();
}
