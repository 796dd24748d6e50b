/*
 * Stores a downloaded alert message in a local Realm database and shows it as an indefinite
 * Snackbar whose action opens a dialog with the long text. The static init must run before any
 * instance is built, because it creates the shared context and executors the constructor checks
 * for. fetchAlerts clears the store and downloads a new message, writing it in the callback.
 * showAlert reads the first stored message and hides it until EveryHoursToShow hours have passed
 * since the action was last tapped; the tap times are kept in AlertPrefs under the message ID.
 */
package alertmessages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.dalrirex.lib.alertmessages.realm.modules.AlertMessageModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.Period;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;
import app.net.AlertPrefs;
import app.net.DebugLogger;
import ui.dialog.ConfirmationDialog;
import com.dalrirex.lib.alertmessages.objects.ObjectAlertMessage;

public class AlertMessageManager {

    /**
     * Called after every fetch, whether or not a message was stored.
     */
    public interface AlertListener {
        void onFinished();
    }

    static volatile Context appContext;
    private final String tag = getClass().getSimpleName();
    private Context context;
    private String serverUrl, accessToken, langCode;
    private AlertPrefs dateStore;
    private AlertMessageDownloader alertLoader;
    private Realm realm;
    private final RealmConfiguration realmConfiguration;
    private static BackgroundExecutor executor;
    private static MainThreadExecutor mainThreadExecutor;


    /**
     * Same test as the downloader's: null, blank, "null" or "false" count as missing.
     */
    private boolean isBlankValue(String str) {
        return (str == null || "".equals(str.trim()) || " ".equals(str.trim()) || "null".equals(str.trim()) || str.equals("false"));
    }

    /**
     * Only the first call sets anything, and later calls keep the first context and executors even
     * when given another context or null. Being synchronized, two threads racing through that
     * first call create only one pair of executors.
     */
    public synchronized static void init(Context context) {
        if (appContext == null) {
            if (context == null)
                throw new IllegalArgumentException("Non-null context required.");
            if (context.getApplicationContext() != null)
                appContext = context.getApplicationContext();
            else
                appContext = context;
            executor = new BackgroundExecutor();
            mainThreadExecutor = new MainThreadExecutor();
        }
    }

    /**
     * Creates the alert message downloader, the store of shown dates and the Realm
     * that holds the alert messages.
     *
     * @param context   Context of the activity in which this manager will run.
     * @param serverUrl server from which the alert messages are downloaded
     */
    public AlertMessageManager(Context context, String serverUrl, String accessToken, String langCode, String realmName) {
        if (appContext != null && executor != null && mainThreadExecutor != null) {
            this.context = context;
            this.serverUrl = serverUrl;
            this.accessToken = accessToken;
            this.langCode = langCode;
            alertLoader = new AlertMessageDownloader(context, executor, mainThreadExecutor, serverUrl, accessToken, langCode);
            dateStore = new AlertPrefs(context);
            // Each realmName gets its own file; for example, main opens main.alertmessage.realm.
            // Because of deleteRealmIfMigrationNeeded, a schema change wipes the stored message
            // instead of needing a migration.
            realmConfiguration = new RealmConfiguration.Builder()
                    .name(realmName + ".alertmessage.realm")
                    .schemaVersion(1L)
                    .deleteRealmIfMigrationNeeded()
                    .modules(new AlertMessageModule())
                    .build();
            // Realm instances may only be used on the thread that opened them, so later calls and
            // the fetch callback must run on this thread.
            realm = Realm.getInstance(realmConfiguration);
        } else {
            throw new IllegalArgumentException("Error! First call to init method from MyApplication");
        }
    }

    public void fetchAlerts(final AlertListener listener) {
        // Stored messages are cleared before the blank check. Even a call that then throws leaves
        // the store empty. A Realm closed by showAlert is opened again first.
        if (realm.isClosed()) realm = Realm.getInstance(realmConfiguration);
        realmDeleteMessages();
        // A langCode, token or server text of "null" or "false" counts as blank here and leads to
        // the exception.
        if (!isBlankValue(serverUrl) && !isBlankValue(accessToken) && !isBlankValue(langCode)) {
            alertLoader.fetch(new AlertMessageDownloader.AlertsCallback() {
                @Override
                public void onResult(ObjectAlertMessage message) {
                    // A null message, from a failed download or an empty list, writes nothing, so
                    // the store stays empty after the earlier delete.
                    if (message != null) {
                        if (realm.isClosed()) realm = Realm.getInstance(realmConfiguration);
                        realm.beginTransaction();
                        // Replaces a stored object that has the same primary key instead of adding
                        // a second one.
                        realm.copyToRealmOrUpdate(message);
                        realm.commitTransaction();
                    }
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            });
        } else {
            throw new RuntimeException("URL server, accesstoken and langCode can't be null");
        }
    }

    public void showAlert(final ViewGroup view, final Context context, final String btnText, final FragmentManager fManager, final int dialogBackgroundColor) {
        if (realm.isClosed()) realm = Realm.getInstance(realmConfiguration);
        ObjectAlertMessage mensajes = realm.where(ObjectAlertMessage.class).findFirst();
        if (mensajes != null) {
            // The copy is detached, so its getters still work in the click listener after the
            // realm is closed at the end of this method.
            final ObjectAlertMessage alertMessage = realm.copyFromRealm(mensajes);
            long lastTime = -1;
            try {
                // The stored value is the tap time in milliseconds for this ID; a value that does
                // not parse as a number counts as never tapped.
                lastTime = dateStore.loadLong(alertMessage.getId());
            } catch (NumberFormatException err) {
                lastTime = -1;
            }

            // With EveryHoursToShow 24, a tap 10 hours ago gives horas 10, which is below 24, so
            // nothing is shown; after 30 hours the message shows again. hoursBetween counts whole
            // hours, so 23 hours 59 minutes counts as 23. With no stored time, or with
            // EveryHoursToShow at 0 or below, the message always shows.
            if (lastTime != -1 && alertMessage.getEveryHoursToShow() > 0) {
                DebugLogger.logError(tag, "Fecha mostrada anteriormente: " + lastTime);
                DateTime joda = new DateTime(lastTime);
                Period diff = new Period(joda, new DateTime());
                int horas = Hours.hoursBetween(joda, new DateTime()).getHours();
                DebugLogger.logError(tag, "Horas a camprobar: " + joda + " Ahora: " + new DateTime());
                DebugLogger.logError(tag, "Horas pasadas: " + horas);
                if (horas < alertMessage.getEveryHoursToShow()) {
                    // The early return skips the close at the end, so the realm is closed here.
                    realm.close();
                    return;
                }
            }

            Snackbar snackbar =
                    Snackbar.make(view, alertMessage.getShorDescription(), Snackbar.LENGTH_INDEFINITE);

            snackbar.setActionTextColor(ContextCompat.getColor(this.context, AlertColors.actionTextColor));
            snackbar.setAction(btnText, new View.OnClickListener() {

                @Override
                public void onClick(View view1) {
                    DebugLogger.logError(tag, "Hora a almacenar: " + new DateTime().getMillis());
                    // Only the action tap records a time, so the throttle counts from the last tap
                    // and not from when the bar appeared.
                    dateStore.saveLong(alertMessage.getId(), new DateTime().getMillis());
                    // The dialog uses the context passed to showAlert, while the colors use the
                    // constructor's context.
                    ConfirmationDialog dialog = new ConfirmationDialog(context, fManager, alertMessage.getTitle(), alertMessage.getLongDescription(), dialogBackgroundColor);
                    dialog.setSecondaryText(btnText);
                    dialog.setCancelable(false);
                    dialog.setPrimaryHidden(true);
                    dialog.setSecondaryListener(() -> {

                    });
                    dialog.show();
                }
            });
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(this.context, AlertColors.backgroundColor));
            TextView mensajeText = snackbarView.findViewById(SnackbarIds.messageTextId);
            mensajeText.setTextSize(13);
            snackbar.show();
        }
        // Every path closes realm; the next call opens it again.
        realm.close();
    }

    /**
     * Needs an open realm; fetchAlerts reopens it before calling.
     */
    private void realmDeleteMessages() {
        realm.beginTransaction();
        realm.where(ObjectAlertMessage.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

}
