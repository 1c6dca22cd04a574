/*
 * Loads bitmaps by URL through three tiers: an LruCache sized in kilobytes, files kept by
 * ImageFileStore, and an HTTP download run on a pool of ten threads. loadImage first tries
 * loadCachedBitmap. On a miss it starts downloadAsync, unless the URL is already in loadingUrls,
 * which both marks URLs as started and counts download retries. Each download caches its result in
 * memory, posts it through a ListenerHandler so the listener runs on that handler's thread, and
 * then saves it to disk if disk caching was enabled at construction. release clears the memory
 * cache, stops the pool and clears the marks, leaving memoryCache and executor null.
 */
package com.velteren.common.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import com.velteren.common.util.LogUtils;
import com.velteren.common.util.StringUtil;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * 图片下载器<br>
 * <br>
 * 同步方法：<br>
 * public Bitmap loadCachedBitmap（String url） 从内存、本地加载Bitmap<br>
 * <br>
 * <br>
 * 异步线程池方法：<br>
 * public void loadImage(int imageWidth, int imageHeight, String url, ImageLoadListener listener) 先从本地、内存，若没有则异步下载Bitmap<br>
 * public void downloadAsync(final String url, final int width, final int height, ImageLoadListener listener) 异步下载Bitmap到内存<br>
 */
public class AsyncImageLoader {
	/**
	 * 回调接口
	 */
	public interface ImageLoadListener {
		/**
		 * 加载完的回调接口
		 * 
		 * @param bitmap
		 */
		public void onImageLoaded(Bitmap bitmap);
	}
	
	/**
	 * 异步加载
	 */
	private ExecutorService executor;

	/**
	 * 维护内存缓存
	 */
	private LruCache<String, Bitmap> memoryCache;

	/**
	 * 是否使用本地存储
	 */
	private boolean useDiskCache = true;
	
	/**
	 * 当前正在加载的图片地址
	 */
	private Hashtable<String, Integer> loadingUrls;

	/**
	 * Must run on a thread with a Looper only if callers rely on it; the handlers are made later,
	 * in loadImage and downloadAsync, on the thread that calls them.
	 */
	public AsyncImageLoader(Context context) {
		
		// Disk caching is decided once here: it is on only when the storage root path is
		// non-empty.
		useDiskCache = StringUtil.isNotEmpty(LogUtils.getStorageRootPath(context));
		/*
		 * 最大内存值
		 */
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
		/*
		 * 内存缓存数量
		 */
		int cacheSize = memClass / 8;
		// The limit and sizeOf are both in KB. For example, a 256 MB max heap gives 262144 KB, so
		// the cache holds 32768 KB of bitmaps.
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			/**
			 * 按KB计算每个Bitmap的大小
			 */
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// A 100x100 ARGB_8888 bitmap has 400 row bytes, so 400*100/1024 = 39 KB. Bitmaps
				// under 1 KB count as 0 and do not use up the limit.
				return value.getRowBytes() * value.getHeight() / 1024;
			}
		};
		loadingUrls = new Hashtable<String, Integer>();
		// At most ten downloads run at once; further tasks wait in the pool's queue.
		executor = Executors.newFixedThreadPool(10);
	}

	/**
	 * 加载图片，内存或本地没有时异步下载
	 * 
	 * @param imageWidth
	 *            图片宽度 0表示原大小，大于0则按设置的进行缩放
	 * @param imageHeight
	 *            图片高度 0表示原大小，大于0则按设置的进行缩放
	 * @param url
	 * @param asyncImageLoaderListener
	 *            下载完成的监听
	 */
	public void loadImage(int imageWidth, int imageHeight, String url,
			ImageLoadListener asyncImageLoaderListener) {
		// A hit still goes through a Handler, so the listener is called later from the message
		// queue, not inside this call. The handler is bound to the calling thread's Looper, so
		// this must be called from a thread that has one.
		Bitmap bitmap = loadCachedBitmap(url);
		if (bitmap != null) {
			/*
			 * 已经存在内存当中，直接回调监听的接口
			 */
			ListenerHandler handler = new ListenerHandler(
					asyncImageLoaderListener);
			Message msgMessage = handler.obtainMessage();
			msgMessage.obj = bitmap;
			handler.sendMessage(msgMessage);
		} else {
			/*
			 * 判断有没有加载过
			 */
			if (!this.getLoadingMarks().containsKey(url)) {
				// A URL already marked gets no new download, and this listener is never called for
				// it. Marks are removed only by clearLoadingMarks, not when a download ends.
				downloadAsync(url, imageWidth, imageHeight, asyncImageLoaderListener);
			}
		}
	}

	/**
	 * 缓存bitmap
	 * 
	 * @param key
	 * @param bitmap
	 */
	private void cacheBitmap(String key, Bitmap bitmap) {
		LruCache<String, Bitmap> cache = memoryCache;
		// A key already present keeps its first bitmap, and a null bitmap is never stored.
		if (cache != null && cache.get(key) == null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}

	/**
	 * 得到缓存的bitmap
	 * 
	 * @param key
	 * @return
	 */
	private Bitmap getCachedBitmap(String key) {
		Bitmap bitmap = null;
		if (memoryCache != null) {
			bitmap = memoryCache.get(key);
		}
		return bitmap;
	}

	/**
	 * 异步下载图片
	 * 
	 * @param url
	 * @param width
	 *            图片宽度 0表示原大小，大于0则按设置的进行缩放
	 * @param height
	 *            图片高度 0表示原大小，大于0则按设置的进行缩放
	 * @param asyncImageLoaderListener
	 *            下载完成的监听
	 */
	public void downloadAsync(final String url, final int width,
			final int height,
			final ImageLoadListener asyncImageLoaderListener) {
		// 创建一个Handler，用于处理监听回调
		final ListenerHandler handler = new ListenerHandler(
				asyncImageLoaderListener);

		// 创建线程 处理下载任务
		Runnable runnable = new Runnable() {
			// Runs on a pool thread. The retry count in loadingUrls is read and updated inside
			// downloadBitmap.
			@Override
			public void run() {
				// 下载bitmap
				Bitmap bitmap = downloadBitmap(url, width, height);
				// Does nothing when the download failed, so a failed URL is fetched again only
				// after its mark is cleared.
				cacheBitmap(url, bitmap);
				LogUtils.printLog("Bitmap已加入缓存bitmap != null?"
						+ (bitmap != null));
				// 使用handler发消息，在主线程进行回调
				Message msg = handler.obtainMessage();
				// On failure the listener receives null, so it must handle a null bitmap.
				msg.obj = bitmap;
				handler.sendMessage(msg);
				// The file is written after the callback is posted. A null bitmap writes nothing,
				// because writeBitmap returns false on null.
				if (useDiskCache) {
					// 将图片存储到本地
					ImageFileStore.saveImage(url, bitmap);
				}
			}
		};

		// The mark starts at 0 before the task is queued, so a second loadImage for this URL is
		// ignored and downloadBitmap can count retries from 0.
		loadingUrls.put(url, 0);

		// 提交任务给线程池
		executor.execute(runnable);
	}

	/**
	 * 先从内存缓存，再从本地加载bitmap
	 * 
	 * @param url
	 * 
	 * @return 加载的Bitmap，没有则为null
	 */
	public Bitmap loadCachedBitmap(String url) {
		Bitmap bitmap = null;
		if (!StringUtil.isEmpty(url)) {
			String fileName = ImageFileStore.getFileName(url).toLowerCase();
			String suffixFileName = fileName + ".imgfile";
			if (getCachedBitmap(url) != null) {
				// 图片在内存缓存中有 则直接读取缓存
				bitmap = getCachedBitmap(url);
			} else {
				// Files exist only for png/jpg/jpeg names, since saveImage skips the rest.
				if (useDiskCache) {
					// 图片在本地有 则从本地读取并加入内存缓存
					if (ImageFileStore.fileExists(suffixFileName)
							&& ImageFileStore.getFileSize(suffixFileName) > 0L) {
						bitmap = ImageFileStore
								.readBitmap(suffixFileName);
						// A disk hit is promoted into memory so the next lookup skips file
						// decoding.
						cacheBitmap(url, bitmap);
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * 下载bitmap
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap downloadBitmap(String url, int width, int height) {
		Bitmap bitmap = null;

		// A new client is made per attempt and its connection manager is shut down in finally, so
		// no connections carry over between retries.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			httpClient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			// 取得HttpGet对象
			HttpGet httpPost = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Any status other than 200 leaves bitmap null and goes to the retry check below.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();

				// 二进制返回值，用于写入图片缓存
				byte[] byteIn = EntityUtils.toByteArray(entity);
				// 图片处理参数
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				// The first pass reads only outWidth/outHeight from the bytes, without allocating
				// pixels.
				bmpFactoryOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(byteIn, 0, byteIn.length,
						bmpFactoryOptions);

				// 动态生成宽高
				int heightRatio;
				int widthRatio;
				// Example: an 800x600 image with a 200x200 target gives heightRatio
				// ceil(600/200)=3 and widthRatio ceil(800/200)=4, so inSampleSize becomes 4.
				if (height == 0)
					heightRatio = 1;
				else
					heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight
							/ (float) height);
				if (width == 0)
					widthRatio = 1;
				else
					widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth
							/ (float) width);
				// Subsampling happens only when both ratios exceed 1. A target of 0 gives a ratio
				// of 1, and so does an image already within the target on one side; either way the
				// image decodes at full size.
				if (heightRatio > 1 && widthRatio > 1) {
					if (heightRatio > widthRatio) {
						bmpFactoryOptions.inSampleSize = heightRatio;
					} else {
						bmpFactoryOptions.inSampleSize = widthRatio;
					}
				}

				// The second pass decodes the pixels with the chosen sample size.
				bmpFactoryOptions.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeByteArray(byteIn, 0, byteIn.length,
						bmpFactoryOptions);
			}
		} catch (ClientProtocolException e) {
			// Every failure is only printed, and bitmap stays null for the retry check.
			e.printStackTrace();
		} catch (ConnectTimeoutException e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		
		// 图片超过两次不请求
		if(this.loadingUrls.get(url) != null){
			int times = this.loadingUrls.get(url);
			if(bitmap == null && times < 2){
				times ++;
				this.loadingUrls.put(url, times);
				bitmap = downloadBitmap(url, width, height);
			}
		}
		return bitmap;
	}

	/**
	 * 接受回调的Handler
	 */
	static class ListenerHandler extends Handler {
		/**
		 * Set once by the constructor. handleMessage calls it for every message without a null
		 * check.
		 */
		private ImageLoadListener listener;

		public ListenerHandler(ImageLoadListener listener) {
			this.listener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj holds the bitmap, or null when the download failed.
			listener.onImageLoaded((Bitmap) msg.obj);
		}

	}

	/**
	 * Lets marked URLs be loaded again and resets their retry counts.
	 */
	public void clearLoadingMarks() {
		if (this.loadingUrls != null) {
			this.loadingUrls.clear();
		}
	}

	/**
	 * shutdownNow interrupts running downloads and drops queued ones. Setting executor to null
	 * makes repeat calls do nothing.
	 */
	public synchronized void shutdownExecutor() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
	
	public void release(){
		clearMemoryCache();
		shutdownExecutor();
		clearLoadingMarks();
	}

	/**
	 * 清理内存缓存
	 */
	public void clearMemoryCache() {
		// Setting the field to null afterwards makes cacheBitmap a no-op and getCachedBitmap
		// return null.
		if (memoryCache != null) {
			if (memoryCache.size() > 0){
				memoryCache.evictAll();
			}
			memoryCache = null;
		}
	}

	/**
	 * @return the loadingUrls
	 */
	public Hashtable<String, Integer> getLoadingMarks() {
		// Returns the live table, so callers' changes affect which URLs loadImage skips.
		return loadingUrls;
	}

}
