package com.caltelix.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class IO_Util {

	/**
	 * Writes the content to folder/subFolder/fileName (without a sub folder when it is null), creating the
	 * folders as needed.
	 */
	public static File writeLocalFile(String folder, String fileName, String subFolder, byte[] content) throws IOException {
		File dir = subFolder != null ? new File(folder, subFolder) : new File(folder);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create folder " + dir);
		}
		File file = new File(dir, fileName);
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(content != null ? content : new byte[0]);
		} finally {
			out.close();
		}
		return file;
	}
}
