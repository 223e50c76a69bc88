package com.torrotix.air.plugin.server.ext;

/** Server data of a plugin: its type. */
public class PluginExtension {
    private final PluginType type;

    public PluginExtension(PluginType type) {
        this.type = type;
    }

    public PluginType getType() {
        return type;
    }
}
