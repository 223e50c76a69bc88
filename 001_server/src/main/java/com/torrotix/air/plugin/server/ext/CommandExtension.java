package com.torrotix.air.plugin.server.ext;

/** Server data of a command: its type and validation script, either of which may be null. */
public class CommandExtension {
    private final PluginCommandType type;
    private final ValidationScript validationScript;

    public CommandExtension(PluginCommandType type, ValidationScript validationScript) {
        this.type = type;
        this.validationScript = validationScript;
    }

    public PluginCommandType getType() {
        return type;
    }

    public ValidationScript getValidationScript() {
        return validationScript;
    }
}
