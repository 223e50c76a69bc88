/*
 * One property of a step: its name, its required flag and its display extension, which
 * setExtension can replace later.
 */
package com.torrotix.air.plugin_command.properties;

import com.torrotix.air.plugin.server.ext.PluginCommandPropertyExtension;

/** A property of a step, read from a property element. */
public class PluginCommandProperty {
    private final String name;
    /**
     * Stored as a nullable Boolean, so only Boolean.TRUE reads as required and both null and false
     * give false, as the test's true, false, false shows.
     */
    private final Boolean required;
    private PluginCommandPropertyExtension extension;

    public PluginCommandProperty(String name, Boolean required,
            PluginCommandPropertyExtension extension) {
        this.name = name;
        this.required = required;
        this.extension = extension;
    }

    public String getName() {
        return name;
    }

    /** A null required counts as not required. */
    public boolean isRequired() {
        return Boolean.TRUE.equals(required);
    }

    public PluginCommandPropertyExtension getExtension() {
        return extension;
    }

    public void setExtension(PluginCommandPropertyExtension extension) {
        this.extension = extension;
    }
}
