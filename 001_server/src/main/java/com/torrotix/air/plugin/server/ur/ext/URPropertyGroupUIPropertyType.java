package com.torrotix.air.plugin.server.ur.ext;

/** How a property group is shown, named by the type attribute of property-group. */
public enum URPropertyGroupUIPropertyType {
    Section,
    Tab,
    Collapsible
}
