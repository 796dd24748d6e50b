/*
 * Wraps one OkHttpClient built with default settings and runs blocking calls that return the
 * response body as a string; fetch simply delegates to request.
 */
package net.jalvovia;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {
    OkHttpClient client;

    public HttpClient() {
        this.client = new OkHttpClient.Builder().build();
    }

    /**
     * Mode 2 sends requestBody as a POST and mode 1 a plain GET that ignores requestBody. Any
     * other mode returns null without a network call.
     */
    public String request(String url, int mode, RequestBody requestBody) throws IOException {
        if (mode == 2) {
            // The later post(requestBody) replaces the empty body given to method("POST", ...), so
            // requestBody is what is sent.
            return this.client.newCall(new Request.Builder().url(url).method("POST", RequestBody.create(new byte[0], null)).post(requestBody).build()).execute().body().string();
        }
        if (mode == 1) {
            return this.client.newCall(new Request.Builder().url(url).build()).execute().body().string();
        }
        return null;
    }

    public String fetch(String url, int mode, RequestBody requestBody) throws IOException {
        return request(url, mode, requestBody);
    }
}
