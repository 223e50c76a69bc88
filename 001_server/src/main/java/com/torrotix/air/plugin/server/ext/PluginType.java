package com.torrotix.air.plugin.server.ext;

/** The kind of plugin, named by the plugin-type element of the header. */
public enum PluginType {
    Connector,
    Task
}
