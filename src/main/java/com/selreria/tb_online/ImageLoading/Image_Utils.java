/*
 * Copies bytes from input to output in 4096-byte chunks until read returns -1; any exception
 * silently ends the copy, and neither stream is closed.
 */
package com.selreria.tb_online.ImageLoading;

import java.io.InputStream;
import java.io.OutputStream;

public class Image_Utils {
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 4096;
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}
}
