/*
 * Fetches a URL's response body as bytes with a POST request that accepts gzip, decompressing when
 * the server answers with Content-Encoding gzip. If anything in the first attempt throws, it
 * retries once with the host name in the URL text replaced by the address TeamTalkManager's core
 * resolves for it. The method returns null when neither attempt produces an HTTP 200 body.
 */
package com.brisarex.tt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

class HttpDownload {
    public static HttpDownload instance;

    public HttpDownload() {
    }

    public byte[] downloadData(String urlString) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "");
            connection.setRequestProperty("Accept-Language", "");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestMethod("POST");

            // getInputStream throws for 4xx and 5xx responses, which leads to the retry; a
            // non-error status other than 200 skips both branches and ends with null without
            // retrying.
            InputStream supportStream = connection.getInputStream();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String contentEncoding = connection.getHeaderField("Content-Encoding");
                // Only an exact "gzip" header value triggers decompression; any other encoding is
                // returned as raw bytes.
                if (contentEncoding != null && contentEncoding.equals("gzip")) {
                    supportStream = new GZIPInputStream(supportStream);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop; the buffer grows the
                // output 1024 bytes at a time at most.
                while ((length = supportStream.read(buffer)) > 0) {
                    byteArrayOutputStream.write(buffer, 0, length);
                }
                supportStream.close();
                return byteArrayOutputStream.toByteArray();
            }
        } catch (Exception e) {
            try {
                // retry with the host replaced by its resolved IP address
                URL url = new URL(urlString);
                String host = url.getHost();
                String file = url.getFile();
                int port = url.getPort();
                String protocol = url.getProtocol();

                String ipAddress = TeamTalkManager.getInstance().core.getIpFromHost(host);

                int hostIndex = urlString.indexOf(host);
                String newUrlString = urlString.substring(0, hostIndex) + ipAddress + urlString.substring(hostIndex + host.length());

                URL newUrl = new URL(newUrlString);
                HttpURLConnection connection = (HttpURLConnection) newUrl.openConnection();
                connection.setRequestProperty("User-Agent", "");
                connection.setRequestProperty("Accept-Language", "");
                connection.setRequestProperty("Accept-Encoding", "gzip");
                connection.setRequestMethod("POST");

                InputStream supportStream = connection.getInputStream();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String contentEncoding = connection.getHeaderField("Content-Encoding");
                    if (contentEncoding != null && contentEncoding.equals("gzip")) {
                        supportStream = new GZIPInputStream(supportStream);
                    }
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = supportStream.read(buffer)) > 0) {
                        byteArrayOutputStream.write(buffer, 0, length);
                    }
                    supportStream.close();
                    return byteArrayOutputStream.toByteArray();
                }
            } catch (Exception ignored) {
                ;
            }
        }

        return null;
    }

}
