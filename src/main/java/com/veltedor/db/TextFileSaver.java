/*
 * Writes a string to "<filename>.txt" under /sdcard, replacing any existing file of that name,
 * with bytes in the platform default charset.
 */
package com.veltedor.db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextFileSaver {
	public void saveToSdcard(String filename, String fileContent)
			throws IOException {
		// 创建一个文件
		File file = new File("/sdcard", filename + ".txt");
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(fileContent.getBytes());
		fos.close();
	}
}
