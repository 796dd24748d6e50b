/*
 * Keeps the most recent notification texts in the private "shopping_list_shared" preferences as
 * one '|'-separated string under "notifications". addNotification appends the new entry and drops
 * the oldest ones past maxEntries. clearNotifications empties the whole preferences file, not just
 * that key.
 */
package Z5;

import android.content.Context;
import android.content.SharedPreferences;

public class ShoppingListStore {

    private static int maxEntries = 5; // Numero máximo de notificaciones a almancenar
    private String logTag = ShoppingListStore.class.getSimpleName();

    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    int pendingCount = 0;

    public ShoppingListStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("shopping_list_shared", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public void addNotification(String notification) {

        //Obtener todas las notificaciones listadas
        String notices = getNotifications();
        // Null means nothing is stored yet, so the first entry is saved alone with no separator.
        if (notices != null) {
            //Agregar la nueva a la cola
            notices += "|" + notification;
            //Ajustar la cola al tamaño maximo configurado
            String[] notifications = notices.split("\\|");
            // A text that itself contains '|' is split into several entries here and counts more
            // than once toward the limit.
            if (notifications.length > maxEntries) {
                // Keeps the newest maxEntries items: with 7 entries, pos is 2, and indexes 2 to 6
                // are joined again with '|' between them and none after the last.
                int pos = notifications.length - maxEntries;
                notices = "";
                for (int i = pos; i < notifications.length; i++) {
                    if (i == notifications.length - 1) {
                        notices = notices + notifications[i];
                    } else {
                        notices = notices + notifications[i] + "|";
                    }
                }
            }
            this.editor.putString("notifications", notices);
            this.editor.commit();
        }
        else {
            this.editor.putString("notifications", notification);
            this.editor.commit();
        }
    }

    public void clearNotifications() {
        this.editor.clear();
        this.editor.commit();
    }

    public String getNotifications() {
        return prefs.getString("notifications", null);
    }
}
