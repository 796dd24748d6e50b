/*
 * Makes blocking HTTP calls through one shared OkHttp client and returns each response body as
 * text; method 2 sends a POST, 1 a GET, any other code yields null.
 */
package app.net;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RemoteRequester {
    OkHttpClient client;

    public RemoteRequester() {
        this.client = new OkHttpClient();
    }

    public String request(String url, int method, RequestBody payload) throws IOException {
        if(method == 2) {
            // Start from an empty POST body, then attach the given payload
            Request request = new Request.Builder()
                    .url(url)
                    .method("POST", RequestBody.create(new byte[0], null))
                    .post(payload)
                    .build();

            // execute blocks the calling thread and throws IOException when the call fails; the
            // whole body is read into one string.
            return this.client.newCall(request).execute().body().string();
        } else if(method == 1) {
            Request request = new Request.Builder().url(url).build();
            return this.client.newCall(request).execute().body().string();
        }

        return null;
    }

    public String fetch(String url, int method, RequestBody payload) throws IOException {
        return request(url, method, payload);
    }
}
