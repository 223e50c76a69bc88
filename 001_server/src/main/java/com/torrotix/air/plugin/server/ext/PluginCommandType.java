package com.torrotix.air.plugin.server.ext;

/** The kind of step, named by the text of the type element of a step-type. */
public enum PluginCommandType {
    Integration,
    Validation
}
