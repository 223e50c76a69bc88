package com.torrotix.air.plugin.server.ext;

/** How a property is shown, named by the type attribute of property-ui. */
public enum PluginCommandPropertyUIType {
    Text,
    Password,
    Checkbox,
    Select
}
