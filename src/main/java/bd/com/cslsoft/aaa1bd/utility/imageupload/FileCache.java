/*
 * Maps any string key to one file in an "images" folder under the app's cache directory, and can
 * empty that folder.
 */
package bd.com.cslsoft.aaa1bd.utility.imageupload;

import android.content.Context;

import java.io.File;

/**
 * Image files kept in the app's cache directory. A key (a URL or any name) maps to one file named
 * by the key's hash code.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		// Every FileCache in the app points at the same folder, so clear() empties it for all of
		// them.
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/** The file for this key; it need not exist yet. */
	public File getFile(String key) {
		// Equal keys always give the same decimal name. The hash can be negative, giving a name
		// such as "-1234".
		String filename = String.valueOf(key.hashCode());
		return new File(cacheDir, filename);
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the folder is missing or unreadable; nothing is deleted
		// then.
		if (files == null)
			return;
		// Only entries directly inside the folder are deleted. A failed delete is ignored.
		for (File f : files)
			f.delete();
	}
}
