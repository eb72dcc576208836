/*
 * A response type that parseResult fills from an HttpResponse, with isError flagging failure.
 */
package com.ixvelio.slq.sdk;

import org.apache.http.HttpResponse;

public interface IServiceResponse  {
    boolean isError();

    String errorMsg();

    IServiceResponse parseResult(HttpResponse response);
}
