/*
 * Keeps one long-poll HTTP GET to HttpConstants.API_URL_POLL open on a dedicated thread, reads the
 * response byte by byte and splits it into JSON objects by brace depth, parsing each one as a
 * NotifyDTO. A logout notice broadcasts KICK_NOTIFY. Any other notice goes to NotifyCore on
 * ThreadPoolEngine, and a funds notice also refetches the user's own info and then broadcasts
 * FUND_CHANGE_NOTIFY. initComet starts the thread only when none is alive, and killComet
 * disconnects and interrupts it. lockObject guards both of them and instance(), while conn is
 * shared between the comet thread and killComet.
 */
package com.ixvelio.slq.core.notify;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.common.DeviceHelper;
import com.ixvelio.slq.common.utils.MobclickAgentUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.core.notify.enums.NotifyType;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.NotifyDTO;
import com.ixvelio.slq.sdk.utils.HttpConstants;
import com.ixvelio.slq.view.ui.GmSlqApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CometCore {
	public static String TAG = "----CometCore---";
	private static CometCore instance;
	/**
	 * Non-null only while a poll is open; canStartComet requires it to be null, and both the
	 * finally block and killComet reset it.
	 */
	private HttpURLConnection conn = null;
	private Thread cometThread = null;
	private NotifyDTO notifyDTO;

	private static Object lockObject = new Object();

	private CometCore() {
	}

	public static CometCore instance() {
		synchronized (lockObject) {
			if (instance == null) {
				instance = new CometCore();
			}
		}
		return instance;
	}

	/**
	 * 开始Comet线程
	 */
	public void initComet() {

		try {
			synchronized (lockObject) {
				// A live thread is left alone, so repeated calls start no second poller; a
				// finished thread is replaced by a new one.
				if (cometThread == null || !cometThread.isAlive()) {

					// 开启连接comet线程
					cometThread = new Thread(cometRunnable);
					cometThread.setName("Comet Thread"); // 设置线程名字
					Log.i(TAG, "start cometThread");
					cometThread.start(); // 开始线程
				}
			}

		} catch (Exception e) {

			MobclickAgentUtils.reportAppErrorToMobcliAgent(
					GmSlqApplication.getContext(), e);
		}
	}

	/**
	 * comet线程方法实例
	 */
	private Runnable cometRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				connectComet();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 连接Comet
	 */
	private void connectComet() {
		// Each pass connects once; when the connection ends or fails, the loop retries after 30 s.
		while (!Thread.currentThread().isInterrupted()) {
			//判断是否能开启长连接
			if(!canStartComet()){
				Log.d(TAG, "不满足长连接连接条件");
				// Returning here ends the comet thread for good; polling resumes only if initComet
				// is called again.
				return;
			}
		
			try {
				Log.i("==CometCore==", "开启长连接----Ing");
				URL url = new URL(HttpConstants.API_URL_POLL);

				Log.d("[Comet URL]", HttpConstants.API_URL_POLL);

				conn = (HttpURLConnection) url.openConnection(); // 打开connection

				// 99999 ms is about 100 s for both connect and read, so a poll that stays silent
				// that long fails and is retried after the 30 s pause.
				conn.setConnectTimeout(99999);
				conn.setReadTimeout(99999);
				conn.setDoInput(true); // 允许输入
				conn.setDoOutput(false); // 不允许输出
				conn.setUseCaches(false); // 不允许缓存
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("X-Slq-DeviceId", DeviceHelper.getDeviceId());
			
				Log.i("====CometCore====",
						"长连接状态：" + String.valueOf(conn.getResponseCode()));
				// Any non-200 status skips reading and falls through to the finally block, which
				// waits 30 s before the next pass.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					Log.i("------------------------Comet Core----------------------",
							"长连接成功");
					InputStream is = conn.getInputStream();
					// Bytes before the first '{' are dropped. For {"a":{"b":1}} the depth goes 1,
					// 2, 1, 0, and the buffer is parsed at the final '}'. Comparing single bytes
					// works with UTF-8 because multibyte sequences never contain brace bytes, and
					// the buffer is decoded as a whole.
					int ch, braceDepth = 0;
					ByteArrayOutputStream jsonBuffer = new ByteArrayOutputStream();
					// 按花括号配对，从流中逐个截取完整的JSON通知
					while ((ch = is.read()) != -1) {

						char chAsc = (char) ch;

						if (chAsc == '{')
							braceDepth++;

						if (braceDepth > 0) {
							jsonBuffer.write(ch);
						}

						if (chAsc == '}') {
							braceDepth--;

							if (braceDepth == 0) {

								final String res = new String(jsonBuffer.toByteArray(),
										"UTF-8");
								// If the parsed notify type is null, intValue throws, and the
								// catch ends this connection, which is then retried after the 30 s
								// wait.
								notifyDTO = new Gson().fromJson(res, NotifyDTO.class);
								Log.d("CometCore", new Gson().toJson(notifyDTO));
								if (notifyDTO.getNotifyType().intValue() == NotifyType.Logout
										.getCode()) {
									// 账号被踢出
									GmSlqApplication
											.getContext()
											.sendBroadcast(
													new Intent("KICK_NOTIFY"));

								} else {
									// 判断通知类型是否是资金信息更变的通知，如果是则重新拉取用户信息
									if (notifyDTO.getNotifyType().intValue() == NotifyType.Funds
											.getCode()) {
										Log.i(TAG, "通过长连接接收到资金变更的通知-----"
												+ "重新拉取个人信息并发送资金变更的通知");
										ThreadPoolEngine.getInstance().submit(
												new CustomRunnable() {
													@Override
													public void run() {
														try {
															RequestUtils
																	.getSelfInfo();
															GmSlqApplication
																	.getContext()
																	.sendBroadcast(
																			new Intent(
																					"FUND_CHANGE_NOTIFY"));
														} catch (HttpEngineException e) {
															e.printStackTrace();
														}

													}

												});

									}
									// Copied into a final local because the next parsed
									// notification overwrites the notifyDTO field, possibly before
									// the pooled task runs.
									final NotifyDTO receivedNotify = notifyDTO;
									ThreadPoolEngine.getInstance().submit(
											new CustomRunnable() {
												@Override
												public void run() {
													// 开始处理通知
													try {
														Log.i("==开始处理通知==", "Ing...");
														NotifyCore.instance()
																.handleNotify(
																		receivedNotify);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}

											});

								}

								// Clearing the buffer keeps the next notification from being
								// appended to this one.
								jsonBuffer.reset();
								continue;

							}
						}
					}
					Log.d("[Comet Core]", "Comet Completed");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 连接结束或失败，30秒后重新连接
				Log.d("------------------------Comet Core----------------------",
						"长连接失败:重新连接");
				// Disconnecting and nulling conn here is what lets canStartComet pass on the next
				// pass of the loop.
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
				try {
					Thread.sleep(30 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt(); // keeps the flag set, so the loop ends
				}
			}
		}
	}

	/**
	 * True only when no connection is open, the caller is the thread stored in cometThread and the
	 * network is reachable. connectComet checks this at the top of each pass, and from any other
	 * thread it returns false.
	 */
	public boolean canStartComet() {
		//线程排他
		return conn == null
				&& Thread.currentThread() == getCometThread()
				&& NetUtils.isNetWorkEnableWithoutToast(GmSlqApplication.getContext());
	}

	/**
	 * 断开连接并杀死Comet线程
	 */
	public void killComet() {

		try {
			synchronized (lockObject) {
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
				// cometThread is null until initComet has run, so calling this first throws
				// NullPointerException, which the catch only prints. An interrupt during or before
				// the 30 s sleep makes the sleep throw, and the restored flag ends the while loop.
				if (cometThread.isAlive()) {
					cometThread.interrupt();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Thread getCometThread() {
		return cometThread;
	}
}
