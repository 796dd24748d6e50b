/*
 * Plain in-memory description of one settings item, not a Realm object. It holds an id, name,
 * code, label, enabled and hidden flags, a count, an order position and a TypeObjectSettings kind.
 * The constructors fix most fields; afterwards only enabled, order and settings can be changed
 * through setters.
 */
package app.model;

import com.dalrirex.shoppinglistshared.enums.TypeObjectSettings;

public class SettingsEntry {
    private int id;
    private String name;
    private String code;
    private String label;
    private String tag;
    private String extra;
    private int count;
    private boolean enabled;
    private boolean hidden;
    private int order;
    private TypeObjectSettings settings;

    /**
     * Defaults are id 0, count 0, both flags false, kind DEFAULT and order -1. Tag and extra stay
     * null through default field initialization.
     */
    public SettingsEntry() {
        id = 0;
        name = null;
        code = null;
        label = null;
        enabled = false;
        count = 0;
        settings = TypeObjectSettings.DEFAULT;
        hidden = false;
        // Every constructor starts order at -1, and it keeps that value until setOrder places the
        // entry.
        order = -1;
    }

    public SettingsEntry(int id, String name, String code, String label, boolean enabled, int count) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.label = label;
        this.enabled = enabled;
        this.tag = null;
        this.extra = null;
        this.count = count;
        this.settings = TypeObjectSettings.DEFAULT;
        this.hidden = false;
        order = -1;
    }

    /**
     * This form takes the kind and hidden flag explicitly and always starts count at 0. The other
     * full constructor does the reverse: it takes count and fixes kind to DEFAULT and hidden to
     * false.
     */
    public SettingsEntry(int id, String name, String code, String label, boolean enabled, TypeObjectSettings settings, boolean hidden) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.label = label;
        this.enabled = enabled;
        this.tag = null;
        this.extra = null;
        this.count = 0;
        this.settings = settings;
        this.hidden = hidden;
        order = -1;
    }

    public int getOrder() {
        return order;
    }

    public int getCount() {
        return count;
    }

    public String getCode() {
        return code;
    }
    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TypeObjectSettings getSettings() {
        return settings;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSettings(TypeObjectSettings settings) {
        this.settings = settings;
    }
}
