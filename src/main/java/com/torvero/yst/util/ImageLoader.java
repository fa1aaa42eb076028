/*
 * Loads bitmaps into image views from one of three places, in order: an in-memory LRU cache, a
 * file in a local cache directory, or an HTTP download that is written to that file first.
 * Optionally it rounds the corners or crops to a circle before display. loadAndShowImage tags the
 * view with the URL and calls downloadImage. Disk and network work runs on a small thread pool,
 * and results return through a Handler to the thread that started the load. Each instance records
 * the URLs it cached so freeBmp can recycle and evict exactly those. A static key list prefixed
 * with the instance id is shared across instances.
 */
package com.torvero.yst.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader {

	/**
	 * Budgeted in bytes rather than entry count, because sizeOf below returns each bitmap's pixel
	 * byte count.
	 */
	private LruCache<String, Bitmap> memoryCache;

	/**
	 * Zero means no placeholder. Then empty URLs and failed loads clear the view instead, and
	 * getDefaultBitmap yields null.
	 */
	public int placeholderResId = 0;

	/**
	 * The constructor replaces this with the screen width when it can. The value is passed as the
	 * target size when decoding files.
	 */
	private int imageSize = 1280; // 加载图片的大小

	/**
	 * Checked before imageCircle in both decode paths, so a positive radius wins when both are
	 * set.
	 */
	private int imageRound = 0; // 圆角半径，大于0时生成圆角图片

	private boolean imageCircle;

	private boolean cacheImage = true; // 是否把图片缓存到内存

	private boolean saveToLocal = true; // 是否加载的图片保存在本地
	/**
	 * Only when true does addBitmapToMemoryCache also record a prefixed key in sTotalCacheKeys.
	 */
	private boolean useTotalCache = false;
	/**
	 * 所有ImageLoader实例共用的总缓存，sTotalCacheKeys就是存放总缓存的key。
	 */

	private static int instanceCount = 0;
	/**
	 * The value of instanceCount right after this instance's increment, so the first loader gets
	 * 1.
	 */
	private int instanceId = 0;
	/**
	 * Created by the first constructor and never reset, so later instances share the same
	 * synchronized list.
	 */
	private static List<String> sTotalCacheKeys;
	/**
	 * URLs this instance put into memoryCache, in insertion order; freeBmp walks and then clears
	 * it.
	 */
	private List<String> cacheUrls;
	private static final String KEY_SEPARATOR = "___";

	/**
	 * Each network fetch takes lock(url) before downloading and releases it with unlock(url) in a
	 * finally block.
	 */
	private final KeyLocker keyLock = new KeyLocker();
	/**
	 * Receives the decoded bitmap, the placeholder bitmap, or null when neither is available.
	 */
	public interface ImageLoadListener {
		public void onImageLoader(Bitmap bitmap);
	}

	Context context;

	private Bitmap defaultBitmap = null; // 默认位图

	public ImageLoader(Context context) {
		this.context = context;

		// 缓存图片占用内存总数为最大内存的 1/8
		int maxMemory = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory());
		// maxMemory was clamped to Integer.MAX_VALUE before the int cast. For example, a
		// 268435456-byte heap gives a 33554432-byte cache.
		int mCacheSize = maxMemory / 8;
		memoryCache = new LruCache<String, Bitmap>(mCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// For example, a bitmap with 2880 row bytes and 720 rows counts as 2073600 bytes
				// against the budget.
				return value.getRowBytes() * value.getHeight();
			}

		};
		cacheUrls = new ArrayList<String>();

		instanceCount++;
		Logger.info("Create new Image Index:" + instanceCount);

		instanceId = instanceCount;

		if (sTotalCacheKeys == null) {
			sTotalCacheKeys = Collections.synchronizedList(new ArrayList<String>());
		}

		try {
			// Throws ClassCastException when the context is not an Activity. The exception is
			// caught and handled, and imageSize stays 1280.
			imageSize = ScreenInfo.getInstance((Activity) context).getWidth();

		} catch (Exception e) {
			handleError(e);
		}
	}
	public void setImageSize(int size) {
		this.imageSize = size;
	}

	public void setImageRound(int size) {
		this.imageRound = size;
	}

	public void setImageCircle(boolean circle) {
		this.imageCircle = circle;
	}


	public void setCacheImage(boolean cache) {
		cacheImage = cache;
	}

	public void setSaveToLocal(boolean save) {
		this.saveToLocal = save;
	}

	public void setUseTotalCache(boolean value) {
		this.useTotalCache = value;
	}

	/**
	 * 取消加载任务，并释放本实例缓存的位图
	 */
	public synchronized void freeBmp() {
		// Stops the pool first so queued decodes do not start while their cached bitmaps are being
		// recycled.
		cancelTask();

		if (memoryCache != null) {
			try {
				logDebug("   freeBmp()>>Current Size=" + memoryCache.size()
						+ ",Total Size:" + sTotalCacheKeys.size());

				for (String item : cacheUrls) {
					logDebug("______Free Cache:" + item);

					Bitmap bitmap = memoryCache.get(item);

					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					memoryCache.remove(item);

					// Rebuilds the same prefixed key that addBitmapToMemoryCache stored.
					String key = instanceId + KEY_SEPARATOR + item;
					if (sTotalCacheKeys != null) {
						sTotalCacheKeys.contains(key);

						sTotalCacheKeys.remove(key);
					}

				}
				cacheUrls.clear();
				// The placeholder may have been cached under a failed URL and recycled above, so
				// dropping the reference makes getDefaultBitmap decode it again.
				defaultBitmap = null;
			} catch (Exception e) {
				Logger.error(e);
			}
		}

	}

	private ExecutorService threadPool = null;
	private static final int THREAD_COUNT = 3;

	/**
	 * Created lazily with three threads. After cancelTask nulls the field, the next call builds a
	 * fresh pool.
	 */
	public ExecutorService getThreadPool() {
		if (threadPool == null) {
			synchronized (ExecutorService.class) {
				if (threadPool == null) {
					threadPool = Executors.newFixedThreadPool(THREAD_COUNT);
				}
			}
		}
		return threadPool;
	}

	/**
	 * Does nothing when caching is off or the URL already has a live entry, so the first bitmap
	 * stored for a URL is kept.
	 */
	public synchronized void addBitmapToMemoryCache(String url, Bitmap bitmap) {
		if (cacheImage) {
			if (url != null && memoryCache.get(url) == null) {
				memoryCache.put(url, bitmap);
				// 针对每个ImageLoader会自行维护一个缓存KEY
				cacheUrls.add(url);
				if (useTotalCache) {
					sTotalCacheKeys.add(instanceId + KEY_SEPARATOR + url);
				}
			}

		}
	}

	/**
	 * Returns null for a null URL or a cache miss.
	 */
	public Bitmap getBitmapFromMemoryCache(String url) {
		Bitmap bitmap = null;
		if (url != null) {
			if (memoryCache.get(url) != null) {
				bitmap = memoryCache.get(url);

			}
		}
		return bitmap;
	}

	/**
	 * Decodes at imageSize, then applies the corner or circle transform, recycling the
	 * untransformed bitmap. Returns null when the path is not an existing regular file or decoding
	 * fails.
	 */
	private Bitmap loadLocalBitmap(String localFile) throws Exception {
		Bitmap bitmap = null;
		File file = new File(localFile);
		if (file.exists() && file.isFile()) {// 本地文件
			Bitmap o_bitmap = BitmapUtils.getBitmap(localFile, imageSize);
			if (o_bitmap != null) {
				if (imageRound > 0) {
					bitmap = BitmapUtil.getInstance().toRoundCorner(o_bitmap,
							imageRound);
					o_bitmap.recycle();

				} else if (imageCircle) {
					bitmap = BitmapUtil.getInstance().toCircle(o_bitmap);
					o_bitmap.recycle();

				} else {
					bitmap = o_bitmap;
				}

			}
		} else {
			Logger.error(localFile + " is not local file!");
		}

		return bitmap;

	}

	/**
	 * 加载列表里面可见的图片
	 * 
	 * @param view
	 * @param imageThumbUrls
	 *            图片缩小图片地址
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 */
	public void loadBitmaps(View view, String[] imageThumbUrls, int firstVisibleItem,
			int visibleItemCount) {
		// Covers indices firstVisibleItem up to, but not including, firstVisibleItem +
		// visibleItemCount. Any exception, such as an index past the array, is handled and ends
		// the loop.
		for (int p = firstVisibleItem; p < firstVisibleItem + visibleItemCount; p++) {
			try {
				String imageUrl = imageThumbUrls[p];

				// Finds the row view by the tag that loadAndShowImage sets to the URL.
				ImageView imageView = (ImageView) view.findViewWithTag(imageUrl);
				loadAndShowImage(imageUrl, imageView);
			} catch (Exception e) {
				handleError(e);
				break;
			}
		}
	}

	public void loadAndShowImage(final String imageUrl,
			final ImageView imageView) {
		loadAndShowImage(imageUrl, imageView, null);
	}

	public void loadAndShowImage(final String imageUrl,
			final ImageView imageView, final ImageLoadListener listener) {
		// Null or empty URLs show the placeholder, or nothing, right away and start no load.
		if (imageUrl == null || imageUrl.length() == 0) {
			if (placeholderResId > 0) {
				imageView.setImageResource(placeholderResId);
			} else {
				imageView.setImageDrawable(null);
			}
			imageView.setBackgroundDrawable(null);
			return;
		}
		// A memory hit is shown synchronously, with no thread or callback.
		if (getBitmapFromMemoryCache(imageUrl) != null) {
			imageView.setImageBitmap(getBitmapFromMemoryCache(imageUrl));
		} else {

			if (imageView != null) {
				String tag = imageUrl;
				// Tagged before loading so the callback can tell whether the view was reused for
				// another URL meanwhile.
				imageView.setTag(tag);
			}

			downloadImage(imageUrl, new ImageLoadListener() {

				@Override
				public void onImageLoader(Bitmap bitmap) {
					Logger.error("imageUrl:" + imageUrl);
					if (bitmap != null) {
						addBitmapToMemoryCache(imageUrl, bitmap);

					}

					if (imageView != null) {
						// Concatenation turns a missing tag into "null", which never matches a
						// non-empty URL.
						String vtag = "" + imageView.getTag();
						if (!vtag.equals(imageUrl)) {
							// 之前对应的view已经被滑动过了，因为列表会缓存，所以新的图片已经加载到imageView上了，所以之前对应的imageView要放弃设置
							Logger.error("  tag不一致，跳过设置,loadAndShowImage/imageUrl<>image/tag");
						} else {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							} else {
								if (placeholderResId > 0) {
									imageView.setImageResource(placeholderResId);
								} else {
									imageView.setImageDrawable(null);
								}
								imageView.setBackgroundDrawable(null);
							}
						}
					} else {
						Logger.error("________>>>>imageView is null!!!!!!!!!");
					}
				}
			});
		}
	}

	/**
	 * 
	 * @param url 图片访问地址
	 * @param listener 加载图片回调
	 */
	public void downloadImage(final String url, final ImageLoadListener listener){
		// Reports null to the listener synchronously on the caller's thread.
		if(url==null){
			Logger.error("url is null!");
			listener.onImageLoader(null);
			return;
		}
		// 先判断缓存是否存在,保证唯一
		if (getBitmapFromMemoryCache(url) != null) {
			listener.onImageLoader(getBitmapFromMemoryCache(url));
			return;
		}

		// 先解析出本地缓存文件的路径
		final String localFile = getLocalPath(url);
		// Creates the cache directory so a later download can write localFile.
		String parentPath = FileUtil.getParentRoot(localFile);

		File file = new File(parentPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		// A file already on disk is decoded on the pool. The Handler is built here so its
		// callbacks run on this calling thread's Looper.
		if (new File(localFile).exists()) { // 本地存储
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// What 0 with a bitmap is success. A null decode, or what 1 carrying the error
					// message string, falls through to the placeholder.
					if (msg.obj != null && msg.what == 0) {
						listener.onImageLoader((Bitmap) msg.obj);
						return;
					} else {
						Bitmap bit = getDefaultBitmap();
						if (bit == null) {
							Logger.error("没定义默认图片哦!");
						} else {
							// Caching the placeholder under the URL makes later requests hit
							// memory instead of retrying the disk.
							addBitmapToMemoryCache(url, bit);
						}
						listener.onImageLoader(bit);

					}

				}
			};
			// 使用线程池加载本地缓存信息
			getThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					try {
						Bitmap bitmap = loadLocalBitmap(localFile);
						if (bitmap != null) {
							addBitmapToMemoryCache(url, bitmap);

						}
						// Sent even when bitmap is null, so the handler always answers once a
						// decode finishes or fails.
						handler.sendMessage(handler.obtainMessage(0, bitmap));

					} catch (Exception e) {
						handleError(e);
						handler.sendMessage(handler
								.obtainMessage(1, e.getMessage()));
					}

				}
			});
		} else {
			// 从网络加载资料
			loadFromNetwork(url, localFile, new ImageLoadListener() {

				@Override
				public void onImageLoader(Bitmap bitmap) {
					// Network failure gets the same fallback as a failed disk decode: the
					// placeholder is cached and delivered.
					if (bitmap != null) {
						addBitmapToMemoryCache(url, bitmap);
						listener.onImageLoader(bitmap);
					}else{
						Bitmap bit = getDefaultBitmap();
						if (bit == null) {
							Logger.error("没定义默认图片哦!");
						} else {
							addBitmapToMemoryCache(url, bit);
						}
						listener.onImageLoader(bit);
					}
					

				}
			});
		}
		
	}

	/**
	 * Decodes the placeholder resource once and reuses it until freeBmp clears it.
	 */
	protected Bitmap getDefaultBitmap() {
		if (defaultBitmap == null) {
			if (placeholderResId != 0) {
				defaultBitmap = BitmapUtils.readBitMap(context,
						placeholderResId);
			}
		}
		return defaultBitmap;
	}

	/**
	 * 从网络获取图片资料，并且转为位图信息
	 * 
	 * @param url
	 *            , 图片地址
	 * @param localFile
	 *            ,保存到本地的路径
	 * @param listener
	 *            ,加载图片回调
	 */
	private void loadFromNetwork(final String url, final String localFile,
			final ImageLoadListener listener) {
		// Anything not starting with "http", case-insensitively, is rejected synchronously with
		// null. "https" URLs pass.
		if (url != null && !url.toLowerCase().startsWith("http")) {
			listener.onImageLoader(null);
			Logger.error(">>>>>>>>>>>>>>load image failed:" + url + "," + localFile);
			return;
		}

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.obj != null) {
					listener.onImageLoader((Bitmap) msg.obj);
				} else {
					listener.onImageLoader(null);

				}

			}

		};
		getThreadPool().execute(new Runnable() {
			@Override
			public void run() {

				// Held across the whole download and save.
				keyLock.lock(url);

				Bitmap bitmap = null;
				// Obtained up front so a failed download still sends a message with a null obj,
				// which the handler reports as null.
				Message msg = handler.obtainMessage();
				try {
					// Long URLs are logged by their last 80 characters only.
					if (url != null && url.length() > 80) {
						logDebug("       downing..." + url.substring(url.length() - 80));
					} else {
						logDebug("       downing..." + url);
					}
					bitmap = getBitmapFormUrl(url, localFile);
					if (bitmap != null) {
						// 是否设置为圆角
						if (imageRound > 0) {
							Bitmap r_bitmap = BitmapUtil.getInstance().toRoundCorner(
									bitmap, imageRound);
							bitmap.recycle();
							msg.obj = r_bitmap;

						} else if (imageCircle) {
							Bitmap r_bitmap = BitmapUtil.getInstance().toCircle(bitmap);
							// A failed circle crop falls back to the uncropped bitmap.
							if (r_bitmap != null) {
								bitmap.recycle();
								msg.obj = r_bitmap;
							} else {
								msg.obj = bitmap;
							}

						} else {
							msg.obj = bitmap;

						}

					} else {
						Logger.error("____下载失败:" + url);
					}

				} finally {
					keyLock.unlock(url);
				}
				handler.sendMessage(msg);
			}
		});
	}

	private String getLocalPath(String imgFile) {
		return FileUtil.getLocalFileName(context, imgFile);
	}

	public static long getBitmapSize(Bitmap bitmap) {
		// Size in KB, truncated; e.g. 5120 * 720 / 1024 = 3600. A bitmap under 1024 bytes gives 0.
		return bitmap == null ? 0L : bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}

	/**
	 * 从指定网络地址下载位图信息，并保存指定文件到本地，然后函数指定图片大小加载成位图信息
	 * 
	 * @param url
	 *            ,需要下载位图的网络地址
	 * @param localFile
	 *            ,保存指定图片到本地的文件路径
	 * @return 加载后的位图，失败时为null
	 */
	public Bitmap getBitmapFormUrl(String url, String localFile) {
		Bitmap bitmap = null;
		HttpParams httpParameters = new BasicHttpParams();
		// Waits 30 seconds to connect and 60 seconds between reads.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpclient.execute(request);
			// Any status other than 200 leaves bitmap null.
			if (response.getStatusLine().getStatusCode() == org.apache.http.HttpStatus.SC_OK) {
				// Buffering the whole body lets getContent be read twice: once to save, once to
				// decode when saving is off.
				BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
						response.getEntity());
				InputStream inputStream = bufferedHttpEntity.getContent();

				if (saveToLocal) {
					Logger.debug("save stream to:"+localFile);
					try{
						saveStreamToLocal(inputStream, localFile);
					}catch(Exception e){
						Logger.error("failt to save stream:"+localFile);
						handleError(e);
					}
				}
				// A zero-length saved file is deleted and null returned, so the next request
				// downloads again instead of reading an empty file.
				if(new File(localFile).exists()){
					long fsize = new File(localFile).length();
					Logger.debug("down file size:"+fsize);
					if(fsize==0){
						Logger.error("文件下载失败，文件大小为0");
						new File(localFile).delete();
						return bitmap;
					}
				}
				Logger.debug("load image from :"+localFile);
				// Decoded from localFile when saved there; with saveToLocal off it is decoded
				// from the buffered stream instead.
				bitmap = saveToLocal ? BitmapUtils.getBitmap(localFile, imageSize)
						: BitmapFactory.decodeStream(bufferedHttpEntity.getContent());
				
				if(bitmap==null){
					Logger.error("___load bitmap from stream error!!!!!!!!!!!");
				}else{
					long bsize = getBitmapSize(bitmap);
					logDebug("     bitmap size:"+bsize);
					// Treats a decoded bitmap with no pixel bytes as a failure and removes its
					// file.
					if(bitmap.getRowBytes() * bitmap.getHeight() <= 0){
						bitmap=null;
						Logger.error("下载文件加载后台的Bitmap有问题，bitmap大小为0");
						
						new File(localFile).delete();
					}
				}
			}
		} catch (Exception e) {
			Logger.error("___downloadBitmap/err:" + e.toString());
			Logger.error("   " + url);
		} finally {
			// Each call builds its own client, so its connections are released here whatever the
			// outcome.
			httpclient.getConnectionManager().shutdown();
		}
		return bitmap;
	}

	/**
	 * 保存位图信息到指定本地文件
	 * 
	 * @param inStream
	 * @param localFile
	 * @throws IOException
	 */
	public void saveStreamToLocal(InputStream inStream, String localFile)
			throws IOException {
		// Reads the entire stream into memory, 1024 bytes at a time, before opening the file.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		File imageFile = new File(localFile);
		FileOutputStream fileOutStream = new FileOutputStream(imageFile);
		try {
			fileOutStream.write(data);
			fileOutStream.flush();
		} finally {
			fileOutStream.close();
		}
	}

	/**
	 * 取消加载任务，停止线程池
	 */
	public synchronized void cancelTask() {
		if (threadPool != null) {
			// Interrupts running tasks and drops queued ones. A dropped task never posts to its
			// Handler, so its listener is never called.
			threadPool.shutdownNow();
			threadPool = null;
		}
	}

	/**
	 * 可以直接指定大图的地址
	 * 
	 * @param filename
	 * 
	 * @return
	 */
	public String getBigImage(String filename) {
		// Returns the argument unchanged.
		return filename;
	}

	/**
	 * Central error hook used by the constructor, loadBitmaps, local decoding and saving. It only
	 * logs.
	 */
	protected void handleError(Exception e) {
		Logger.error(e);
	}

	private void logDebug(String string) {
		Logger.debug(string);
	}

}
