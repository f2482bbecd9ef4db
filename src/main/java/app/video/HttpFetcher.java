/*
 * Performs a blocking HTTP GET and returns the response body as text. fetch() opens the connection
 * and passes its buffered stream to readStream(), which joins the lines. Any exception in fetch()
 * is logged under TAG and makes it return null.
 */
package app.video;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFetcher {
    public static final String TAG = "i";

    /**
     * Decodes with the default charset and ends every line with '\n', so "a\r\nb" becomes "a\nb\n"
     * and an empty stream gives "". A read error stops the loop but keeps the text read so far,
     * and the stream is closed in either case.
     */
    public final String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder result = new StringBuilder();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
                result.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    public String fetch(String url) {
        HttpURLConnection urlConnection = null;
        try {
            URL urlClass = new URL(url);
            urlConnection = (HttpURLConnection) urlClass.openConnection();
            urlConnection.setRequestMethod("GET");
            // getInputStream() throws for HTTP error statuses, so those responses also end as null
            // rather than as an error body.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            return readStream(in);

        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException: " + e.getMessage());

        } catch (ProtocolException e) {
            Log.e(TAG, "ProtocolException: " + e.getMessage());

        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return null;
    }
}
