/*
 * Kinds of uploaded file, from avatar to voice introduction, coded 1 to 5.
 */
package com.ixvelio.slq.common.enums;

/**
 * 上传文件类型
 */
public enum FileType {
    Avatar(1, "头像"),
    BackImage(2, "背景图片"),
    Photo(3, "相册照片"),
    AuthVideo(4, "认证视频"),
    AuthAudio(5, "语音介绍");

    private int code;

    private String message;

    FileType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getTypeCode() {
        return code;
    }
}
