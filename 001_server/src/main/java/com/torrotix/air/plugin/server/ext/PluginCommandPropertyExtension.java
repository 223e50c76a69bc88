/*
 * Holds how one property is displayed: UI type, label, description, hidden flag and default value,
 * all fixed at construction except the default.
 */
package com.torrotix.air.plugin.server.ext;

/** Server data of a property: how it is shown, read from its property-ui element. */
public class PluginCommandPropertyExtension {
    private final PluginCommandPropertyUIType uiType;
    private final String label;
    private final String description;
    /**
     * This is Boolean rather than boolean, so an unset hidden flag stays null.
     */
    private final Boolean hidden;
    /**
     * This is the only non-final field, so setDefaultValue can replace the value given to the
     * constructor.
     */
    private String defaultValue;

    /**
     * The argument order puts defaultValue before hidden, which differs from the field order.
     */
    public PluginCommandPropertyExtension(PluginCommandPropertyUIType uiType, String label,
            String description, String defaultValue, Boolean hidden) {
        this.uiType = uiType;
        this.label = label;
        this.description = description;
        this.defaultValue = defaultValue;
        this.hidden = hidden;
    }

    public PluginCommandPropertyUIType getUiType() {
        return uiType;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
