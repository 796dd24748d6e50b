package app.net;

import x7.C_2;
import x7.E_2;
import x7.F_2;

public class RemoteRequester {
    C_2 client;

    public RemoteRequester() {
        this.client = new C_2();
    }

    /**
     * Method 2 sends POST with the payload, 1 sends a plain request, and any other value returns
     * null without a call.
     */
    public String request(String url, int method, F_2 payload) {
        if(method == 2) {
            // Start from an empty POST body, then attach the given payload
            E_2 request = new E_2.a_2()
                    .o(url)
                    .l("POST", F_2.d(new byte[0], null))
                    .m(payload)
                    .b();

            // Blocks until the response body is read, so never call on the main thread.
            String responseStr = this.client.a(request).k().f().k();
            return responseStr;
        } else if(method == 1) {
            E_2 request = new E_2.a_2().o(url).b();
            String responseStr = this.client.a(request).k().f().k();
            return responseStr;
        }

        return null;
    }

    /**
     * Same as request, with identical method codes and null result.
     */
    public String fetch(String url, int method, F_2 payload) {
        return request(url, method, payload);
    }
}
