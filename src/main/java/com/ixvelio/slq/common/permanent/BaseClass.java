/*
 * Base of the region types; getDes returns null unless a subclass overrides it.
 */
package com.ixvelio.slq.common.permanent;

/**
 * 所有地域信息基础类
 *
 */
public class BaseClass {
    public String getDes(){
        return null;
    }
}
