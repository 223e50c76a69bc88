/*
 * A parsed plugin: a description, an extension and its steps, which stay null or empty until the
 * parser fills them.
 */
package com.torrotix.air.plugin_command;

import com.torrotix.air.plugin.server.ext.PluginExtension;

import java.util.ArrayList;
import java.util.List;

/** A parsed plugin: its description, its server extension and its commands (steps) in order. */
public class Plugin {
    private final List<Command> commands = new ArrayList<Command>();
    private String description = null;
    /**
     * Stays null until set; PrintPlugin checks for this before it reads the type.
     */
    private PluginExtension extension = null;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PluginExtension getExtension() {
        return extension;
    }

    public void setExtension(PluginExtension extension) {
        this.extension = extension;
    }

    /**
     * Returns the live list, to which addCommand appends in call order.
     */
    public List<Command> getCommands() {
        return commands;
    }

    public void addCommand(Command command) {
        commands.add(command);
    }
}
