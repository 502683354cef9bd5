/*
 * Stores each bitmap as a PNG, named by the hash of its url, in a folder under the app's cache
 * directory, and reads it back by decoding that file.
 */
package com.jy.func.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloaded images, one file per url in the app's cache folder.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "JYImages");
		cacheDir.mkdirs();
	}

	private File fileFor(String url) {
		// Files are keyed by hashCode alone, so urls with equal hashes share one file.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public Bitmap get(String url) {
		File file = fileFor(url);
		// Returns null when no file exists. BitmapFactory also returns null for a file it cannot
		// decode.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void save(Bitmap bitmap, String url) {
		if (bitmap == null)
			return;
		try {
			FileOutputStream out = new FileOutputStream(fileFor(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
