package bd.com.cslsoft.aaa1bd.utility.imageupload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helper that ImageLoader uses to write a download into its cache file, 1024 bytes per read
 * until read returns -1.
 */
public class Utils {

	/** Copies the whole input to the output; neither stream is closed. */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[1024];
		int count;
		while ((count = is.read(bytes, 0, bytes.length)) != -1) {
			os.write(bytes, 0, count);
		}
	}
}
