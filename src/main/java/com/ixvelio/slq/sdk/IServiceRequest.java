/*
 * Describes one HTTP call for HttpEngine; getUploadFiles maps multipart part names to local file
 * paths.
 */
package com.ixvelio.slq.sdk;

import com.ixvelio.slq.sdk.enums.HttpMethod;

import java.util.Map;

public interface IServiceRequest {

    HttpMethod getMethod();

    String getURL();
    
    Map<String,String> getHeaders();
    
    Map<String,Object> getParams();

    boolean existUploadFiles();
    
    Map<String,String> getUploadFiles();
    
    boolean verfiyParams();
    
}
