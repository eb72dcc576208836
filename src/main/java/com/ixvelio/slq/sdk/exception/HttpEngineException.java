package com.ixvelio.slq.sdk.exception;

/**
 * Http执行引擎异常
 *
 */
public class HttpEngineException extends Exception {
}
