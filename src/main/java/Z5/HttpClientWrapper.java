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

public class HttpClientWrapper {

    final String logTag = getClass().getSimpleName();
    OkHttpClient client;
    /**
     * Static, so one failure reported by any instance marks the network as down for all of them.
     */
    private static boolean networkOk = true;

    public HttpClientWrapper() {
        client = new OkHttpClient();
    }

    static void setNetworkOk(boolean ok){
        networkOk = ok;
    }

    public HttpClientWrapper(int timeOut, i6.c_2 network) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // One timeout in seconds is applied to all four builder timeout settings.
        builder.c((long) timeOut, TimeUnit.SECONDS)
                .P((long) timeOut, TimeUnit.SECONDS)
                .M((long) timeOut, TimeUnit.SECONDS)
                .b((long) timeOut, TimeUnit.SECONDS)
                .N(false);

                builder.eventListener(new EventListener() {
                    @Override
                    public void d(Call call, IOException ioe) {
                        super.d(call, ioe);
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
                    public void s(Call call, IOException ioe) {
                        super.s(call, ioe);
                        AppUtils.log(logTag, "requestFailed " + ioe.toString());

                    }

                    @Override
                    public void x(Call call, IOException ioe) {
                        super.x(call, ioe);
                        AppUtils.log(logTag, "responseFailed " + ioe.toString());
                    }
                });

        client = builder.a();

        // Logs the four configured timeouts to confirm they were all taken from timeOut.
        AppUtils.log(logTag, "TimeOut call: " + client.g());
        AppUtils.log(logTag, "TimeOut connect: " + client.h());
        AppUtils.log(logTag, "TimeOut read: " + client.w());
        AppUtils.log(logTag, "TimeOut write: " + client.A());
    }

    public String bodyToString(final RequestBody request) {

        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            // Returns the body as text; any IOException yields a fixed placeholder string.
            return buffer.v0();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Mode 2 posts data, mode 1 is a plain request, any other mode returns null without a call.
     */
    public String request(String url, int mode, RequestBody data) {
        String data_back = null;
        if (mode == 2) {
            // POST needs a body, so a null one is rejected before building the request.
            if (data == null) throw new RuntimeException("Resquestbody can't be null");

            /*
             * Create a Request object with the target url and the
             * post body.
             **/

            Request rq = new Request.Builder()
                    .o(url)
                    .method("POST", RequestBody.create(new byte[0], null))
                    .m(data)
                    .b();

            // Runs synchronously on the calling thread.
            Response rp = client.newCall(rq).k();

            data_back = rp.f().k();

        } else if (mode == 1) {

            Request rq = new Request.Builder()
                    .o(url)
                    .b();

            Response rp = client.newCall(rq).k();


            data_back = rp.f().k();
        }


        return data_back;
    }


    public String execute(String url, int mode, RequestBody requestBody) {
        return request(url, mode, requestBody);
    }


}
