package com.torrotix.air.plugin.server.ext;

/** A script that validates a step. Plugin files do not define one yet, so it is always null. */
public class ValidationScript {
}
