/*
 * Opens system screens through intents: the gallery picker, the camera for a photo or a video,
 * wireless settings and a phone call. The picker and camera methods use startActivityForResult, so
 * their results arrive in the calling Activity's onActivityResult under the given request code.
 */
package com.ixvelio.slq.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;

/**
 * 打开系统界面（相册、相机、网络设置、拨号）
 */
public class IntentUtils {

    /**
     * 从相册选图片，结果的 getData() 为图片 Uri
     */
    public static void enterPhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Limits the picker to images of any format.
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照，结果的 "data" 中为 Bitmap（不指定输出文件）
     */
    public static void enterCameraForPhotograph(Activity activity, int requestCode) {
        // With no EXTRA_OUTPUT, the camera app returns only a small thumbnail Bitmap in the result
        // extras.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /**
     * 录像，视频保存到 outPath
     */
    public static void enterCameraForVideo(String outPath, int requestCode, Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openNetSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * 直接拨号，不再经过拨号界面确认
     */
    public static void enterCallWithoutAgree(Activity activity, String phone) {
        // ACTION_CALL needs the CALL_PHONE permission. Without it, startActivity throws
        // SecurityException.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
