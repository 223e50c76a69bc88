package com.torrotix.air.plugin.server.ext;

/** UI type of a property group. No type is defined yet; the handler only holds a null one. */
public enum PropertyGroupPropertyUIType {
}
