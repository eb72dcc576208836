/*
 * Shows a modal dialog that records a voice clip from the microphone while the record label is
 * held, then lets the user replay it, record it again, or upload it. Pressing the label starts a
 * MediaRecorder that writes AMR-NB into one fixed file on external storage. Two Handler loops run
 * alongside it: one adds a second to the counter each second, and one reads the amplitude every
 * 200 ms to swap the level icon. Releasing the label stops both and switches to the play button,
 * which toggles a shared MediaPlayer on the same file. Upload reads the file's length and sends it
 * on an AsyncTask behind a progress dialog; a "200" reply updates the stored user info, closes the
 * dialog and notifies the listener.
 */
package com.ixvelio.slq.view.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.FileType;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.request.UploadRequest;
import com.ixvelio.slq.sdk.model.response.UploadResponse;

import java.io.File;
import java.io.IOException;

/**
 * @desc 音频录制对话框
 */

public class AudioRECDialog extends Dialog {

    private Context context;
    private TextView txtDialogAudioRecTouchForRec;
    private LinearLayout linDialogAudioRecAudioCreate;
    private TextView txtDialogAudioRecAgain;
    private TextView txtDialogAudioRecUpload;
    private ImageView imgDialogAudioRecPlay;
    private TextView txtDialogAudioRecTime;
    private ProgressDialog mProgressDialog;

    /** 录音的长度(秒) */
    private Long recTime = 0L;
    /**
     * Length of the take in milliseconds, as read by MediaPlayer just before upload.
     */
    private int waitForUploadRecTime = 0;

    /** 录音时间的显示 */
    private Handler handler = new Handler();
    /**
     * Ticks once a second while the label is held: it adds one to recTime, shows it out of 60, and
     * reschedules itself until ACTION_UP removes it. Example: after three ticks the label reads
     * "3/60''".
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            recTime = recTime + 1;
            txtDialogAudioRecTime.setText(String.valueOf(recTime.intValue())
                    + "/60''");
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Shared player for replay; playAudio replaces it with one bound to the recording, and the
     * click handler recreates it when isPlaying throws.
     */
    private MediaPlayer mediaPlayer;
    private boolean isPlaying = false;
    private UpLoadFinishListener finishListener;
    private ImageView imgDialogAudioRecAudioStrength;

    /**
     * Private, so instances come from Builder. The views must be found before restoreView runs,
     * because restoreView writes to them.
     */
    private AudioRECDialog(Context context) {

        super(context, R.style.AudioDialogStyle);

        this.context = context;
        View mContentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_audio_rec, null);
        setContentView(mContentView);
        initView(mContentView);
        restoreView();
        mediaPlayer = new MediaPlayer();
    }

    private void initView(View view) {
        txtDialogAudioRecTouchForRec = (TextView) view
                .findViewById(R.id.txt_dialog_audio_rec_touch_for_rec);
        // 触摸事件
        txtDialogAudioRecTouchForRec.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Log.i("==AudioREC==", "触摸响应: 按下");
                    // The counter is reset before the first tick is scheduled, so each press
                    // counts from zero, and the first tick lands one second later.
                    recTime = 0L;
                    handler.postDelayed(runnable, 1000);
                    if (recTime < 60) {
                        startRecord(); // 开始录制
                    } else {
                        handler.removeCallbacks(runnable);
                        stopRecord(); // 停止录制
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    Log.i("==AudioREC==", "触摸响应: 松开");
                    // Shows the final whole-second count without the "/60" suffix.
                    txtDialogAudioRecTime.setText(String.valueOf(recTime) + "''");
                    // The counter is stopped here so no later tick overwrites the final time.
                    handler.removeCallbacks(runnable);
                    // A recording that failed to start keeps the record button.
                    if (mediaRecorder == null) {
                        restoreView();
                        break;
                    }
                    // The play view is shown before stopping; stopRecord releases the recorder
                    // even when stop itself throws.
                    playView();
                    stopRecord(); // 停止录制
                    break;
                }
                }
                // The event is not consumed, so the label's own touch handling still runs.
                return false;
            }
        });

        imgDialogAudioRecPlay = (ImageView) view
                .findViewById(R.id.img_dialog_audio_rec_play);
        imgDialogAudioRecPlay.setOnClickListener(audiRECDialogClickListener);
        linDialogAudioRecAudioCreate = (LinearLayout) view
                .findViewById(R.id.lin_dialog_audio_rec_audio_create);
        txtDialogAudioRecAgain = (TextView) view
                .findViewById(R.id.txt_dialog_audio_rec_again);
        txtDialogAudioRecAgain.setOnClickListener(audiRECDialogClickListener);
        txtDialogAudioRecUpload = (TextView) view
                .findViewById(R.id.txt_dialog_audio_rec_upload);
        txtDialogAudioRecUpload.setOnClickListener(audiRECDialogClickListener);
        imgDialogAudioRecAudioStrength = (ImageView) view
                .findViewById(R.id.img_dialog_audio_rec_audio_strength);
        txtDialogAudioRecTime = (TextView) view
                .findViewById(R.id.txt_dialog_audio_rec_time);
    }

    /**
     * @desc 录音完成显示
     */
    private void playView() {
        txtDialogAudioRecTouchForRec.setVisibility(View.GONE);
        imgDialogAudioRecPlay.setVisibility(View.VISIBLE);
        linDialogAudioRecAudioCreate.setVisibility(View.GONE);
    }

    /**
     * @desc 恢复初始状态
     */
    private void restoreView() {
        txtDialogAudioRecTime.setText("");
        txtDialogAudioRecTouchForRec.setVisibility(View.VISIBLE);
        imgDialogAudioRecPlay.setVisibility(View.GONE);
        linDialogAudioRecAudioCreate.setVisibility(View.VISIBLE);
    }

    public void setUpLoadFinishListener(UpLoadFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Non-null only between a successful start and stopRecord; ACTION_UP and updateMicStatus test
     * it for null to tell whether a take is in progress.
     */
    MediaRecorder mediaRecorder;

    @SuppressLint("SimpleDateFormat")
    private void startRecord() {
        // A new recorder is made for each press; source, format and encoder are set before the
        // output file and prepare, the order MediaRecorder requires.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // Every take reuses the same path, so a new recording overwrites the previous one.
        File out = new File(recordName);
        if (!out.exists()) {
            try {
                out.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mediaRecorder.setOutputFile(recordName);
        try {
            mediaRecorder.prepare();
            // The level meter starts only after start succeeds. A failed prepare or start (e.g.
            // the microphone is busy) releases the recorder and deletes the file, so neither
            // playback nor upload gets a stale or empty take.
            mediaRecorder.start();
            updateMicStatus();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            out.delete();
            ToastSingle.show("录音失败");
        }
    }

    /**
     * Called only with a live recorder. If stop throws (MediaRecorder does so when it received no
     * valid data), the method returns early, but finally still releases the recorder and clears
     * the field, and that also ends the level-meter loop.
     */
    private void stopRecord() {
        try {
            mediaRecorder.stop();
        } catch (RuntimeException stopException) {
            return;
        } finally {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /** 录音文件名 */
    private String recordName = Environment.getExternalStorageDirectory()
            + "/temp_current.amr";
    /**
     * Divisor that scales raw amplitude before converting it to decibels.
     */
    private int BASE = 400;
    private final Handler micStatusHandler = new Handler();
    /**
     * Delay in milliseconds between level-meter updates.
     */
    private int SPACE = 200;
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * 更新话筒状态
     */
    private void updateMicStatus() {
        if (mediaRecorder != null) {
            // getMaxAmplitude gives the peak since the previous call, and integer division
            // truncates it. Example: 4000 / 400 = 10, 20·log10(10) = 20 dB, 20 / 10 = 2, so mic_3
            // is shown.
            int ratio = mediaRecorder.getMaxAmplitude() / BASE;
            int db = 0; // 分贝
            // A ratio of 0 or 1 keeps 0 dB, so the log is never taken of zero, and quiet input
            // shows mic_1.
            if (ratio > 1)
                db = (int) (20 * Math.log10(ratio));
            System.out.println("分贝值：" + db + "     " + Math.log10(ratio));
            // Each 10 dB step selects the next of five icons; 40 dB and above all show mic_5.
            int currentRatio = db / 10;

            switch (currentRatio) {
                case 0:
                    imgDialogAudioRecAudioStrength.setImageResource(R.drawable.mic_1);
                    break;

                case 1:
                    imgDialogAudioRecAudioStrength.setImageResource(R.drawable.mic_2);
                    break;

                case 2:
                    imgDialogAudioRecAudioStrength.setImageResource(R.drawable.mic_3);
                    break;

                case 3:
                    imgDialogAudioRecAudioStrength.setImageResource(R.drawable.mic_4);
                    break;

                case 4:
                    imgDialogAudioRecAudioStrength.setImageResource(R.drawable.mic_5);
                    break;

                default:
                    imgDialogAudioRecAudioStrength.setImageResource(R.drawable.mic_5);
                    break;
            }

            // The method reschedules itself only while a recorder exists; once stopRecord clears
            // the field, the next call does nothing and the loop ends.
            micStatusHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    private View.OnClickListener audiRECDialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.img_dialog_audio_rec_play:
                // 播放录音
                isPlaying = false;
                try {
                    // If the current player's state makes isPlaying throw IllegalStateException, a
                    // fresh player replaces it and isPlaying stays false, so the tap goes on to
                    // playback.
                    isPlaying = mediaPlayer.isPlaying();
                } catch (IllegalStateException e) {
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                }
                if (mediaPlayer != null && isPlaying) {
                    stopAudio();
                } else {
                    playAudio(recordName);
                }

                break;
            case R.id.txt_dialog_audio_rec_again:
                // 重新录制
                isPlaying = false;
                try {
                    isPlaying = mediaPlayer.isPlaying();
                } catch (IllegalStateException e) {
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                }

                if (mediaPlayer != null && isPlaying) {
                    stopAudio();
                }
                // Only the view is reset; the old file stays until the next press overwrites it.
                restoreView();
                break;
            case R.id.txt_dialog_audio_rec_upload:
                // 上传
                MediaPlayer recorded = MediaPlayer.create(context, Uri.parse(recordName));
                // create() gives null for a missing or empty recording: nothing to upload.
                if (recorded == null) {
                    break;
                }
                // getDuration is in milliseconds; 4500 becomes 4 at the integer division below.
                waitForUploadRecTime = recorded.getDuration();
                // This player only reads the length and is released at once.
                recorded.release();
                Log.i("----AudioRECDialog----", "录音时长："
                        + String.valueOf(waitForUploadRecTime));

                UploadRequest request = new UploadRequest();
                request.setType(FileType.AuthAudio);
                request.setFilePathString(recordName);
                request.setDuration((long) (waitForUploadRecTime / 1000)); // 时长换算为秒
                // The upload runs off the UI thread; its outcome is handled in onPostExecute.
                upLoadAudioAsynTask task = new upLoadAudioAsynTask();
                task.execute(request);

                break;
            default:
                break;
            }

        }
    };

    /**
     * 播放音频
     */
    public void playAudio(String fileName) {

        imgDialogAudioRecPlay.setImageResource(R.drawable.stop);
        try {
            // The old player is reset and then replaced by one that create() has already prepared,
            // so start can follow directly.
            mediaPlayer.reset();
            mediaPlayer = MediaPlayer
                    .create(context, Uri.parse(fileName));

            mediaPlayer.start();
            // The listener is set after start; on completion it releases that player and restores
            // the play icon.
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                            imgDialogAudioRecPlay
                                    .setImageResource(R.drawable.play_big);
                        }

                    });

        } catch (Exception e) {
            // create() gives null for a missing or empty recording. A new player keeps the next
            // tap working.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            imgDialogAudioRecPlay.setImageResource(R.drawable.play_big);
        }
    }

    /**
     * 停止播放音频
     */
    public void stopAudio() {
        // The icon is switched back first, then the player is stopped and released.
        imgDialogAudioRecPlay.setImageResource(R.drawable.play_big);
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    /**
     * 数据的异步上传
     */
    class upLoadAudioAsynTask extends
            AsyncTask<UploadRequest, Integer, UploadResponse> {

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the background work; onPostExecute dismisses it
            // whether or not the upload succeeds.
            mProgressDialog = ProgressDialog.show(context, "", "正在请求网络...");

            super.onPreExecute();
        }

        @Override
        protected UploadResponse doInBackground(UploadRequest... params) {

            UploadResponse response = null;
            // Runs on the background thread. An HttpEngineException is printed and null is
            // returned, which onPostExecute treats as failure.
            HttpEngine<UploadRequest, UploadResponse> httpEngine = new HttpEngine<UploadRequest, UploadResponse>();

            try {
                response = httpEngine.syncRequest(params[0],
                        UploadResponse.class);

            } catch (HttpEngineException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(UploadResponse result) {
            super.onPostExecute(result);
            // 无论上传成功与否都关闭进度框
            mProgressDialog.dismiss();
            // Only the string code "200" counts as success. On any other result the recording
            // dialog stays open with no message, so the user can try again.
            if (result != null && ("200").equals(result.getCode())) {
                // Stores the returned audio URL with FILE_PREFIX and the duration in the current
                // user info, then saves it back through logined.
                SLQAuthInfoImpl authInfoImpl = AuthCore.instance().getAuthInfo();
                authInfoImpl.getUserInfoDTO().setAuthAudioURL(
                        ConfigureContants.FILE_PREFIX
                        + result.getUser().getAuthAudioURL());
                authInfoImpl.getUserInfoDTO().setAudioDuration(
                        result.getUser().getAudioDuration());
                AuthCore.instance().logined(authInfoImpl);

                // The dialog is dismissed before the listener runs, so the caller sees it closed.
                dismiss();
                if (finishListener != null) {
                    finishListener.handlerFinish();
                }
            }

        }
    }

    /**
     * Carries only the context to the private constructor.
     */
    public static class Builder {

        private Context context;
        private String audioPath;

        public Builder(Context context) {
            this.context = context;
        }

        public AudioRECDialog build() {
            return new AudioRECDialog(context);
        }

    }

    /**
     * Called after a successful upload, once the dialog has been dismissed.
     */
    public interface UpLoadFinishListener {
        public void handlerFinish();
    }
}
