/*
 * Sends GET and POST requests with the Apache HTTP client and returns each response body as a
 * string. doGet with a Bundle turns the Bundle into a query string and passes on to doGet with a
 * URL, the only path that sets timeouts. doPost turns a Bundle into a form body. Every request
 * ends in read, which drains the body stream; getJSONFromUrl wraps doGet and turns an IOException
 * into a log entry.
 */
package com.selreria.tb_online.transport;

import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Blocking HTTP helpers built on the Apache client, so call them off the UI thread. Each call
 * builds a new client.
 */
public class JsonParser {

    /**
     * Tag used for the logged request URLs and for the failure logged by getJSONFromUrl.
     */
    public static final String TAG = "HttpHelper";

    public static String doPost(String url, Bundle params)
            throws ClientProtocolException, IOException {

        Log.d(TAG, "POST: " + url);
        // A client with default parameters: unlike doGet(String), this request sets no connect or
        // read timeout of its own.
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);

        // With null params the POST is sent with no body.
        if (params != null) {
            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            for (String key : params.keySet()) {
                // String.valueOf turns any value into text, so an int 3 is sent as "3" and a null
                // value as "null".
                String value = String.valueOf(params.get(key));
                nameValuePair.add(new BasicNameValuePair(key, value));
            }
            // The pairs are form-encoded, e.g. key a with value "x y" gives the body a=x+y.
            post.setEntity(new UrlEncodedFormEntity(nameValuePair));
        }
        HttpResponse response = client.execute(post);
        // The status code is not checked, so the body is returned whatever the status.
        InputStream in = response.getEntity().getContent();
        return read(in);

    }

    /**
     * Appends params as a query string: url "a" with x=1 and y=2 gives "a?x=1&y=2". Bundle key
     * order is not fixed, so parameter order can vary.
     */
    public static String doGet(String url, Bundle params)
            throws ClientProtocolException, IOException {

        if (params != null) {
            boolean first = true;
            for (String key : params.keySet()) {
                String value = String.valueOf(params.get(key));
                if (first) {
                    // An existing trailing "?" is reused rather than doubled.
                    if (!url.endsWith("?")) {
                        url += "?";
                    }
                    first = false;
                } else {
                    url += "&";
                }
                // Only the value is encoded, as ISO-8859-1: a space becomes "+" and "&" becomes
                // "%26", so a value cannot split the query; the key goes in as given.
                url += key + "="
                        + URLEncoder.encode(value, "ISO-8859-1");
            }

        }
        return doGet(url);
    }

    public static String doGet(String url) throws ClientProtocolException,
            IOException {
        Log.d(TAG, "GET: " + url);
        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established
        int timeoutConnection = 50000;
        // 50000 ms is 50 seconds to open the connection, and the same limit applies below to each
        // wait for data.
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 50000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpGet get = new HttpGet(url);
        HttpResponse response = client.execute(get);
        InputStream in = response.getEntity().getContent();
        return read(in);
    }

    /**
     * GET of the whole URL, its body read line by line with a newline after each line, so an empty
     * JSON array comes back as "[]\n". A failed request gives "".
     */
    public String getJSONFromUrl(String url) {
        StringBuilder json = new StringBuilder();
        try {
            // doGet has already read the whole body, so this loop only evens out line ends:
            // "[]\r\n" and "[]" both come out as "[]\n".
            BufferedReader reader = new BufferedReader(new StringReader(doGet(url)));
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line).append("\n");
            }
        } catch (IOException e) {
            // ClientProtocolException extends IOException, so protocol errors are caught and
            // logged here as well; runtime exceptions still pass through.
            Log.e(TAG, "GET failed: " + url, e);
        }
        return json.toString();
    }

    /**
     * Reads to end of stream in 1024-byte chunks and decodes the whole body with the platform
     * default charset, so a character split between two chunks comes out whole.
     */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        while (true) {
            byte[] b = new byte[1024];
            // A read may return fewer than 1024 bytes, so only gotBytes of them are copied.
            int gotBytes = in.read(b);
            if (gotBytes == -1) {
                break;
            }
            buff.write(b, 0, gotBytes);
        }
        return buff.toString();

    }


}
