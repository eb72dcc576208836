/*
 * Converts each incoming notification to a NotifyEO and, when it carries a non-empty notify id,
 * passes the original to a processor chosen by its type code. The private constructor registers
 * LetterProcessor under the Letter code and OtherProcessor under the fallback key PROCESSOR_OTHER.
 * instance() builds the singleton lazily on first use.
 */
package com.ixvelio.slq.core.notify;

import android.util.Log;

import com.ixvelio.slq.core.notify.enums.NotifyType;
import com.ixvelio.slq.core.notify.model.INotify;
import com.ixvelio.slq.core.notify.processor.INotifyProcessor;
import com.ixvelio.slq.core.notify.processor.impl.LetterProcessor;
import com.ixvelio.slq.core.notify.processor.impl.OtherProcessor;
import com.ixvelio.slq.data.eo.NotifyEO;
import com.ixvelio.slq.data.utils.TransUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知中心
 */
public class NotifyCore {
	public static final String NOTIFY_TAG = "==Notify Core==";

	private static NotifyCore instance;
	// 处理器集合
	private Map<String, INotifyProcessor> processorMap = new HashMap<String, INotifyProcessor>();

	public void handleNotify(INotify source) {
		NotifyEO notifyEO = TransUtils.Transform(source,
				NotifyEO.class);
		// A null or empty id drops the notification without calling any processor.
		if (notifyEO.getNotifyId() != null
				&& !"".equals(notifyEO.getNotifyId())) {

			Log.i(NOTIFY_TAG, "开始分发通知处理器");
			Log.i(NOTIFY_TAG, "Notify_Type:" + source.getNotifyTypeCode());
			// Keys are the type code as a string; any code other than Letter misses and falls back
			// to OtherProcessor.
			INotifyProcessor processor = processorMap.get(
					String.valueOf(source.getNotifyTypeCode()));
			if (processor == null)// 没有取到处理器,则取默认处理器
				processor = processorMap
						.get("PROCESSOR_OTHER");
			processor.process(source);
		}
	}

	private NotifyCore() {
		processorMap.put(String.valueOf(NotifyType.Letter.getCode()),
				new LetterProcessor());
		processorMap.put(
				"PROCESSOR_OTHER",
				new OtherProcessor());
	}

	public static NotifyCore instance() {
		if (instance == null) {
			synchronized (NotifyCore.class) {
				instance = new NotifyCore();
			}
		}
		return instance;
	}
}
