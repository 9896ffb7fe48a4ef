/*
 * Builds a FileCache on Robolectric's test application and checks that its folder is CommUtil's
 * root path, that the folder exists as a directory, and that a url's file is that root followed by
 * the url's String.hashCode.
 */
package cn.drabedor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.drabedor.util.CommUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	@Test
	public void aUrlIsCachedUnderTheAppsFolderByItsHash() {
		FileCache cache = new FileCache(RuntimeEnvironment.getApplication());
		String url = "http://127.0.0.1/doRecvQrCode?merId=100000001";

		assertEquals(CommUtil.getRootFilePath(), cache.getCacheDir());
		assertEquals(CommUtil.getRootFilePath() + url.hashCode(), cache.getSavePath(url));
		assertTrue(new File(cache.getCacheDir()).isDirectory());
	}
}
