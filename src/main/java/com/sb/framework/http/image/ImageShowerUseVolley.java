/*
 * Shows network images in ImageViews through Volley. With memory caching on, it goes through an
 * ImageLoader backed by a byte-sized LruCache shared by every instance. With memory caching off,
 * it queues a request directly. Both paths build a DiskImageRequest, which decides whether
 * Volley's disk cache keeps the response and stretches its lifetime to at least seven days. The
 * static current map records the last url asked for each view, and shown and failed drop any
 * result whose url no longer matches, so a late response never replaces a newer image. The two
 * loaders are rebuilt whenever HttpWorkerUseVolley.queue() returns a different queue object.
 */
package com.sb.framework.http.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.sb.framework.http.HttpWorkerUseVolley;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 用 Volley 的 ImageLoader 显示图片：内存缓存是一个按字节计的 LruCache，磁盘缓存是 Volley 的 DiskBasedCache。
 */
public class ImageShowerUseVolley implements ImageShower {

	/**
	 * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000.
	 */
	private static final long DISK_TTL = 7L * 24 * 3600 * 1000;

	/**
	 * Capacity is an eighth of the heap limit in bytes; a 256 MB limit gives 32 MB. sizeOf counts
	 * each bitmap by its byte count, so eviction follows memory use, not entry count. Being
	 * static, it is shared by every instance and both loaders.
	 */
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * Adapter that lets both ImageLoaders read and write the one shared LruCache.
	 */
	private static final ImageLoader.ImageCache memoryCache = new ImageLoader.ImageCache() {
		@Override
		public Bitmap getBitmap(String key) {
			return memory.get(key);
		}

		@Override
		public void putBitmap(String key, Bitmap bitmap) {
			memory.put(key, bitmap);
		}
	};

	/** 每个 ImageView 最后一次要显示的 url，先前请求晚到的结果不再显示 */
	private static final Map<ImageView, String> current = new WeakHashMap<ImageView, String>();

	/**
	 * The queue the two loaders were built for, compared by identity in loader().
	 */
	private static RequestQueue loadersQueue;
	private static ImageLoader diskLoader;
	private static ImageLoader noDiskLoader;

	/**
	 * Returns the loader for the chosen disk policy, rebuilding both when the queue object has
	 * changed, so they always post to the current queue.
	 */
	private static ImageLoader loader(boolean cacheOnDisk) {
		RequestQueue q = HttpWorkerUseVolley.queue();
		if (q != loadersQueue) {
			loadersQueue = q;
			diskLoader = new Loader(q, true);
			noDiskLoader = new Loader(q, false);
		}
		return cacheOnDisk ? diskLoader : noDiskLoader;
	}

	@Override
	public void show(final ImageView view, final String url, final int loadingRes, final int failRes,
			final ImageShowListener listener, int width, int height, boolean cacheInMemory, boolean cacheOnDisk) {
		// Recorded first, even for an empty url, so anything still in flight for an earlier url of
		// this view is ignored when it arrives.
		current.put(view, url);
		if (TextUtils.isEmpty(url)) {
			failed(view, url, failRes, listener, "没有图片地址");
			return;
		}
		if (cacheInMemory) {
			loader(cacheOnDisk).get(url, new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
					// A bitmap here is either an immediate memory hit or a finished download. A
					// null bitmap with isImmediate true is ImageLoader's first callback before
					// loading, which is when the placeholder goes in.
					if (container.getBitmap() != null) {
						shown(view, url, container.getBitmap(), listener);
					} else if (isImmediate && loadingRes != 0) {
						view.setImageResource(loadingRes);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					failed(view, url, failRes, listener, error.toString());
				}
			}, width, height);
		} else {
			// Without memory caching the placeholder is set at once and the request bypasses
			// ImageLoader, so the bitmap never enters the LruCache.
			if (loadingRes != 0) {
				view.setImageResource(loadingRes);
			}
			HttpWorkerUseVolley.queue().add(new DiskImageRequest(url, bitmap -> shown(view, url, bitmap, listener),
					width, height, error -> failed(view, url, failRes, listener, error.toString()), cacheOnDisk));
		}
	}

	private static void shown(ImageView view, String url, Bitmap bitmap, ImageShowListener listener) {
		// Drops results for a url this view no longer wants; url is non-empty here because show
		// returns early on empty ones.
		if (!url.equals(current.get(view))) {
			return;
		}
		view.setImageBitmap(bitmap);
		if (listener != null) {
			listener.onShown(view, url, bitmap);
		}
	}

	private static void failed(ImageView view, String url, int failRes, ImageShowListener listener, String error) {
		// TextUtils.equals also matches two nulls, so the empty-url case of show still reaches the
		// view and listener.
		if (!TextUtils.equals(url, current.get(view))) {
			return;
		}
		if (failRes != 0) {
			view.setImageResource(failRes);
		}
		if (listener != null) {
			listener.onFailed(view, url, error);
		}
	}

	@Override
	public void clearMemoryCache() {
		memory.evictAll();
	}

	@Override
	public void clearDiskCache() {
		RequestQueue q = HttpWorkerUseVolley.queue();
		// Clearing is queued rather than done here, and the null callback means nothing is told
		// when it finishes.
		q.add(new ClearCacheRequest(q.getCache(), null));
	}

	/** ImageLoader 的请求换成 DiskImageRequest，以决定是否写磁盘缓存 */
	private static class Loader extends ImageLoader {
		private final boolean cacheOnDisk;

		Loader(RequestQueue queue, boolean cacheOnDisk) {
			super(queue, memoryCache);
			this.cacheOnDisk = cacheOnDisk;
			// 结果到了就交给 ImageView，不再攒 100ms 一批
			setBatchedResponseDelay(0);
		}

		/**
		 * Replaces ImageLoader's own request so this loader's disk policy applies. The callbacks
		 * keep ImageLoader's per-cacheKey bookkeeping, which also fills the memory cache.
		 */
		@Override
		protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
				ImageView.ScaleType scaleType, final String cacheKey) {
			return new DiskImageRequest(requestUrl, bitmap -> onGetImageSuccess(cacheKey, bitmap), maxWidth, maxHeight,
					error -> onGetImageError(cacheKey, error), cacheOnDisk);
		}
	}

	/**
	 * cacheOnDisk 时存进 Volley 的磁盘缓存，并且不论服务器的缓存头，保留 7 天；否则不存。
	 */
	private static class DiskImageRequest extends ImageRequest {
		private final boolean cacheOnDisk;

		DiskImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
				Response.ErrorListener errorListener, boolean cacheOnDisk) {
			// Decoded as RGB_565, two bytes per pixel, and scaled with CENTER_INSIDE within
			// maxWidth and maxHeight; Volley treats 0 for a side as unbounded.
			super(url, listener, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565,
					errorListener);
			this.cacheOnDisk = cacheOnDisk;
			// With shouldCache false, Volley neither reads nor writes the disk cache for this
			// request.
			setShouldCache(cacheOnDisk);
		}

		@Override
		protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
			Response<Bitmap> r = super.parseNetworkResponse(response);
			// Only successful responses of disk-cached requests get their entry rewritten.
			if (!cacheOnDisk || !r.isSuccess()) {
				return r;
			}
			Cache.Entry entry = r.cacheEntry;
			// Volley may leave cacheEntry null, for example when the headers forbid caching, so an
			// entry is built from the raw body and headers.
			if (entry == null) {
				entry = new Cache.Entry();
				entry.data = response.data;
				entry.responseHeaders = response.headers;
			}
			// Math.max keeps a longer server lifetime: 30 days from the server stands, while one
			// hour becomes now plus seven days for both ttl and softTtl, so the entry is served
			// without revalidation.
			long until = System.currentTimeMillis() + DISK_TTL;
			entry.ttl = Math.max(entry.ttl, until);
			entry.softTtl = Math.max(entry.softTtl, until);
			return Response.success(r.result, entry);
		}
	}
}
