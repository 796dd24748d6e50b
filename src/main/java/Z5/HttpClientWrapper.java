/*
 * Runs blocking HTTP GET or POST calls with OkHttp and returns the response body as a string. The
 * timed constructor uses one timeout, in seconds, for every phase and turns off retries. It also
 * installs a listener that logs connection events and clears a static networkOk flag when a call
 * or connect fails. execute lets IOExceptions reach the caller, while makeServiceCall turns them
 * into null.
 */
package Z5;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import com.dalrirex.shoppinglistshared.interfaces.OnChangeConnectionServer;

public class HttpClientWrapper {

    final String logTag = getClass().getSimpleName();
    OkHttpClient client;
    /**
     * Static, so it is shared by all instances and starts true; within this class only the
     * listener writes it, and always with false.
     */
    private static boolean networkOk = true;

    public HttpClientWrapper() {
        // Uses OkHttp's default timeouts and retries and has no listener, so calls from this
        // instance never change networkOk.
        client = new OkHttpClient();
    }

    static void setNetworkOk(boolean ok){
        networkOk = ok;
    }

    public HttpClientWrapper(int timeOut, OnChangeConnectionServer network) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // With timeOut 10, each phase may take 10 s, but callTimeout also caps the whole call at
        // 10 s; with retries off, a single connect failure reaches both the listener and the
        // caller.
        builder.callTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

                builder.eventListener(new EventListener() {
                    @Override
                    public void callFailed(Call call, IOException ioe) {
                        super.callFailed(call, ioe);
                        AppUtils.log(logTag, "callFailed " + ioe.toString());
                        setNetworkOk(false);
                    }

                    @Override
                    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
                        super.connectEnd(call, inetSocketAddress, proxy, protocol);
                        AppUtils.log(logTag, "connectEnd: Conectado correctamente ");

                    }

                    @Override
                    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
                        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
                        AppUtils.log(logTag, "connectFailed " + ioe.toString());
                        setNetworkOk(false);
                    }

                    @Override
                    public void requestFailed(Call call, IOException ioe) {
                        super.requestFailed(call, ioe);
                        AppUtils.log(logTag, "requestFailed " + ioe.toString());

                    }

                    @Override
                    public void responseFailed(Call call, IOException ioe) {
                        super.responseFailed(call, ioe);
                        AppUtils.log(logTag, "responseFailed " + ioe.toString());
                    }
                });

        client = builder.build();

        // These values are in milliseconds, so timeOut 10 is logged as 10000.
        AppUtils.log(logTag, "TimeOut call: " + client.callTimeoutMillis());
        AppUtils.log(logTag, "TimeOut connect: " + client.connectTimeoutMillis());
        AppUtils.log(logTag, "TimeOut read: " + client.readTimeoutMillis());
        AppUtils.log(logTag, "TimeOut write: " + client.writeTimeoutMillis());
    }

    public String bodyToString(final RequestBody request) {

        try {
            final Buffer buffer = new Buffer();
            // Writes the body into an in-memory buffer and decodes it as UTF-8; an IOException
            // gives the literal text "did not work".
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    public String request(String url, int mode, RequestBody data) throws IOException {
        String data_back = null;
        // Mode 2 is POST and needs a body, mode 1 is GET, and any other mode sends nothing and
        // returns null.
        if (mode == 2) {
            if (data == null) throw new RuntimeException("Resquestbody can't be null");

            /*
             * Create a Request object with the target url and the
             * post body.
             **/

            Request rq = new Request.Builder()
                    .url(url)
                    .method("POST", RequestBody.create(new byte[0], null))
                    .post(data)
                    .build();

            // execute() blocks the calling thread until the response arrives or a timeout fires,
            // so Android does not allow this on the main thread.
            Response rp = client.newCall(rq).execute();

            // The body is read whatever the HTTP status, so an error page comes back as an
            // ordinary string; string() also reads the body to the end and closes it.
            data_back = rp.body().string();

        } else if (mode == 1) {

            Request rq = new Request.Builder()
                    .url(url)
                    .build();

            Response rp = client.newCall(rq).execute();


            data_back = rp.body().string();
        }


        return data_back;
    }


    public String execute(String url, int mode, RequestBody requestBody) throws IOException {
        return request(url, mode, requestBody);
    }

    /**
     * Same as execute, but a failed call gives null instead of an IOException.
     */
    public String makeServiceCall(String url, int mode, RequestBody requestBody) {
        // Here null means either a failed call or an unknown mode.
        String response = null;
        try {
            response = request(url, mode, requestBody);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }


}
