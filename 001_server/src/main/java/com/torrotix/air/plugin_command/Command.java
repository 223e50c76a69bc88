/*
 * One step of a plugin: a fixed name, a description that can be set again, its properties in
 * insertion order and an optional server extension.
 */
package com.torrotix.air.plugin_command;

import com.torrotix.air.plugin.server.ext.CommandExtension;
import com.torrotix.air.plugin_command.properties.PluginCommandProperty;

import java.util.ArrayList;
import java.util.List;

/** A step of a plugin, read from a step-type element, with its properties in order. */
public class Command {
    private final String name;
    /**
     * getPluginProps returns this list itself, so a caller that changes it changes the command.
     */
    private final List<PluginCommandProperty> pluginProps = new ArrayList<PluginCommandProperty>();
    /**
     * This is not final because the handler sets it when a description element under step-type
     * ends, after the command already exists.
     */
    private String description;
    private CommandExtension extension = null;

    public Command(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<PluginCommandProperty> getPluginProps() {
        return pluginProps;
    }

    /**
     * Appends with no duplicate check, so two properties with the same name are both kept.
     */
    public void addPluginProp(PluginCommandProperty prop) {
        pluginProps.add(prop);
    }

    public CommandExtension getExtension() {
        return extension;
    }

    public void setExtension(CommandExtension extension) {
        this.extension = extension;
    }
}
