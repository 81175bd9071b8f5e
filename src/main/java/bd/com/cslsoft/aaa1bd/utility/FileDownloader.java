/*
 * Streams a response body straight into a file over one connection, closing the streams and
 * disconnecting on every path.
 */
package bd.com.cslsoft.aaa1bd.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import bd.com.cslsoft.aaa1bd.utility.imageupload.Utils;

/**
 * Downloads a file over HTTP into a target file. Runs on the calling thread, so it must be called
 * off the main thread. Failures are only logged; the target is then left as it was or partly
 * written.
 */
public class FileDownloader
{
    public static void downloadFile(String fileUrl, File target)
    {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try
        {
            // Document paths may hold spaces, which a URL cannot carry as they are.
            URL url = new URL(fileUrl.replace(" ", "%20"));
            connection = (HttpURLConnection) url.openConnection();
            // Reading the body next throws on an HTTP error status, so the target file is then
            // never opened or emptied.
            connection.connect();
            in = connection.getInputStream();
            // Opening the stream empties an existing target before any data arrives.
            out = new FileOutputStream(target);
            Utils.CopyStream(in, out);
        } catch (Exception e)
        {
            // The caller gets no signal of failure; it has to check the file itself.
            e.printStackTrace();
        } finally
        {
            try
            {
                if (out != null)
                {
                    out.close();
                }
                if (in != null)
                {
                    in.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            if (connection != null)
            {
                // Disconnect runs last, after both streams are closed.
                connection.disconnect();
            }
        }
    }
}
