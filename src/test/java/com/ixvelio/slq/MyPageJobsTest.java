/*
 * Drives the app's "我" page in Robolectric against StubServer, checking that avatar and background
 * picks, pull to refresh, the voice intro, album photos, the auth video and personal-info edits
 * reach both the server and the screen. Each test starts from AppDriver.freshDevice and reaches
 * the page through myPage or myPageWithDating. The helpers then act as the system would: choose
 * and answer play the album or camera, record plays the microphone, film plays the video camera,
 * and pull plays the finger. Assertions read shared state back from AuthCore's current user,
 * ImageLoader's memory cache and the shadows of dialogs, toasts and started activities. Results
 * that arrive later than a settle are polled with waitFor.
 */
package com.ixvelio.slq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.enums.DatingType;
import com.ixvelio.slq.common.enums.FileType;
import com.ixvelio.slq.common.utils.FileUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.model.request.PublishDatingRequest;
import com.ixvelio.slq.sdk.model.request.UploadRequest;
import com.ixvelio.slq.sdk.model.response.PublishDatingResponse;
import com.ixvelio.slq.sdk.model.response.UploadResponse;
import com.ixvelio.slq.view.control.adapter.PopListAdapter;
import com.ixvelio.slq.view.ui.activity.DialogActivity;
import com.ixvelio.slq.view.ui.activity.HomePageActivity;
import com.ixvelio.slq.view.ui.activity.PermanentOptBaseActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11-J15: my page, voice intro, album, video, personal info, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // album pictures decoded for real
public class MyPageJobsTest {

    /**
     * Runs before every test, so each one begins from AppDriver.freshDevice and not from the login
     * or uploads of an earlier test.
     */
    @Before
    public void setUp() {
        AppDriver.freshDevice();
    }

    /**
     * A new account's header, an avatar picked from the album (sheet row 0), a background taken
     * with the camera (row 1), then a refresh after a balance is granted.
     */
    @Test
    public void myPageHeaderImagesAndRefresh() throws Exception {
        SlqActivity main = myPage();
        String header = AppDriver.screenText(main);
        // The whole screen text is the failure message, so a mismatch shows what the header really
        // holds.
        assertTrue(header, header.contains("匿名用户") && header.contains("0人关注"));
        // With no dating and no balance, the content area under the header stays hidden.
        assertEquals("no pages yet", View.GONE, main.findViewById(R.id.contentRel).getVisibility());

        // 头像：从相册选一张图片
        choose(main, R.id.img_activity_fragment_user_info_new_head_icon, 0);
        // An album answer carries the picked file as a file URI in the intent data.
        answer(main, new Intent().setData(Uri.fromFile(image("avatar.jpg"))));
        UserInfoDTO me = AuthCore.instance().getAuthInfo().getUserInfoDTO();
        // The stored avatar must point at a file the server saved, under FILE_PREFIX followed by
        // "/files/".
        assertTrue(me.getAvatarURL(), me.getAvatarURL().startsWith(ConfigureContants.FILE_PREFIX + "/files/"));
        // Passes once the image loader has cached that exact URL for display.
        waitFor(() -> shown(me.getAvatarURL()));

        // 背景：拍照
        choose(main, R.id.img_activity_fragment_user_info_back, 1);
        // A camera answer carries only a 30x20 thumbnail bitmap in the "data" extra and has no
        // URI, so the app must upload from the bitmap.
        answer(main, new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
        String backImage = AuthCore.instance().getAuthInfo().getUserInfoDTO().getBackImageURL();
        assertTrue(backImage.startsWith(ConfigureContants.FILE_PREFIX + "/files/"));
        waitFor(() -> shown(backImage));

        // 运营给余额后下拉刷新：出现资料与钱包两页
        StubServer.addBalance(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid(), 500);
        // The refresh must pick up the 500 added on the server, because nothing else reloads the
        // user.
        pull(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentRel).getVisibility());
        // With no dating there is no album page, so the photo tab stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.txt_activity_fragment_user_info_photo).getVisibility());
        TextView wallet = (TextView) main.findViewById(R.id.txt_activity_fragment_user_info_wallet);
        wallet.performClick();
        AppDriver.settle();
        // The selected tab is marked by the Gmslq_backColor_pink text colour.
        assertEquals(main.getResources().getColor(R.color.Gmslq_backColor_pink), wallet.getCurrentTextColor());
        // With only the info and wallet pages, wallet is item 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_userFragment_fragment)).getCurrentItem());
        assertTrue(AppDriver.screenText(main).contains("您的余额为:500"));
    }

    /**
     * Records twice in the dialog, plays and uploads the second take, then plays it back from the
     * header.
     */
    @Test
    public void voiceIntroRecordReRecordUploadThenHeaderPlaysIt() throws Exception {
        SlqActivity main = myPageWithDating();
        // 设备解码：任何录音都是 3 秒
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The audio row opens the recording dialog; the test reads it as the latest dialog.
        main.findViewById(R.id.rel_activity_fragmen_user_info_new_audio_REC).performClick();
        AppDriver.settle();
        Dialog rec = ShadowDialog.getLatestDialog();
        for (int text : new int[]{R.id.txt_dialog_audio_rec_touch_for_rec, R.id.txt_dialog_audio_rec_again}) {
            // A luminance above 0.5 means the text is light enough to read on the dialog's dark
            // background.
            assertTrue("light on the dark dialog", Color.luminance(((TextView) rec.findViewById(text)).getCurrentTextColor()) > 0.5);
        }
        // Holding for 2 seconds must show "2''" in the dialog's time label.
        record(rec, 2);
        assertEquals("2''", ((TextView) rec.findViewById(R.id.txt_dialog_audio_rec_time)).getText().toString());
        // Re-recording returns the dialog to its touch-to-record state.
        rec.findViewById(R.id.txt_dialog_audio_rec_again).performClick();
        assertEquals(View.VISIBLE, rec.findViewById(R.id.txt_dialog_audio_rec_touch_for_rec).getVisibility());
        record(rec, 3);
        rec.findViewById(R.id.img_dialog_audio_rec_play).performClick();
        AppDriver.settle();
        // While it plays, the play button shows the stop image.
        assertEquals(R.drawable.stop, shadowOf(((ImageView) rec.findViewById(R.id.img_dialog_audio_rec_play))
                .getDrawable()).getCreatedFromResId());
        rec.findViewById(R.id.txt_dialog_audio_rec_upload).performClick();
        AppDriver.settle();
        // A successful upload closes the dialog.
        assertTrue(!rec.isShowing());
        UserInfoDTO me = AuthCore.instance().getAuthInfo().getUserInfoDTO();
        // The duration is stored in whole seconds: 3, which matches both the 3-second hold and the
        // 3000 ms the media info reports.
        assertEquals(3L, (long) me.getAudioDuration());
        assertTrue(me.getAuthAudioURL().startsWith(ConfigureContants.FILE_PREFIX + "/files/"));
        assertTrue(AppDriver.screenText(main).contains("3''"));

        // 再点：播放 / 重新录制 / 取消，选播放
        main.findViewById(R.id.rel_activity_fragmen_user_info_new_audio_REC).performClick();
        AppDriver.settle();
        // The positive button of the follow-up dialog is play.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        // The header's player shows stop_min while playing, and its seek bar runs to the decoded
        // 3000 ms.
        assertEquals(R.drawable.stop_min, shadowOf(((ImageView) main.findViewById(
                R.id.img_activity_fragment_userinfo_new_audio_play_or_stop)).getDrawable()).getCreatedFromResId());
        assertEquals(3000, ((SeekBar) main.findViewById(
                R.id.seek_bar_activity_fragment_user_info_new_audio_progress)).getMax());
    }

    /**
     * A recording that leaves an empty file can neither play nor upload, and the dialog stays
     * usable for another take.
     */
    @Test
    public void anEmptyRecordingNeitherPlaysNorUploadsAndTheDialogGoesOn() throws Exception {
        SlqActivity main = myPageWithDating();
        // This is the file the record helper writes the microphone content to, so the media info
        // provider below can inspect its length.
        File sound = new File(Environment.getExternalStorageDirectory(), "temp_current.amr");
        // 设备解码：有内容的录音是 3 秒，空文件解不出
        ShadowMediaPlayer.setMediaInfoProvider(source -> sound.length() > 0 ? new ShadowMediaPlayer.MediaInfo(3000, 0) : null);
        main.findViewById(R.id.rel_activity_fragmen_user_info_new_audio_REC).performClick();
        AppDriver.settle();
        Dialog rec = ShadowDialog.getLatestDialog();
        // Empty content makes the provider return null, so the player cannot decode the take.
        record(rec, 1, "");
        ImageView play = (ImageView) rec.findViewById(R.id.img_dialog_audio_rec_play);
        play.performClick();
        AppDriver.settle();
        // The button keeps play_big, so playback never started.
        assertEquals(R.drawable.play_big, shadowOf(play.getDrawable()).getCreatedFromResId());
        rec.findViewById(R.id.txt_dialog_audio_rec_upload).performClick();
        AppDriver.settle();
        // The dialog stays open and no audio URL is stored, so the refused upload left the user
        // unchanged.
        assertTrue(rec.isShowing());
        assertNull(AuthCore.instance().getAuthInfo().getUserInfoDTO().getAuthAudioURL());

        rec.findViewById(R.id.txt_dialog_audio_rec_again).performClick();
        // The default content is non-empty, so this take decodes and plays.
        record(rec, 3);
        play.performClick();
        AppDriver.settle();
        assertEquals(R.drawable.stop, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /**
     * Adds a photo through the album's add cell, opens it in the browser, locks and unlocks it,
     * then deletes it.
     */
    @Test
    public void albumAddBrowseLockUnlockDelete() throws Exception {
        SlqActivity main = myPageWithDating();
        GridView grid = (GridView) main.findViewById(R.id.grid_userFragment_gallery_photo);
        // An empty album shows only the add cell.
        assertEquals("only the add cell", 1, grid.getAdapter().getCount());
        // Position 0 is the add cell; it opens the album/camera sheet, and row 0 picks from the
        // album.
        grid.performItemClick(null, 0, 0);
        AppDriver.settle();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) sheet.findViewById(R.id.list_view_dialog_personal_info_change)).performItemClick(null, 0, 0);
        AppDriver.settle();
        answer(main, new Intent().setData(Uri.fromFile(image("photo.jpg"))));
        // The uploaded photo adds a second cell after the add cell.
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        // A fresh photo is shown as "审核中" until it is reviewed.
        assertEquals("审核中", ((TextView) cell.findViewById(R.id.txt_grid_fragment_photo_state)).getText().toString());
        waitFor(() -> shown("/photo.jpg"));   // 本地图片作为缩略图

        grid.performItemClick(null, 1, 0);
        AppDriver.settle();
        // Tapping the photo cell opens the browser as the next activity.
        Activity browse = AppDriver.next(main);
        TextView counter = (TextView) browse.findViewById(R.id.txt_activity_browser);
        // "1/1" means the browser loaded the album's single photo.
        waitFor(() -> counter.getText().toString().equals("1/1"));
        ImageView lock = (ImageView) browse.findViewById(R.id.img_activity_slq_browser_self_isLock);
        assertEquals(R.drawable.unlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        // First pass locks and second pass unlocks, each confirmed; the icon is polled because it
        // changes only once the server has answered.
        for (int want : new int[]{R.drawable.lock, R.drawable.unlock}) {
            lock.performClick();
            AppDriver.settle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppDriver.settle();
            waitFor(() -> shadowOf(lock.getDrawable()).getCreatedFromResId() == want);
        }
        browse.findViewById(R.id.img_activity_slq_browser_self_isDelete).performClick();
        AppDriver.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        // A confirmed delete closes the browser and leaves only the add cell.
        assertTrue(browse.isFinishing());
        assertEquals(1, grid.getAdapter().getCount());
    }

    /**
     * Another user's album, built by registering and uploading as her, must keep its own photos
     * when my page refreshes, and its button must open a chat for the logged-in user.
     */
    @Test
    public void anotherUsersAlbumKeepsItsPhotosAndOpensMyServiceChat() throws Exception {
        SlqActivity main = myPage();
        // The current login is kept so it can be restored after acting as the other user.
        SLQAuthInfoImpl mine = AuthCore.instance().getAuthInfo();
        // After this, AuthCore reports the new user, so the uploads below are hers.
        RequestUtils.registerUser("another-device");
        String other = AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid();
        UploadRequest upload = new UploadRequest();
        upload.setType(FileType.Photo);
        upload.setFilePathString(image("hers.jpg").getPath());
        // Two uploads give her album two photos.
        new HttpEngine<UploadRequest, UploadResponse>().syncRequest(upload, UploadResponse.class);
        new HttpEngine<UploadRequest, UploadResponse>().syncRequest(upload, UploadResponse.class);
        // Restores my login before any of her pages are opened.
        AuthCore.instance().logined(mine);

        Activity home = AppDriver.launch(HomePageActivity.class,
                new Intent().putExtra(HomePageActivity.CURRENTHOMEPAGINFOUID, other));
        GridView grid = (GridView) home.findViewById(R.id.grid_userFragment_gallery_photo);
        // Her album has two photos and no add cell.
        assertEquals(2, grid.getAdapter().getCount());
        pull(main);   // 我的页面刷新，发出 HOMEPAGE_ALBUM_UPDATE
        assertEquals("her two photos, not my album's add cell", 2, grid.getAdapter().getCount());
        home.findViewById(R.id.btn_AlbumUserFragment_photo_idenify).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), chat.getComponent().getClassName());
        // The chat carries the logged-in user's uid, not hers.
        assertEquals(mine.getUserInfoDTO().getUid(), chat.getStringExtra("DialogActivity_Ref_UID"));
    }

    /**
     * Records an auth video, cycles the tabs once the pages are rebuilt, records a second take and
     * checks that viewing plays the second one.
     */
    @Test
    public void videoRecordUploadReRecordAndView() throws Exception {
        SlqActivity main = myPageWithDating();
        main.findViewById(R.id.txt_activity_fragment_user_info_rmvb).performClick();
        AppDriver.settle();
        main.findViewById(R.id.btn_VideoUserFragment_rmvb_idenify).performClick();
        // film answers the camera request that the record button started.
        film(main, "first take");
        UserInfoDTO me = AuthCore.instance().getAuthInfo().getUserInfoDTO();
        assertTrue(me.getAuthVideoURL().startsWith(ConfigureContants.FILE_PREFIX + "/files/"));
        // An uploaded video switches the page to its confirmed layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_Video_userFagment_gallery_rmvb_confirmed).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rel_Video_userFagment_gallery_rmvb_no_confirm).getVisibility());
        assertEquals("passed review: no badge", View.GONE, main.findViewById(R.id.rel_userFragment_video_verify).getVisibility());

        // 上传后页卡重建，各页签仍可切换
        for (int tab : new int[]{R.id.txt_activity_fragment_user_info_wallet, R.id.txt_activity_fragment_user_info_info,
                R.id.txt_activity_fragment_user_info_photo, R.id.txt_activity_fragment_user_info_rmvb}) {
            main.findViewById(tab).performClick();
            AppDriver.settle();
        }
        // Ending on the video tab leaves item 1, so the tabs still map onto the rebuilt pages.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_userFragment_fragment)).getCurrentItem());
        main.findViewById(R.id.btn_Video_userFragment_galley_rmvb_again).performClick();
        film(main, "second take");
        // Maps the mp4 extension so the view intent can carry the video/mp4 type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        main.findViewById(R.id.img_VideoUserFragment_rmvb_idenify).performClick();
        // The array lets the lambda keep the last intent it polled; getNextStartedActivity
        // consumes intents, so any that are not ACTION_VIEW are skipped until the player request
        // shows up.
        Intent[] started = new Intent[1];
        waitFor(() -> Intent.ACTION_VIEW.equals((started[0] = shadowOf(main).getNextStartedActivity()) == null
                ? null : started[0].getAction()));
        Intent view = started[0];
        assertEquals("video/mp4", view.getType());
        // The played file's bytes prove the re-recorded take replaced the first one.
        assertEquals("the new take was uploaded", "second take",
                new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8"));
    }

    /**
     * Leaving another user's video page while its video downloads must not start a player when the
     * download finishes.
     */
    @Test
    public void leavingAnotherUsersVideoWhileItDownloadsOpensNoPlayer() throws Exception {
        myPage();
        SLQAuthInfoImpl mine = AuthCore.instance().getAuthInfo();
        RequestUtils.registerUser("filming-device");
        String other = AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid();
        File take = new File(RuntimeEnvironment.getApplication().getFilesDir(), "her_take.mp4");
        // The take's content is "her take", whose 8-byte length marks a finished download below.
        Files.write(take.toPath(), "her take".getBytes("UTF-8"));
        UploadRequest upload = new UploadRequest();
        upload.setType(FileType.AuthVideo);
        upload.setFilePathString(take.getPath());
        // The upload response returns the user with the new video URL.
        String video = new HttpEngine<UploadRequest, UploadResponse>().syncRequest(upload, UploadResponse.class)
                .getUser().getAuthVideoURL();
        AuthCore.instance().logined(mine);

        // A controller is used, not AppDriver.launch, so the page can be paused, stopped and
        // destroyed mid-download.
        ActivityController<HomePageActivity> page = Robolectric.buildActivity(HomePageActivity.class,
                new Intent().putExtra(HomePageActivity.CURRENTHOMEPAGINFOUID, other)).setup();
        AppDriver.settle();
        HomePageActivity home = page.get();
        home.findViewById(R.id.txt_activity_fragment_user_info_rmvb).performClick();
        AppDriver.settle();
        home.findViewById(R.id.img_VideoUserFragment_rmvb_idenify).performClick();
        page.pause().stop().destroy();   // back, while the video downloads
        // The download goes to the app cache path, under the file name taken from the video URL.
        File downloaded = new File(ConfigureContants.getAppCacheFilePath(), FileUtils.getFileName(video));
        waitFor(() -> downloaded.length() == "her take".length());
        // Five more rounds of 50 ms give any callback queued by the finished download time to run
        // before the check.
        for (int i = 0; i < 5; i++) {
            SystemClock.sleep(50);
            AppDriver.settle();
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Edits every personal-info field, fails a save on a bad token, saves again, then checks the
     * info line and the header.
     */
    @Test
    public void personalInfoEditedSavedAndShown() throws Exception {
        SlqActivity main = myPage();
        // A balance and a refresh make the content page with the edit button appear.
        StubServer.addBalance(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid(), 100);
        pull(main);
        main.findViewById(R.id.btn_userinfofragment_baseinfo_change).performClick();
        AppDriver.settle();
        Activity personal = AppDriver.next(main);
        // On the personal page the avatar is picked from the album too, and is shown before it is
        // saved.
        choose(personal, R.id.rel_profile_avatar_img, 0);
        answer(personal, new Intent().setData(Uri.fromFile(image("me.jpg"))));
        waitFor(() -> shown("/me.jpg"));
        type(personal, R.id.rel_profile_nick_txt, "小李");
        type(personal, R.id.rel_profile_height_txt, "170");
        type(personal, R.id.rel_profile_height_txt, "高");   // 非数字：不改
        type(personal, R.id.rel_profile_weight_txt, "55");
        // An income of 15 is later shown as "15.0万元".
        type(personal, R.id.rel_profile_income_txt, "15");
        // Sex row 1 becomes the sex_woman icon; marriage row 0 becomes "已婚".
        choose(personal, R.id.rel_profile_sex_txt, 1);
        choose(personal, R.id.rel_profile_marray_txt, 0);

        personal.findViewById(R.id.rel_profile_location_txt).performClick();
        AppDriver.settle();
        ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        // The location row asks for a result from PermanentOptBaseActivity; the test starts that
        // activity itself with the same intent, picks rows there and hands the result back.
        Activity area = AppDriver.launch(PermanentOptBaseActivity.class, pick.intent);
        ListView list = (ListView) area.findViewById(R.id.listView_activity_permanent);
        list.performItemClick(null, 0, 0);   // 北京市：直辖市，直接列出区
        // The districts replace the province list, with "海淀区" at position 3.
        assertEquals("海淀区", ((PopListAdapter) list.getAdapter()).getItem(3));
        list.performItemClick(null, 3, 0);
        // Delivers the area screen's result code and intent as if it had finished.
        shadowOf(personal).receiveResult(pick.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        AppDriver.settle();
        assertTrue(AppDriver.screenText(personal), AppDriver.screenText(personal).contains("北京市海淀区"));

        // the session ran out meanwhile: nothing is stored, so the screen stays and keeps the picked avatar
        String token = AuthCore.instance().getAuthInfo().getAccessToken();
        // A token the server does not accept makes the save fail.
        AuthCore.instance().getAuthInfo().setAccessToken("expired");
        personal.findViewById(R.id.txt_activity_personal_save).performClick();
        AppDriver.settle();
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        assertFalse(personal.isFinishing());
        // Restores the real token so the second save goes through.
        AuthCore.instance().getAuthInfo().setAccessToken(token);

        personal.findViewById(R.id.txt_activity_personal_save).performClick();
        AppDriver.settle();
        // A successful save closes the personal page.
        assertTrue(personal.isFinishing());
        UserInfoDTO me = AuthCore.instance().getAuthInfo().getUserInfoDTO();
        assertEquals("小李", me.getNick());
        assertTrue(me.getAvatarURL().startsWith(ConfigureContants.FILE_PREFIX + "/files/"));
        String info = ((TextView) main.findViewById(R.id.txt_userinfofragment_baseinfo)).getText().toString();
        // The info line joins height, weight and location with tabs, then two tabs before the
        // income and two before the marriage status: 170cm, 55kg, "北京市海淀区", 15.0万元, "已婚".
        assertEquals("170cm\t55kg\t北京市海淀区\t\t15.0万元\t\t已婚", info);
        // Tapping the tab again refreshes the header with the saved nick and location.
        main.findViewById(R.id.LinLayout_self).performClick();
        AppDriver.settle();
        String header = AppDriver.screenText(main);
        assertTrue(header, header.contains("小李") && header.contains("北京市海淀区"));
        assertEquals(R.drawable.sex_woman, shadowOf(((ImageView) main.findViewById(
                R.id.img_activity_fragment_user_info_sex)).getDrawable()).getCreatedFromResId());
    }

    /**
     * A refused save must leave the avatar saved earlier from my page unchanged.
     */
    @Test
    public void aSaveTheServerRefusesKeepsTheScreenAndTheAvatar() throws Exception {
        SlqActivity main = myPage();
        choose(main, R.id.img_activity_fragment_user_info_new_head_icon, 0);
        answer(main, new Intent().setData(Uri.fromFile(image("avatar.jpg"))));
        String avatar = AuthCore.instance().getAuthInfo().getUserInfoDTO().getAvatarURL();
        StubServer.addBalance(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid(), 100);
        pull(main);
        main.findViewById(R.id.btn_userinfofragment_baseinfo_change).performClick();
        AppDriver.settle();
        Activity personal = AppDriver.next(main);
        type(personal, R.id.rel_profile_nick_txt, "小周");
        AuthCore.instance().getAuthInfo().setAccessToken("expired");
        personal.findViewById(R.id.txt_activity_personal_save).performClick();
        AppDriver.settle();
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        assertFalse(personal.isFinishing());
        // The failed save did not touch the stored avatar.
        assertEquals(avatar, AuthCore.instance().getAuthInfo().getUserInfoDTO().getAvatarURL());
    }

    @Test
    public void aPickedFileThatIsNoImageIsNotUploaded() throws Exception {
        SlqActivity main = myPage();
        File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes("UTF-8"));
        choose(main, R.id.img_activity_fragment_user_info_new_head_icon, 0);
        answer(main, new Intent().setData(Uri.fromFile(notes)));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertNull(AuthCore.instance().getAuthInfo().getUserInfoDTO().getAvatarURL());
    }

    /**
     * A 1600x1200 pick must be stored at a size that fits the test device's screen.
     */
    @Test
    public void aLargePickedPhotoIsUploadedDownsampled() throws Exception {
        SlqActivity main = myPage();
        choose(main, R.id.img_activity_fragment_user_info_new_head_icon, 0);
        answer(main, new Intent().setData(Uri.fromFile(image("large.jpg", 1600, 1200))));
        BitmapFactory.Options uploaded = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the stored image's width and height, fetched from its
        // avatar URL.
        uploaded.inJustDecodeBounds = true;
        InputStream in = new URL(AuthCore.instance().getAuthInfo().getUserInfoDTO().getAvatarURL()).openStream();
        BitmapFactory.decodeStream(in, null, uploaded);
        in.close();
        DisplayMetrics screen = main.getResources().getDisplayMetrics();
        assertTrue("fits the screen: " + uploaded.outWidth + "x" + uploaded.outHeight, uploaded.outWidth > 0
                && uploaded.outWidth <= screen.widthPixels && uploaded.outHeight <= screen.heightPixels);
    }

    @Test
    public void aPictureThatCannotBeReadIsNotUploaded() throws Exception {
        SlqActivity main = myPage();
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.jpg");
        Files.write(broken.toPath(), "not a picture".getBytes("UTF-8"));
        Uri gone = Uri.parse("content://media/external/images/media/7");   // deleted from the album meanwhile
        // The cursor has the DATA column but no rows, so resolving the gone URI yields no file
        // path.
        RoboCursor noRow = new RoboCursor();
        noRow.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        shadowOf(main.getContentResolver()).setCursor(gone, noRow);
        // album: a broken file, a photo that is gone; camera: an answer without a picture
        Intent[] answers = {new Intent().setData(Uri.fromFile(broken)), new Intent().setData(gone), new Intent()};
        // Album row 0 for the first two answers, camera row 1 for the last.
        int[] rows = {0, 0, 1};
        for (int i = 0; i < answers.length; i++) {
            // Clears toasts so each answer is judged by its own toast.
            ShadowToast.reset();
            choose(main, R.id.img_activity_fragment_user_info_new_head_icon, rows[i]);
            answer(main, answers[i]);
            assertEquals("answer " + i, "上传失败", ShadowToast.getTextOfLatestToast());
        }
        // None of the three failures stored an avatar.
        assertNull(AuthCore.instance().getAuthInfo().getUserInfoDTO().getAvatarURL());
    }

    // ---------------------------------------------------------------- helpers

    /** My page after a dating of mine passed review and a pull to refresh: album, video, info, wallet. */
    private static SlqActivity myPageWithDating() throws Exception {
        // The dating is published straight through HttpEngine as the current user: type "2",
        // denomination 300, publish type Accept.
        SlqActivity main = myPage();
        DatingDTO dating = new DatingDTO();
        dating.setDatingType("2");
        dating.setDenomination(300L);
        dating.setPublishType(DatingType.Accept.getCode());
        PublishDatingRequest publish = new PublishDatingRequest();
        publish.setDating(dating);
        new HttpEngine<PublishDatingRequest, PublishDatingResponse>().syncRequest(publish, PublishDatingResponse.class);
        pull(main);
        // After the refresh the pager holds four pages.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewpager_userFragment_fragment)).getAdapter().getCount());
        return main;
    }

    private static void record(Dialog rec, int seconds) throws Exception {
        // Non-empty default content, so a take recorded through this overload decodes.
        record(rec, seconds, "#!AMR\n");
    }

    /** Holds the record button for {@code seconds}; the microphone writes {@code sound} to the file the dialog records to. */
    private static void record(Dialog rec, int seconds, String sound) throws Exception {
        View button = rec.findViewById(R.id.txt_dialog_audio_rec_touch_for_rec);
        long t = SystemClock.uptimeMillis();
        // Presses the record button and keeps it held.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Writes the take while the button is held, to the path the recording dialog uses.
        Files.write(new File(Environment.getExternalStorageDirectory(), "temp_current.amr").toPath(),
                sound.getBytes("UTF-8"));
        // Passes seconds * 1000 + 50 ms, for example 2050 for 2, so the hold runs past the last
        // whole second before release.
        AppDriver.passTime(seconds * 1000L + 50);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.settle();
    }

    /** The camera writes {@code content} where the last video request asked and returns. */
    private static void film(Activity a, String content) throws Exception {
        // Settles first so the camera request is recorded before it is read.
        AppDriver.settle();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The app names the output file in EXTRA_OUTPUT; the test writes the take there, since the
        // result intent carries nothing.
        Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), content.getBytes("UTF-8"));
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        AppDriver.settle();
    }

    /** Taps a row of the personal page and types {@code text} into its input dialog. */
    private static void type(Activity a, int rowId, String text) {
        a.findViewById(rowId).performClick();
        AppDriver.settle();
        // The input dialog's view is the EditText the text is typed into.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    /** The image loader has loaded an image whose address contains {@code part} for display. */
    private static boolean shown(String part) {
        // Cache keys contain the image address, so a substring such as "/photo.jpg" matches a
        // local file that was shown.
        for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
            if (key.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks up to 100 times, sleeping 50 ms and settling after each miss, so it waits about 5 s
     * before the assertion fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        boolean ok = false;
        for (int i = 0; i < 100 && !(ok = done.getAsBoolean()); i++) {
            SystemClock.sleep(50);
            AppDriver.settle();
        }
        assertTrue(ok);
    }

    /** First start through the guide to the main screen, then the tab "我". */
    private static SlqActivity myPage() {
        // enterMain passes through the guide and returns the main screen.
        SlqActivity main = (SlqActivity) AppDriver.enterMain();
        main.findViewById(R.id.LinLayout_self).performClick();
        AppDriver.settle();
        return main;
    }

    /** Taps a view that opens the album/camera sheet and picks row {@code row}. */
    private static void choose(Activity a, int viewId, int row) {
        // The tapped view must open the album/camera sheet; the test reads it as the latest alert
        // dialog.
        a.findViewById(viewId).performClick();
        AppDriver.settle();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) sheet.findViewById(R.id.list_view_dialog_personal_info_change);
        list.performItemClick(null, row, 0);
        AppDriver.settle();
    }

    /** The album or camera answers the last request of {@code a} with {@code data}. */
    private static void answer(Activity a, Intent data) {
        // Answers the oldest pending start-for-result, so it must follow the choose call that
        // started the request.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
        AppDriver.settle();
    }

    /** Pulls my page down from the top and lets it go. */
    private static void pull(Activity a) {
        // Touches down at y 10, drags through 60 to 600 and releases at 600: a 590 px pull from
        // the top.
        View v = a.findViewById(R.id.scroll_activity_fragment_user_info_new_refresh);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 20, e[1], 0));
        }
        AppDriver.settle();
    }

    /** A JPEG file made on the device's storage, as the album would hold it. */
    private static File image(String name) throws Exception {
        // Defaults to a small 40x30 picture.
        return image(name, 40, 30);
    }

    private static File image(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Writes a real JPEG at quality 90, so the app can decode it like an album photo.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
