package cn.drabedor.view;

import android.content.Context;

import java.io.File;

/**
 * A file cache: a folder, and a file in it for each url. The folder is made when the cache is.
 */
public abstract class AbstractFileCache {

	public AbstractFileCache(Context context) {
		new File(getCacheDir()).mkdirs();
	}

	/** The file a url is cached in. */
	public abstract String getSavePath(String url);

	/** The folder of the cache. */
	public abstract String getCacheDir();
}
