package com.ixvelio.slq.view.control;

/**
 * 用于页面退出事件侦听接口.
 */
public interface IOnExitActivityListener {
    /**
     * 当操作需要退出页面时的回调方法.
     */
	void exitActivity();
}
