package net.jalvovia;

import x7.C_2;
import x7.E_2;
import x7.F_2;

public class HttpClient {
    C_2 client;

    public HttpClient() {
        this.client = new C_2.a_2().a();
    }

    public String request(String str, int i, F_2 f_2) {
        // Mode 2 posts, mode 1 sends a default request, and any other mode returns null without a
        // call.
        if (i == 2) {
            return this.client.a(new E_2.a_2().o(str).l("POST", F_2.d(new byte[0], null)).m(f_2).b()).k().f().k();
        }
        if (i == 1) {
            return this.client.a(new E_2.a_2().o(str).b()).k().f().k();
        }
        return null;
    }

    public String fetch(String str, int i, F_2 f_2) {
        return request(str, i, f_2);
    }
}
