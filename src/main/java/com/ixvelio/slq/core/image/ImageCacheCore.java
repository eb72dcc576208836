/*
 * Configures the Universal Image Loader singleton once, in the private constructor that the first
 * instance() call runs, and then offers display and scroll-pause helpers that use that loader. The
 * configuration caches images in memory and on disk, in the app's own cache directory named
 * "data". Images are decoded as RGB_565 with exact stretching. Downloads run on one thread, newest
 * request first, with a 5 s connect timeout and an 8 s read timeout. Both helpers call
 * ImageLoader.getInstance(), so they depend on the init done when instance() first built this
 * object.
 */
package com.ixvelio.slq.core.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.view.ui.GmSlqApplication;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片缓存中心
 */
public class ImageCacheCore {
	private static ImageCacheCore instance;
	private static DisplayImageOptions options;
	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * 处理资源文件加载
	 * 
	 * @param url
	 * @param view
	 */
	public void handlerCache(String url, View view) {
		// A null view is ignored; any non-null view is cast to ImageView, so passing another View
		// type throws ClassCastException.
		if (view != null) {
			ImageLoader.getInstance().displayImage(url, (ImageView) view);
		}
	}

	public void setFlingMode(View view) {
		// Only a ListView gets the listener; the arguments false and true keep images loading
		// during a normal scroll and pause loading during a fling.
		if (view instanceof ListView) {
			((ListView) view).setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		}
	}

	/**
	 * 初始化
	 */
	private ImageCacheCore() {
		// 设置全局参数
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.showImageOnFail(null).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Get a directory on the external storage for use our cache files.
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				GmSlqApplication.getContext(), "data");

		// A pool of one thread at NORM_PRIORITY - 2 (3) runs the downloads, and LIFO order serves
		// the most recently requested image first, such as the rows a list has just scrolled to.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				GmSlqApplication.getContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()).threadPoolSize(1)
				.memoryCache(new LruMemoryCache(1024 * 1024))
				.memoryCacheSize(1024 * 1024)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(400)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(options)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.imageDownloader(new BaseImageDownloader(GmSlqApplication.getContext(), 5 * 1000, 8 * 1000))
				.build();

		// Must run before any displayImage call on the shared loader.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 获取单例的ImageCacheCore。
	 * 
	 * @return instance
	 */
	public static ImageCacheCore instance() {
		// The first call builds the instance, and with it the global loader configuration; later
		// calls return the stored object.
		if (instance == null) {
			synchronized (AppCore.class) {
				instance = new ImageCacheCore();
			}
		}
		return instance;
	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading, then records the URI
	 * so that later loads of the same URI show without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every listener and every loader thread share one record of
		 * shown URIs for the life of the process; the shown code only adds to it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
