package com.dalrirex.lib.alertmessages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.dalrirex.lib.alertmessages.objects.ObjectAlertMessage;
import com.dalrirex.lib.alertmessages.realm.modules.AlertMessageModule;
import com.dalrirex.lib.alertmessages.utils.Consts;
import com.dalrirex.lib.alertmessages.utils.PreferenceMessagesManager;
import com.dalrirex.lib.alertmessages.utils.Utils;
import com.dalrirex.showdialog.OnDialogButtonOkListener;
import com.dalrirex.showdialog.ShowDialog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Keeps at most one downloaded alert in a per-app Realm file and shows it as a snackbar, at most
 * once every two hours after the user opens it.
 */
public class AlertMessage {

    private final String TAG = getClass().getSimpleName();

    private Context context;
    private String urlServerRoot;
    private String accessToken;
    private String langCode;
    private AlertMessageManager manager;
    private PreferenceMessagesManager preferenceManager;
    DateTimeFormatter dateFormat;
    private final RealmConfiguration realmAlertMessageConfig;
    private Realm realmAlertMessage;

    /**
     * Opens a Realm named after appKey, so each appKey gets its own alert store.
     */
    public AlertMessage(final Context context, String urlServerRoot, String accessToken, String langCode, String appKey) {
        this.context = context;
        this.urlServerRoot = urlServerRoot;
        this.accessToken = accessToken;
        this.langCode = langCode;

        manager = new AlertMessageManager(context, urlServerRoot, accessToken, langCode);
        preferenceManager = new PreferenceMessagesManager(context);
        dateFormat = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss");

        //Manage Realm Alert messages
        realmAlertMessageConfig = new RealmConfiguration.Builder().name(appKey + ".alertmessage.realm").modules(new AlertMessageModule()).build();
        realmAlertMessage = Realm.getInstance(realmAlertMessageConfig);
    }

    /**
     * Also treats the text "false" as empty, so a field sent as false is skipped like a missing
     * one. The Boolean comparison never matches a String.
     */
    private boolean isStringNullOrEmpty(String text) {
        if (text == null || "".equals(text.trim()) || " ".equals(text.trim()) || "null".equals(text.trim()) || (text.equals(Boolean.valueOf(false))) || (text.equals("false")))
            return true;

        return false;
    }

    /**
     * Show logs on app
     * @param showdebugLogs valor boleano para mostrar los logs
     */
    public void setupDebugMode(boolean showdebugLogs) {
        Consts.SHOW_LOGS=showdebugLogs;
    }


    /**
     * Does nothing when no alert is stored or when the stored alert's id was opened less than two
     * hours ago. It closes the Realm on every path; the next call on this instance opens it again.
     */
    public void showAlertMessageIfExists(ViewGroup viewGroup, final Context activity, String textButtonOk,
                                         final FragmentManager supportFragmentManager, int dialogColor) {

        //Comprobamos si existe el mensaje en el Realm
        if (realmAlertMessage.isClosed()) realmAlertMessage = Realm.getInstance(realmAlertMessageConfig);
        final ObjectAlertMessage objMessage = realmAlertMessage.where(ObjectAlertMessage.class).findFirst();
        // Returns before any preference lookup, because an empty store means no id to check.
        if (objMessage == null) {
            realmAlertMessage.close();
            return;
        }

        //Obtenemos el objeto extraido del realm
        final ObjectAlertMessage finalMessageToShow = realmAlertMessage.copyFromRealm(realmAlertMessage.where(ObjectAlertMessage.class).findFirst());
        //Leemos la ultima vez mostrada por este ID
        String timeByID = preferenceManager.getConfigByKeyString(finalMessageToShow.getId());

        //Comprobamos la última vez que fué mostrada
        if (!isStringNullOrEmpty(timeByID)) {
            //Hemos encontrado ya una vez guardada
            DateTime dateTime = dateFormat.parseDateTime(timeByID);
            // Not used below; only the hour count decides.
            Period period = new Period(dateTime, new DateTime());
            // Whole hours, truncated: 1h59m gives 1, so the message stays hidden until a full 2
            // hours pass.
            int hours = Hours.hoursBetween(dateTime, new DateTime()).getHours();

            Utils.logE(TAG, "Horas a camporar: " + dateTime + " Ahora: " + new DateTime());
            Utils.logE(TAG, "Horas pasadas: " + hours);

            //Si ha pasado 2 horas, lo mostramos
            if (hours < 2) {
                realmAlertMessage.close();
                return;
            }
        }

        //Ya ha pasado el tiempo o nunca se ha mostrado, entonces creamos la snackbar
        Snackbar snackbar = Snackbar.make(viewGroup, finalMessageToShow.getShorDescription(), Snackbar.LENGTH_INDEFINITE);
        // Indefinite length means the snackbar stays until the action is tapped or it is swiped
        // away.
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.white));

        //Seteamos en accion para mostrar la vista modal
        snackbar.setAction(textButtonOk, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time is stored in the same "dd-MM-yyyy HH:mm:ss" pattern that the parse
                // above expects; a different pattern would make parseDateTime throw.
                Utils.logE(TAG, "Hora a almacenar: " + dateFormat.print(new DateTime()));
                //Guardamos en preferences por ID la hora a la que se pulsa
                preferenceManager.addConfig(finalMessageToShow.getId(), dateFormat.print(new DateTime()));

                //Mostramos modal con el mensaje largo
                ShowDialog dialogMessage = new ShowDialog(activity,
                        supportFragmentManager, finalMessageToShow.getTitle(), finalMessageToShow.getLongDescription(), dialogColor);
                dialogMessage.setTextOk(textButtonOk);
                dialogMessage.setCancelable(false);
                dialogMessage.setHideCancel(true);
                dialogMessage.setOnDialogButtonOkClickListener(new OnDialogButtonOkListener() {
                    @Override
                    public void onDialogOkListener() {
                    }
                });

                dialogMessage.showDialog();
            }
        });

        //Seteamos el color de la snackbar
        View snackbarView = snackbar.getView();
        // R here resolves to this library's package resources.
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.material_orange_900));
        // Uses the Material id of the snackbar's text view; the cast depends on that view being a
        // TextView.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextSize(13);

        //Mostramos la snackbar
        snackbar.show();

        // Any later query or download on this instance opens a fresh Realm.getInstance.
        realmAlertMessage.close();
    }

    /**
     * Metodo que descarga los mensajes de alerta y los almacena en Realm
     * @param listener OnDownloadedAndSaveAlertMessagesListener devuelve el estado del proceso de descarga
     */
    public void downloadAndSaveAlertMessages(final OnDownloadedAndSaveAlertMessagesListener listener) {

        //Borramos todos los mensajes de alerta anteriores
        if (realmAlertMessage.isClosed()) realmAlertMessage = Realm.getInstance(realmAlertMessageConfig);
        realmAlertMessage.beginTransaction();
        // Deleting everything keeps at most one row, so showAlertMessageIfExists can take
        // findFirst as the current alert.
        realmAlertMessage.where(ObjectAlertMessage.class).findAll().deleteAllFromRealm();
        realmAlertMessage.commitTransaction();

        //Check valores nulos
        if ((isStringNullOrEmpty(urlServerRoot)) || (isStringNullOrEmpty(accessToken) || (isStringNullOrEmpty(langCode)))) {
            throw new RuntimeException("URL server, accesstoken and langCode can't be null");
        }

        manager.getAlertMessages(new AlertMessageManager.OnAlertMessageDownloadedListener() {
            @Override
            public void onAlertMessageDownloaded(ObjectAlertMessage objectAlertMessage) {
                // A failed or empty download leaves the store empty, because it was cleared above.
                if (objectAlertMessage!=null)
                {
                    if (realmAlertMessage.isClosed()) realmAlertMessage = Realm.getInstance(realmAlertMessageConfig);
                    realmAlertMessage.beginTransaction();
                    realmAlertMessage.insertOrUpdate(objectAlertMessage);
                    realmAlertMessage.commitTransaction();
                }

                // Fires whether or not a message was saved.
                if (listener!=null)
                    listener.onDownloadedAndSavedAlertMensagges();
            }
        });
    }

    public interface OnDownloadedAndSaveAlertMessagesListener {
        void onDownloadedAndSavedAlertMensagges();
    }
}
