/*
 * Extends the base display settings with values that setters fill in after construction: the
 * parent, prerequisites, unless and options strings, and an HTTP or scripted value source. The
 * constructor passes its five values straight to the base class, so each added field stays null
 * until its setter runs.
 */
package com.torrotix.air.plugin.server.ur.ext;

import com.torrotix.air.plugin.server.ext.PluginCommandPropertyExtension;
import com.torrotix.air.plugin.server.ext.PluginCommandPropertyUIType;
import com.torrotix.air.property.prop_def.http.HttpPropInfo;
import com.torrotix.air.property.prop_def.scripted.ScriptedPropInfo;

/**
 * Property extension that adds the property's parent, depends (prerequisites), unless and options
 * attributes, and where its values come from: an http-prop-info or a scripted-prop-info.
 */
public class URPluginCommandPropertyExtension
        extends PluginCommandPropertyExtension {
    /**
     * These fields are protected, so subclasses can read and write them without going through the
     * setters.
     */
    protected String parent = null;
    /**
     * Holds the depends value; in the test's environment property, both parent and prerequisites
     * are host.
     */
    protected String prerequisites = null;
    protected String unless = null;
    protected String options = null;
    /**
     * The two source fields are independent, so setting one leaves the other unchanged.
     */
    protected HttpPropInfo httpPropInfo = null;
    protected ScriptedPropInfo scriptedPropInfo = null;

    public URPluginCommandPropertyExtension(PluginCommandPropertyUIType uiType, String label,
            String description, String defaultValue, Boolean hidden) {
        super(uiType, label, description, defaultValue, hidden);
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getPrerequisites() {
        return prerequisites;
    }

    public void setPrerequisites(String prerequisites) {
        this.prerequisites = prerequisites;
    }

    public String getUnless() {
        return unless;
    }

    public void setUnless(String unless) {
        this.unless = unless;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public HttpPropInfo getHttpPropInfo() {
        return httpPropInfo;
    }

    /**
     * Stores the reference as given, so later changes to that object are seen through this
     * extension.
     */
    public void setHttpPropInfo(HttpPropInfo httpPropInfo) {
        this.httpPropInfo = httpPropInfo;
    }

    public ScriptedPropInfo getScriptedPropInfo() {
        return scriptedPropInfo;
    }

    public void setScriptedPropInfo(ScriptedPropInfo scriptedPropInfo) {
        this.scriptedPropInfo = scriptedPropInfo;
    }
}
