/*
 * Runs blocking HTTP calls through OkHttp and returns either the response text or the raw response
 * body. Callers choose the request kind with the GET, POST or DOWNLOAD constants. The throwing
 * methods do the work, and the makeServiceCall and makeServiceCallToDownload wrappers turn an
 * IOException into a null result. execute() blocks the calling thread, so these methods belong off
 * Android's main thread.
 */
package com.dalrirex.lib.alertmessages.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ServiceHandler {

    OkHttpClient client = new OkHttpClient();
    static String response = null;
    public final static int GET = 1;
    public final static int POST = 2;
    public final static int DOWNLOAD = 3;

    /**
     * Only POST and GET are handled; any other method value returns null. A non-2xx response does
     * not throw here, and its body text is returned like any other.
     */
    public String makeCallService(String url, int method, RequestBody body) throws IOException {

        if (method == POST) {
            // The later post(body) replaces the empty body set by method(), so the body passed in
            // is what gets sent.
            Request request = new Request.Builder().url(url)
                    .method("POST", RequestBody.create(new byte[0], null))
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        } else if (method == GET) {
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        }

        return null;

    }

    /*/**
     * Making service call
     *
     * @url - url to make request
     * @method - http request method
     * @params - http request params
     */
    public String makeServiceCall(String url, int method,
                                  RequestBody requestBody) {
        String resp = null ;
        try {
            resp = makeCallService(url, method, requestBody);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return resp;
    }

    public ResponseBody makeServiceCallToDownload(String url, int method) {
        ResponseBody responseBody = null;
        if (method == DOWNLOAD) {
            try {
                responseBody = makeCallServiceToDownload(url, method);

            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseBody;
        }
        return null;

    }

    /**
     * The returned body is still open, so whoever receives it owns it and must read and close it.
     */
    public ResponseBody makeCallServiceToDownload(String url, int method) throws IOException {

        if (method == DOWNLOAD) {
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/json") //add headers
                    .build();

            Response response = client.newCall(request).execute();
            return response.body();
        }

        return null;

    }
}
