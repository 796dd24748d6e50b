/*
 * Checks an app's remote status and stops use of the app when the status requires it. init must
 * run once first to create the shared executors. Each UpdateChecker then builds a StatusService,
 * and checkStatus sends it the stored app id; the result comes back on the main thread through
 * onStatusDownloaded. There, a locked status, then maintenance, then a required newer version each
 * show a dialog that cannot be cancelled and whose one button closes the app's activities. When
 * none of these applies, or no status arrived, the result is passed to the listener set with
 * setListener.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;
import net.jalvovia.DebugFlags;
import net.jalvovia.StringUtils;
import ui.dialog.ConfirmationDialog;
import ui.dialog.DialogActionListener;
import com.dalrirex.checkstatusapp.OnStatusDownloadedListener;
import com.dalrirex.checkstatusapp.StatusApp;

public class UpdateChecker implements OnStatusDownloadedListener {

    /**
     * Both fields are static, so storeUrl and appId are shared by every instance, and each
     * constructor call overwrites them with its own values.
     */
    private static String storeUrl;
    private static String appId;
    private StatusApp status;
    private Context context;
    private int currentVersion;
    private StatusService statusService;
    private Activity activity;
    private FragmentManager fragmentManager;
    private OnStatusDownloadedListener listener;
    private final String tag = UpdateChecker.class.getName();

    /**
     * Written once by init; volatile so that a value written on one thread is visible to other
     * threads.
     */
    static volatile Context appContext;
    private static BackgroundExecutor backgroundExecutor;
    private static MainThreadExecutor mainThreadExecutor;

    public UpdateChecker(Context context, Activity activity, FragmentManager fragmentManager, String appId, int currentVersion) {
        this.context = context;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        UpdateChecker.appId = appId;

        // Fails at once when init has not run, because StatusService needs both executors.
        if (backgroundExecutor == null || mainThreadExecutor == null) {
            throw new IllegalArgumentException("Error in backgroundTasks. First call to CheckStatusApp.init(Context) from MyApplication");
        }
        statusService = new StatusService(this.context, backgroundExecutor, mainThreadExecutor);
        // Example: the package com.example.app gives the store details page with
        // id=com.example.app.
        storeUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        this.currentVersion = currentVersion;
    }


    static String getStoreUrl() {
        return storeUrl;
    }

    /**
     * Stores the application context and creates the executors.
     * Must be called before constructing an UpdateChecker.
     */
    public static synchronized void init(Context context) {
        // Only the first call has any effect; later calls keep the original context and executors,
        // even when given a different context.
        if (appContext == null) {
            if (context == null) {
                throw new IllegalArgumentException("Non-null context required.");
            }

            // Falls back to the given context when it has no application context.
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            appContext = context;
            backgroundExecutor = new BackgroundExecutor();
            mainThreadExecutor = new MainThreadExecutor();

        }
    }

    private boolean isLocked() {
        return status != null && status.isLocked();
    }

    private boolean isUpdateRequired() {
        // Example: remote version 12, current version 10 and required true give true; the same
        // versions with required false, or a remote version of 10, give false.
        return status != null && status.getVersion() > currentVersion && status.isRequired();
    }

    private boolean isInMaintenance() {
        return status != null && status.isInMaintenance();
    }


    @Override
    public void onStatusDownloaded(final StatusApp status) {
        if (status != null) {
            this.status = status;
            if (isLocked()) {
                ConfirmationDialog confirmationDialog = new ConfirmationDialog(context, fragmentManager, context.getString(DialogStrings.lockedTitle), context.getString(DialogStrings.lockedMessage), DialogIcons.iconResId);
                confirmationDialog.setCancelable(false);
                // With the primary button hidden and cancelling disabled, the secondary button is
                // the only way to leave the dialog.
                confirmationDialog.setPrimaryHidden(true);
                confirmationDialog.setSecondaryListener(new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Finishes this activity and the activities below it in the current task
                        // that share its affinity.
                        UpdateChecker.this.activity.finishAffinity();
                    }
                });

                // The dialog is not shown when the activity is finishing, but the method still
                // returns, so the listener is not told in that case either.
                if (!activity.isFinishing()) {
                    confirmationDialog.show();
                }
                return;
            } else if (isInMaintenance()) {
                ConfirmationDialog confirmationDialog = new ConfirmationDialog(context, fragmentManager, context.getString(DialogStrings.maintenanceTitle), context.getString(DialogStrings.maintenanceMessage), DialogIcons.iconResId);
                confirmationDialog.setCancelable(false);
                confirmationDialog.setPrimaryHidden(true);
                confirmationDialog.setSecondaryListener(new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        UpdateChecker.this.activity.finishAffinity();
                    }
                });

                if (!activity.isFinishing()) {
                    confirmationDialog.show();
                }
                return;
            } else if (isUpdateRequired()) {
                ConfirmationDialog confirmationDialog = new ConfirmationDialog(context, fragmentManager, context.getString(DialogStrings.updateTitle), context.getString(DialogStrings.updateMessage), DialogIcons.iconResId);
                confirmationDialog.setCancelable(false);
                confirmationDialog.setPrimaryHidden(true);
                confirmationDialog.setSecondaryText(context.getString(DialogStrings.updateButton));
                confirmationDialog.setSecondaryListener(new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Opens the store page for this package first, then closes the app's
                        // activities.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(UpdateChecker.getStoreUrl()));
                        UpdateChecker.this.activity.startActivity(browserIntent);
                        UpdateChecker.this.activity.finishAffinity();
                    }
                });

                if (!activity.isFinishing()) {
                    confirmationDialog.show();
                }
                return;
            }
        }
        // Reached with a null status or with a status that blocks nothing; setListener must have
        // been called before a result arrives here.
        listener.onStatusDownloaded(status);
    }

    /**
     * Does nothing when the shared appId, set by the most recent constructor call, is blank;
     * otherwise the result arrives later on the main thread through onStatusDownloaded.
     */
    public void checkStatus() {
        if (statusService != null) {
            if (!StringUtils.isBlankString(appId)) {
                statusService.requestStatus(appId, this);
            }
        }
    }

    /**
     * Writes the static DebugFlags.loggingEnabled field, so the setting applies globally rather
     * than to this checker alone.
     */
    public void setDebugMode(boolean debugMode) {
        DebugFlags.loggingEnabled = debugMode;
    }


    public void setListener(OnStatusDownloadedListener listener) {
        this.listener = listener;
    }


}
