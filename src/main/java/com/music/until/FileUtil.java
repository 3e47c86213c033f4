/*
 * Static path checks on storage through java.io.File.
 */
package com.music.until;

import java.io.File;

public class FileUtil {
	/** True when the folder is there or was made. */
	public static boolean folderExistOrCreate(String path) {
		File folder = new File(path);
		// mkdirs also makes missing parents, and gives false when a plain file holds the path.
		return folder.isDirectory() || folder.mkdirs();
	}

	public static boolean fileExist(String path) {
		return new File(path).exists();
	}
}
