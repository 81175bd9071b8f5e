/*
 * Shows remote images in ImageViews without blocking the UI thread. DisplayImage records which URL
 * each view wants and then tries the memory LRU cache. On a miss it shows the placeholder and
 * queues a PhotoLoader on four worker threads. That loader reads the file cache or downloads,
 * decodes at reduced size, caches the bitmap in memory and posts it to the main thread. imageViews
 * is the shared record that lets each step drop work for a view that has since been given another
 * URL.
 */
package bd.com.cslsoft.aaa1bd.utility.imageupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import bd.com.cslsoft.aaa1bd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews off the main thread. A bitmap is looked up in memory,
 * then in the file cache, then downloaded into the file cache. Until it is there the view shows
 * R.drawable.profile_large, which also stays when the image cannot be loaded. A recycled view
 * only ever gets the image of the URL it was last given.
 */
public class ImageLoader {

	// Decoded images are scaled down until both sides are at most about this many pixels.
	private static final int REQUIRED_SIZE = 140;

	/**
	 * Sized in kilobytes, an eighth of the maximum heap; a 64 MB heap gives 8192 KB.
	 */
	private final LruCache<String, Bitmap> memoryCache;
	private final FileCache fileCache;
	/**
	 * Weak keys let views be collected with their screens. The map is synchronized because worker
	 * threads and the main thread both read it.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(4);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public void DisplayImage(String url, ImageView imageView) {
		// The URL is recorded first, so any earlier load still running for this view is discarded
		// when it finishes.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.profile_large);
			executorService.submit(new PhotoLoader(url, imageView));
		}
	}

	public void clearCache() {
		memoryCache.evictAll();
		fileCache.clear();
	}

	private Bitmap getBitmap(String url) {
		File f = fileCache.getFile(url);
		Bitmap b = decodeFile(f);
		if (b != null)
			return b;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Each of connecting and reading may wait up to 30 seconds before an exception ends
			// the load.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			// The download is written to the cache file and then decoded from it, so the same
			// scaling applies to both paths.
			OutputStream os = new FileOutputStream(f);
			try {
				Utils.CopyStream(is, os);
			} finally {
				os.close();
				is.close();
				conn.disconnect();
			}
			b = decodeFile(f);
			// A file that does not decode as an image is deleted, so the next request downloads
			// again.
			if (b == null)
				f.delete();
			return b;
		} catch (Exception e) {
			// Any failure deletes the possibly partial file and yields null, which leaves the
			// placeholder in place.
			f.delete();
			return null;
		}
	}

	private Bitmap decodeFile(File f) {
		if (!f.exists())
			return null;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Reads only the dimensions, without allocating pixels; for a non-image both sizes stay -1
		// and scale stays 1.
		BitmapFactory.decodeFile(f.getPath(), bounds);
		int scale = 1;
		// Example: 1000x800 gives scale 2, because 500 and 400 are both at least 140. It gives 4,
		// because 250 and 200 are too. It stops before 8, because 1000/8 is 125. The result
		// decodes at 250x200.
		while (bounds.outWidth / (scale * 2) >= REQUIRED_SIZE && bounds.outHeight / (scale * 2) >= REQUIRED_SIZE)
			scale *= 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), options);
	}

	private boolean imageViewReused(String url, ImageView imageView) {
		String current = imageViews.get(imageView);
		// A view with no recorded URL, or with a different one, counts as reused.
		return current == null || !current.equals(url);
	}

	private class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			// Checked before downloading, so a scrolled-away row does not start a fetch.
			if (imageViewReused(url, imageView))
				return;
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null)
				return;
			// The bitmap is cached even if the view moved on, so the next request for this URL is
			// a memory hit.
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread, because the view may have been rebound
					// while the post was queued.
					if (!imageViewReused(url, imageView))
						imageView.setImageBitmap(bitmap);
				}
			});
		}
	}
}
