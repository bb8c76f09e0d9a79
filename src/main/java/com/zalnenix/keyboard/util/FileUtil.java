/*
 * string2File encodes the text as UTF-8 and passes the bytes to createFileWithByte, which
 * overwrites fileName under the external storage root and closes the stream even when the write
 * fails.
 */
package com.zalnenix.keyboard.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Debug dumps into the root of external storage. Failures are only logged.
 */
public class FileUtil {

	public static void createFileWithByte(byte[] bytes, String fileName) {
		try {
			FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName));
			try {
				fos.write(bytes);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void string2File(String text, String fileName) {
		try {
			createFileWithByte(text.getBytes("UTF-8"), fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
