/*
 * inputStream2String copies the stream into memory in 1024-byte chunks and decodes it with the
 * platform default charset; byte2Input wraps a byte array in a stream.
 */
package com.zalnenix.keyboard.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataUtil {

	/**
	 * Reads the whole stream as text and closes it.
	 */
	public static String inputStream2String(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After an IOException, the bytes read so far are still returned as text.
		return out.toString();
	}

	public static InputStream byte2Input(byte[] buf) {
		return new ByteArrayInputStream(buf);
	}
}
