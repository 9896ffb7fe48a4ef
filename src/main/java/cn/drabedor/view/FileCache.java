/*
 * Maps each URL to a file in the application root directory, named after the URL's hashCode, for
 * AbstractFileCache to use.
 */
package cn.drabedor.view;

import android.content.Context;

import cn.drabedor.util.CommUtil;

public class FileCache extends AbstractFileCache {

	public FileCache(Context context) {
		super(context);
	}

	@Override
	public String getSavePath(String url) {
		// No separator is inserted between directory and name, and URLs with equal hash codes
		// share one file; a negative hash gives a name such as "-42".
		String filename = String.valueOf(url.hashCode());
		return getCacheDir()+filename;
	}

	@Override
	public String getCacheDir() {
		return CommUtil.getRootFilePath();
	}

}
