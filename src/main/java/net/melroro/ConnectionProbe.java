/*
 * Probes a URL for connectivity by fetching it through HttpClientWrapper and reading the integer
 * "Success" field of the JSON reply, where only 1 counts as reachable. checkAsync runs the
 * blocking isReachable on the background executor, then posts the boolean back through the
 * main-thread executor. A ProbeException is reported to the callback as false rather than passed
 * on. The two executors are fixed at construction and shared by every check made through this
 * instance.
 */
package net.melroro;

import net.jalvovia.StringUtils;
import Z5.HttpClientWrapper;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;
import callback.ResultCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionProbe {

    private final BackgroundExecutor backgroundExecutor;
    private final MainThreadExecutor mainThreadExecutor;

    /**
     * Name of the JSON field whose integer value decides reachability.
     */
    private String successKey = "Success";
    private String resultKey = "Result";


    public ConnectionProbe(BackgroundExecutor backgroundExecutor, MainThreadExecutor mainThreadExecutor) {
        this.backgroundExecutor = backgroundExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
    }

    /**
     * Verifica conexión de forma asíncrona y devuelve el resultado en el hilo principal.
     *
     * @param url      URL a verificar
     * @param callback callback con resultado booleano
     */
    public void checkAsync(final String url, final int timeout, final ResultCallback callback) {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean reachable = isReachable(url, timeout);
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is accepted; the result is then simply dropped.
                            if (callback != null) callback.onResult(reachable);
                        }
                    });
                } catch (ProbeException e) {
                    // The failure is logged and turned into an unreachable result, so the caller
                    // still hears back on the main thread.
                    e.printStackTrace();
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onResult(false);
                        }
                    });

                }
            }
        });
    }

    /**
     * Verificación síncrona.
     * Evitar llamar desde el hilo principal; usar checkAsync.
     *
     * @param urlCheckConnection URL a probar ("1" significa success)
     * @return true si conectividad OK
     */
    public boolean isReachable(String urlCheckConnection, int timeout) throws ProbeException {
        // A fresh client is built for every probe, using the caller's timeout.
        HttpClientWrapper sh = new HttpClientWrapper(timeout, null);
        int success = 0;
        try {
            String jsonStr = sh.request(urlCheckConnection, 1, null);
            StringUtils.logError("Check Connection: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getInt throws JSONException when the field is missing or not numeric, which
                    // falls through to the ProbeException below; for example {"Success":1} gives
                    // true, {"Success":0} gives false and {"Result":1} throws.
                    success = jsonObj.getInt(successKey);
                    return success == 1;
                } catch (JSONException e) {
                    StringUtils.logError("Error JSON Exception", e.toString());
                }
            } else {
                StringUtils.logError("ServiceHandler", "Couldn't get any data from the url");
            }
            // Reached only after a null body or a JSON error, so both end as an exception rather
            // than a false return.
            throw new ProbeException();
        } catch (IOException e) {
            e.printStackTrace();
            // Network failures are likewise rethrown as ProbeException, dropping the original
            // cause.
            throw new ProbeException();
        }
    }

    /**
     * Carries no message or cause; the details are only logged before it is thrown.
     */
    public static class ProbeException extends Exception {}


}
