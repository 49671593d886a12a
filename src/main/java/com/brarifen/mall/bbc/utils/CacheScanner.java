/*
 * Runs once on the thread started by UiHelper's constructor, totalling the sizes and count of the
 * cache directory's files and recording each file's last-modified time for eviction.
 */
package com.brarifen.mall.bbc.utils;

import java.io.File;

final class CacheScanner implements Runnable {
	private UiHelper helper;
	
	CacheScanner(UiHelper uiHelper) {
		helper = uiHelper;
	}

	public final void run() {
		
		int usedSize = 0;
		int fileCount = 0;
		// listFiles gives null if the directory can't be listed, and the counters then stay
		// unchanged.
		File cacheFiles[] = helper.cacheDir.listFiles();
		if (cacheFiles != null) {
			for (int i = 0,length = cacheFiles.length;i < length;i++) {
				File cacheFile = cacheFiles[i];
				usedSize = (int) (usedSize +  cacheFile.length());
				fileCount++;
				helper.fileTimes.put(cacheFile, cacheFile.lastModified());
			}
			helper.cacheSize.set(usedSize);
			helper.fileCount.set(fileCount);
		}
	}

}
