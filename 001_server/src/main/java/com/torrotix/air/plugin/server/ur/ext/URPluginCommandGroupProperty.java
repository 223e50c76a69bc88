/*
 * Immutable record of one property group of a step: the constructor sets all seven values once,
 * and they are only read afterwards.
 */
package com.torrotix.air.plugin.server.ur.ext;

/**
 * A property group of a step, read from a property-group element. depends, unless and options may
 * be null.
 */
public class URPluginCommandGroupProperty {
    private final String name;
    private final String title;
    private final String description;
    /**
     * depends, unless and options are kept as raw strings; nothing here parses or checks them, and
     * each may be null.
     */
    private final String depends;
    private final String unless;
    private final String options;
    private final URPropertyGroupUIPropertyType type;

    /**
     * The arguments follow the field order with type last; for example, the test's group gives
     * name target, title Target, depends package, unless dryRun and options collapsed.
     */
    public URPluginCommandGroupProperty(String name, String title, String description,
            String depends, String unless, String options, URPropertyGroupUIPropertyType type) {
        this.name = name;
        this.title = title;
        this.description = description;
        this.depends = depends;
        this.unless = unless;
        this.options = options;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDepends() {
        return depends;
    }

    public String getUnless() {
        return unless;
    }

    public String getOptions() {
        return options;
    }

    public URPropertyGroupUIPropertyType getType() {
        return type;
    }
}
