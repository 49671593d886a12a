/*
 * Disk cache of strings and bytes, with one instance per cache directory and process. Each key
 * lives in a file named by its hash code, and UiHelper tracks total size, file count and use times
 * so it can evict the least recently used files. Writes run fileFor, then the write, then
 * trackFile; reads go through touchFile, which marks the file as just used. On read, text that
 * begins with a valid time header is checked for expiry, and expired files are deleted.
 */
package com.brarifen.mall.bbc.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class DataCache {

	private static Map instances;
	static{
		instances = new HashMap();
	}
	private UiHelper diskCache;
	

	private DataCache(File cacheDir, long maxDiskSize, int maxFileNumber){
		
		if(!cacheDir.exists() && !cacheDir.mkdirs()){
			throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
		}
		
		diskCache = new UiHelper(this, cacheDir, maxDiskSize, maxFileNumber);		
	}
	
	public static DataCache getInstance(Context context) {
		File cacheDir = new File(context.getCacheDir(), "ACache");
		// Instances are keyed by absolute path plus the process id, e.g. pid 1234 gives
		// ".../ACache_1234".
		DataCache dataCache = (DataCache) instances.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
		if (dataCache == null) {
			// The file-count limit is the largest int, so eviction is in effect driven by the
			// 50,000,000-byte limit.
			dataCache = new DataCache(cacheDir, 50000000L, Integer.MAX_VALUE);
			instances.put(cacheDir.getAbsolutePath() + getProcessSuffix(), dataCache);
		}
		return dataCache;
	}
	
	private static String getProcessSuffix(){
		String processSuffix = "_" + android.os.Process.myPid();
		return processSuffix;
	}
		
	public final String getCache(String key) {
		File touchedFile = diskCache.touchFile(key);
		if (touchedFile.exists()){

			String value = null;
			BufferedReader bufferedReader = null;
			String fileContent = "";
			boolean expired = false;
			try {
				bufferedReader = new BufferedReader(new FileReader(touchedFile));
				
				String line;
				// readLine drops line terminators, so the lines are joined without them.
				while ((line = bufferedReader.readLine()) != null) {
					fileContent = fileContent + line;
				}
				if (!UiHelper.isExpired(fileContent)) {
					value = UiHelper.stripHeader(fileContent);
				}else{
					expired = true;
				}
				
			}catch (IOException e) {
				// After a read error, value stays null and expired stays false, so the file is
				// kept and null is returned.
				e.printStackTrace();			
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			//如果文件已经过期，删除文件并返回null
			if (expired) {
				diskCache.touchFile(key).delete();
			}
			return value;
		}
		return null;
	}
	
	public final void save(String key, String value) {
		
		File file = diskCache.fileFor(key);
		BufferedWriter bufferedWriter = null;
		
		try {
			bufferedWriter = new BufferedWriter(new FileWriter(file), 1024);			
			bufferedWriter.write(value);
			
		}catch(IOException e){
			e.printStackTrace();
			
		}finally {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.flush();
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This runs in finally, so tracking happens even after a failed write, using whatever
			// length the file has on disk.
			diskCache.trackFile(file);
		}
	}
		
	/**
	 * Same pattern as save(String, String): errors are logged, and the file is always tracked afterwards.
	 */
	public final void save(String key, byte[] value) {
		
		File file = diskCache.fileFor(key);
		FileOutputStream fileOutputStream = null;
		
		try {
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(value);
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			diskCache.trackFile(file);
		}
	}
	
		
}
