/*
 * Holds the extra data attached to one step-type command: the command type and validation script
 * given to the superclass, an optional sub-tag, a displayed flag that starts as true, and the
 * property groups in the order they were added. Groups are appended one at a time and read back as
 * a new list.
 */
package com.torrotix.air.plugin.server.ur.ext;

import com.torrotix.air.plugin.server.ext.CommandExtension;
import com.torrotix.air.plugin.server.ext.PluginCommandType;
import com.torrotix.air.plugin.server.ext.ValidationScript;

import java.util.ArrayList;
import java.util.List;

public class URCommandExtension
        extends CommandExtension {
    final List<URPluginCommandGroupProperty> groupPropertyList = new ArrayList<URPluginCommandGroupProperty>();
    protected String subTag = null;
    protected boolean displayed = true;
    
    public URCommandExtension(PluginCommandType xType, ValidationScript xValidationScript) {
        super(xType, xValidationScript);
    }
    
    public String getSubTag() {
        return subTag;
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }
    
    public List<URPluginCommandGroupProperty> getGroupProperties() {
        // Returns a new list each call, so adding to or removing from the result leaves the stored
        // groups unchanged.
        return new ArrayList<URPluginCommandGroupProperty>(groupPropertyList);
    }
    
    public void addGroupProperty(URPluginCommandGroupProperty prop) {
        groupPropertyList.add(prop);
    }
}
