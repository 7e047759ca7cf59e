/*
 * Static HTTP helpers on Apache HttpClient: doPost sends a Bundle as a URL-encoded form, and the
 * two doGet overloads build a query string and fetch a URL. Each call creates its own
 * DefaultHttpClient and returns the response body as a String through read, which drains the
 * stream. Network and protocol errors propagate to the caller as IOException or
 * ClientProtocolException.
 */
package com.selreria.tb_online.transport;

import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import org.apache.http.params.HttpParams;

/**
 * Same helpers as JsonParser, except that doGet sets no connect or socket timeouts and falls back
 * on the client defaults.
 */
public class JSON_ParserAZ {

    public static final String TAG = "HttpHelper";

    public static String doPost(String url, Bundle params) throws ClientProtocolException, IOException {

        Log.d(TAG, "POST: " + url);
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);

        // With a null Bundle the POST is sent with no body entity.
        if (params != null) {
            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            for (String key: params.keySet()) {
                // String.valueOf turns a null Bundle value into the text "null", which is then
                // sent as that literal string.
                String value = String.valueOf(params.get(key));
                nameValuePair.add(new BasicNameValuePair(key, value));
            }
            // No charset is passed to the form entity, unlike the ISO-8859-1 given to URLEncoder
            // in doGet.
            post.setEntity(new UrlEncodedFormEntity(nameValuePair));
        }
        HttpResponse response = client.execute(post);
        InputStream in = response.getEntity().getContent();
        return read(in);

    }
    /**
     * Builds the same query string as JsonParser.doGet: url "a" with x=1 gives "a?x=1".
     */
    public static String doGet(String url, Bundle params) throws ClientProtocolException, IOException {

        // A null or empty Bundle leaves the URL unchanged before the fetch.
        if (params != null) {
            boolean first = true;
            for (String key: params.keySet()) {
                String value = String.valueOf(params.get(key));
                if(first){
                    if (!url.endsWith("?"))
                        url += "?";
                    first = false;
                }
                else{
                    url += "&";
                }
                // Only values are URL-encoded; keys are appended as given, so a value "a b" is
                // sent as "a+b".
                url += key +"=" + URLEncoder.encode(value, "ISO-8859-1");
            }

        }
        return doGet(url);
    }
    public static String doGet(String url) throws ClientProtocolException, IOException {
        Log.d(TAG, "GET: " + url);
        HttpParams httpParameters = new BasicHttpParams();
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpGet get = new HttpGet(url);
        HttpResponse response = client.execute(get);
        InputStream in = response.getEntity().getContent();
        return read(in);
    }

    /**
     * Reads to end of stream in 1024-byte chunks and decodes the whole body with the platform
     * default charset, so a character split between two chunks comes out whole.
     */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        while (true) {
            byte[] b = new byte[1024];
            int gotBytes = in.read(b);
            // -1 marks the end of the stream, so an empty body returns an empty string.
            if (gotBytes == -1) {
                break;
            }
            buff.write(b, 0, gotBytes);
        }
        return buff.toString();
    }



}
