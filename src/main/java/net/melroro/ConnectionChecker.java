package net.melroro;

import net.jalvovia.StringUtils;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;
import callback.ConnectionCallback;
import callback.ResultCallback;

import android.content.Context;
import android.os.Handler;

public class ConnectionChecker {

    private final String tag = getClass().getSimpleName();

    private Handler handler;
    private Runnable checkRunnable;
    private int intervalSeconds = 20;
    private final String url;
    private int timeout;
    private Boolean lastConnected = null;

    private static BackgroundExecutor backgroundExecutor;
    private static MainThreadExecutor mainThreadExecutor;

    private ConnectionCallback callback;

    private ConnectionProbe probe;
    static volatile Context appContext;


    public ConnectionChecker(String url, int timeout, ConnectionCallback callback) {
        this.url = url;
        this.timeout = timeout;
        this.callback = callback;
        // The probe captures the static executors as they are now, so init must have run before
        // this constructor.
        this.probe = new ConnectionProbe(backgroundExecutor, mainThreadExecutor);
    }
    private void probeConnection(Runnable checkRunnable){
        probe.checkAsync(url, timeout, new ResultCallback() {
            @Override
            public void onResult(boolean connected) {
                // A result of a check that onPause or a later start replaced is dropped.
                if (ConnectionChecker.this.checkRunnable != checkRunnable) return;
                // Null means no result yet, or a reset. The first result goes to
                // onConnectionChecked; later ones are reported only when the state flips.
                if (lastConnected == null) {
                    lastConnected = connected;
                    StringUtils.logError(tag, "Hay conexion: " + (connected ? "Sí" : "No"));
                    // Primer Check
                    if (callback != null) callback.onConnectionChecked(connected);
                } else if (lastConnected != connected) {
                    // Estado cambió
                    lastConnected = connected;
                    if (lastConnected) {
                        if (callback != null) callback.onConnected();
                    } else {
                        if (callback != null) callback.onDisconnected();
                    }
                }
                // The next check is scheduled only from a result, so checks never overlap. A
                // failed probe still arrives here as false. Example: 20 s gives 20000 ms; the
                // product is int.
                handler.postDelayed(checkRunnable, intervalSeconds * 1000);
            }
        });
    }

    /**
     * Initializes the required Context and Executors.
     * <p>
     *
     * Should be called on the Application object during application start-up,
     * before subsequent calls to check connections are made.
     *
     * @param context Application context
     */
    public static synchronized void init(Context context) {
        // Only the first call takes effect; later contexts are ignored.
        if (appContext == null) {
            if (context == null) {
                throw new IllegalArgumentException("Non-null context required.");
            }
            // The application context is stored when there is one, so a shorter-lived context is
            // not kept in this static field.
            if (context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            } else {
                appContext = context;
            }
            backgroundExecutor = new BackgroundExecutor();
            mainThreadExecutor = new MainThreadExecutor();
        }
    }

    public void onPause() {
        StringUtils.logError(tag, "CheckConnection > onPause");
        if (handler != null && checkRunnable != null){
            // Cancels the check still waiting on this handler, and a probe in flight drops its
            // result.
            handler.removeCallbacks(checkRunnable, null);
            checkRunnable = null;
        }
    }

    /**
     * Resetting connection check state leads to forcing check connection State checking and emit notification.
     */
    public void resetConnectionState(){
        // The next result then takes the first-check path and calls onConnectionChecked even if
        // the state is unchanged.
        lastConnected = null;
    }

    /**
     * Sets the interval between checks, in seconds.
     */
    public void setIntervalSeconds(int seconds) {
        this.intervalSeconds = seconds;
    }


    public void start() {
        if (StringUtils.isBlankString(url)) throw new RuntimeException("URL to checking connection can´t be null or empty");
        if (appContext == null || backgroundExecutor == null || mainThreadExecutor == null)
            throw new IllegalArgumentException("Error! First call to CheckConnection.init(Context) method from MyApplication");

        // The Handler binds to the calling thread's Looper, so start must be called on a Looper
        // thread; checks are rescheduled there.
        handler = new Handler();
        checkRunnable = new Runnable() {
            @Override
            public void run() {
                probeConnection(this);
            }
        };
        // The first check runs one second after start.
        handler.postDelayed(checkRunnable, 1000);
    }

}
