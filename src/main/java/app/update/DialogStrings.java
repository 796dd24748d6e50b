/*
 * Resource ids for the title and message of the locked-app, server-maintenance and new-version
 * dialogs, plus the download button text that only the new-version dialog has here.
 */
package app.update;

import com.dalrirex.shoppinglistshared.R;

public abstract class DialogStrings {
    // String resources of the status dialogs
    public static final int lockedTitle = R.string.title_app_locked;
    public static final int lockedMessage = R.string.desc_app_locked;
    public static final int maintenanceTitle = R.string.title_server_maintenance;
    public static final int maintenanceMessage = R.string.desc_servers_maintenance;
    public static final int updateTitle = R.string.title_new_version;
    public static final int updateMessage = R.string.desc_new_version;
    public static final int updateButton = R.string.download;
}
