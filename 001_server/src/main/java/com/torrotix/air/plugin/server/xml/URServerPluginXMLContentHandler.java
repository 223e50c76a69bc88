/*
 * Reads a plugin definition as SAX events, taking over the property-group, type, plugin-type,
 * http-prop-info and scripted-prop-info elements plus several element handlers, and passing every
 * other element to the base handler. Start and end handlers share state through fields: a start
 * handler records attributes or creates the current object, and the matching end handler reads the
 * element text, attaches the result and resets the fields. Order matters: plugin-type must end
 * before the header ends so the plugin extension can be chosen, and a step-type start creates the
 * command that its property, group, type and end handlers then fill. At plugin end the collected
 * commands go to the plugin, and at least one of them must be marked displayed.
 */
package com.torrotix.air.plugin.server.xml;

import com.torrotix.air.i18n.TranslateUtil;
import com.torrotix.air.plugin.server.ext.PluginCommandPropertyUIType;
import com.torrotix.air.plugin.server.ext.PluginCommandType;
import com.torrotix.air.plugin.server.ext.PluginExtension;
import com.torrotix.air.plugin.server.ext.PluginType;
import com.torrotix.air.plugin.server.ext.PropertyGroupPropertyUIType;
import com.torrotix.air.plugin.server.ur.ext.URCommandExtension;
import com.torrotix.air.plugin.server.ur.ext.URPluginCommandGroupProperty;
import com.torrotix.air.plugin.server.ur.ext.URPluginCommandPropertyExtension;
import com.torrotix.air.plugin.server.ur.ext.URPropertyGroupUIPropertyType;
import com.torrotix.air.plugin_command.Command;
import com.torrotix.air.plugin_command.properties.PluginCommandProperty;
import com.torrotix.air.property.prop_def.http.HttpPropInfo;
import com.torrotix.air.property.prop_def.scripted.ScriptedPropInfo;

import java.security.GeneralSecurityException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class URServerPluginXMLContentHandler
        extends ServerPluginXMLContentHandler {
    public static final String PROPERTY_GROUP_ELEMENT = "property-group";
    public static final String TYPE_ELEMENT = "type";
    public static final String SPECIAL_TYPE = "specialType";
    public static final String PLUGIN_TYPE_ELEMENT = "plugin-type";
    public static final String SUB_TAG_ELEMENT = "sub-tag";
    public static final String HTTP_PROP_INFO_ELEMENT = "http-prop-info";
    public static final String SCRIPTED_PROP_INFO_ELEMENT = "scripted-prop-info";
    
    public static final String PROPERTY_GROUP_UI_ELEMENT = "property-group-ui";
    public static final String DEPENDS_ATTRIBUTE = "depends";
    public static final String UNLESS_ATTRIBUTE = "unless";
    public static final String OPTIONS_ATTRIBUTE = "options";
    public static final String TITLE_ATTRIBUTE = "title";
    public static final String PARENT_ATTRIBUTE = "parent";
    public static final String BASE_PATH_ATTRIBUTE = "basePath";
    public static final String VALUE_PATH_ATTRIBUTE = "valuePath";
    public static final String LABEL_PATH_ATTRIBUTE = "labelPath";
    public static final String USERNAME_ATTRIBUTE = "username";
    public static final String PASSWORD_ATTRIBUTE = "password";
    public static final String URL_ATTRIBUTE = "url";
    public static final String FORMAT_ATTRIBUTE = "dataFormat";
    public static final String DATA_SOURCE_TYPE_ATTRIBUTE = "dataSourceType";
    public static final String AUTHENTICATION_TYPE_ATTRIBUTE = "authType";
    public static final String SOURCE_ATTRIBUTE = "source";
    public static final String ARGUMENTS_ATTRIBUTE = "arguments";
    
    public static final String DISPLAYED_ATTRIBUTE = "displayed";
    
    public static final String INTEGRATION = "Integration";
    
    /**
     * Built when a property-group starts and held until that group ends, when it is appended to
     * the current command's extension and cleared.
     */
    URPluginCommandGroupProperty commandPropertyGroup = null;
    boolean groupHasProp = false;
    /**
     * Set when a type element ends, so a second type inside the same step-type is rejected;
     * cleared when the step-type ends.
     */
    boolean hasType = false;
    /**
     * Reset to false at every step-type start, so a step without a displayed attribute ends up not
     * displayed, even though the command extension itself starts as displayed.
     */
    boolean displayed = false;
    String subTag = null;
    boolean hasSubTag = false;
    
    /**
     * Filled from the plugin-type text and read when the header ends to choose the plugin
     * extension.
     */
    PluginType pluginType; 
    
    /**
     * Shared between the start and end of http-prop-info and scripted-prop-info: the start handler
     * fills them from attributes, and the end handler copies them into an info object and clears
     * the ones its element uses so the next element does not inherit them.
     */
    protected String basePath = null;
    protected String username = null;
    protected String password = null;
    protected String dataFormat = null;
    protected String dataSourceType = null;
    protected String url = null;
    protected String valuePath = null;
    protected String authenticationType = null;
    protected String labelPath = null;
    protected String source = null;
    protected String arguments = null;

    /**
     * Taken from the attributes of the property element and copied into the extension built at
     * property-ui start, so they must be read before that property-ui starts.
     */
    protected String parent = null;
    protected String prerequisites = null;
    protected String unless = null;
    protected String options = null;

    /**
     * For each element handled here, the handler runs before the push, while the tag stack still
     * ends at the enclosing element, and a new text buffer is started so the matching end handler
     * reads only this element's text.
     */
    @Override
    public void startElement(String ns, String localName, String qName, Attributes attrs)
            throws SAXException {
        if (localName.equals(PROPERTY_GROUP_ELEMENT)) {
            handlePropertyGroupStart(attrs);
            tagNameStack.push(localName);
            tagText = new StringBuilder();
        }
        else if (localName.equals(TYPE_ELEMENT)) {
            handleTypeStart(attrs);
            tagNameStack.push(localName);
            tagText = new StringBuilder();
        }
        else if (localName.equals(PLUGIN_TYPE_ELEMENT)) {
            handlePluginTypeStart(attrs);
            tagNameStack.push(localName);
            tagText = new StringBuilder();
        }
        else if (localName.equals(HTTP_PROP_INFO_ELEMENT)) {
            handleHttpPropInfoStart(attrs);
            tagNameStack.push(localName);
            tagText = new StringBuilder();
        }
        else if (localName.equals(SCRIPTED_PROP_INFO_ELEMENT)) {
            handleScriptedPropInfoStart(attrs);
            tagNameStack.push(localName);
            tagText = new StringBuilder();
        }
        else {
            super.startElement(ns, localName, qName, attrs);
        }
    }

    /**
     * Each handler runs before the pop, so during it the current element is still on top of the
     * tag stack. The description element is matched here only on its end; its start goes to the
     * base handler.
     */
    @Override
    public void endElement(String ns, String localName, String qName)
            throws SAXException {
        if (localName.equals(PROPERTY_GROUP_ELEMENT)) {
            handlePropertyGroupEnd();
            tagNameStack.pop();
        }
        else if (localName.equals(TYPE_ELEMENT)) {
            handleTypeEnd();
            tagNameStack.pop();
        }
        else if (localName.equals("description")) {
            handleDescriptionEnd();
            tagNameStack.pop();
        }
        else if (localName.equals(PLUGIN_TYPE_ELEMENT)) {
            handlePluginTypeEnd();
            tagNameStack.pop();            
        }
        else if(localName.equals(HTTP_PROP_INFO_ELEMENT)){
            handleHttpPropInfoEnd();
            tagNameStack.pop();
        }
        else if(localName.equals(SCRIPTED_PROP_INFO_ELEMENT)){
            handleScriptedPropInfoEnd();
            tagNameStack.pop();
        }
        else {
            super.endElement(ns, localName, qName);
        }
    }

    /**
     * Only Connector and Task give a plugin extension; a missing or other plugin type leaves it
     * null. The extension is set after the base header handling has run.
     */
    protected void handleHeaderEnd() throws SAXException {
        PluginExtension ext = null;
        if (PluginType.Connector.equals(pluginType)) {
            ext = new PluginExtension(PluginType.Connector);
        }
        else if (PluginType.Task.equals(pluginType)) {
            ext = new PluginExtension(PluginType.Task);
        }
        
        super.handleHeaderEnd();
        plugin.setExtension(ext);
    }
    
    /**
     * A property may sit directly under properties or inside a property-group. The four shared
     * fields are cleared first so a property without depends, for example, does not carry over the
     * previous property's value. Boolean.valueOf yields true only for "true" in any case, so
     * required="yes" gives false. The new property is added to the current command and becomes
     * curProp for its property-ui and prop-info children.
     */
    protected void handlePropertyStart(Attributes attrs)
            throws SAXException {
        checkParentElementType(new String[] {"properties", PROPERTY_GROUP_ELEMENT}, "property");

        String name = null;
        
        prerequisites = null;
        parent = null;
        unless = null;
        options = null;
        Boolean required = false;
        
        for (int i=0; i < attrs.getLength(); i++) {
            String attrName = attrs.getLocalName(i);
            String attrValue = attrs.getValue(i);
            
            if (attrName.equals("name")) {
                name = attrValue;
            }
            else if (attrName.equals("required")) {
                required= Boolean.valueOf(attrValue);
            }
            // add uR attributes
            else if (attrName.equals(PARENT_ATTRIBUTE)) {
                parent = attrValue;
            }
            else if (attrName.equals("required")) {
                required = Boolean.valueOf(attrValue);
            }
            else if (attrName.equals(DEPENDS_ATTRIBUTE)) {
                prerequisites = attrValue;
            }
            else if (attrName.equals(UNLESS_ATTRIBUTE)) {
                unless = attrValue;
            }
            else if (attrName.equals(OPTIONS_ATTRIBUTE)) {
                options = attrValue;
            }
            else {
                throw new SAXException("Unknown attribute on property element " + attrName);
            }
        }
        
        if (name == null) {
            throw new SAXException("name is a required attribute on property");
        }
        
        PluginCommandProperty prop = new PluginCommandProperty(name, required, null);
        curCommand.addPluginProp(prop);
        
        curProp = prop;
    }

    /**
     * Builds the property extension from its own attributes and the ones kept from the enclosing
     * property element. Runs of whitespace in description become a single space, so "Server\n
     * name" becomes "Server name". Without a label the property's name is used. A type naming no
     * constant of the enum makes valueOf throw IllegalArgumentException rather than SAXException.
     * Setting hasPropUi lets handlePropertyEnd confirm that the property had a property-ui.
     */
    protected void handlePropertyUIStart(Attributes attrs)
            throws SAXException {
        checkParentElementType("property", "property-ui");

        PropertyGroupPropertyUIType type = null;
        PluginCommandPropertyUIType propType = null;
        String label = null;
        String description = null;
        String placeholder = null;
        String defaultValue = null;
        Boolean hidden = false;
        for (int i=0; i < attrs.getLength(); i++) {
            String attrName = attrs.getLocalName(i);
            String attrValue = attrs.getValue(i);
            
            if (attrName.equals("label")) {
                label = attrValue;
            }
            else if (attrName.equals("description")) {
                description = attrValue.replaceAll("\\s+", " ");
            }
            else if (attrName.equals("placeholder")) {
                placeholder = attrValue;
            }
            else if (attrName.equals("default-value")) {
                defaultValue = attrValue;
            }
            else if (attrName.equals("hidden")) {
                hidden = Boolean.valueOf(attrValue);
            }
            else if (attrName.equals("type")) {
                propType = PluginCommandPropertyUIType.valueOf(attrValue);
            }
            else {
                throw new SAXException("Unknown attribute on property-ui : " + attrName);
            }
        }
        
        if (label == null) {
            label = curProp.getName();
        }
        
        if (type == null && propType == null) {
            throw new SAXException("type is a required attribute on property-ui");
        }

        URPluginCommandPropertyExtension ext = new URPluginCommandPropertyExtension(
                propType, label, description, defaultValue, hidden);
        // add uR attributes
       
        ext.setParent(parent);
        ext.setPrerequisites(prerequisites);
        ext.setUnless(unless);
        ext.setOptions(options);

        curProp.setExtension(ext);
        
        hasPropUi = true;
    }

    /**
     * Clearing curProp also makes a later prop-info end outside a property do nothing.
     */
    protected void handlePropertyEnd()
            throws SAXException {
        if (!hasPropUi) {
            throw new SAXException("All properties must have a property-ui. None " +
                    "found in property named " + curProp.getName() + " at " +
                    "location " + getTagStackPath());
        }
        
        hasPropUi = false;
        curProp = null;
    }
    /**
     * All of type, name, title and description must be present, and any attribute not listed fails
     * the parse; depends, unless and options may be absent and stay null. The group is kept in
     * commandPropertyGroup until its end element.
     */
    private void handlePropertyGroupStart(Attributes attrs) throws SAXException {
        checkParentElementType("properties", PROPERTY_GROUP_ELEMENT);
        
        String name = null;
        String description = null;
        String title = null;
        String depends = null;
        String unless = null;
        String options = null;
        URPropertyGroupUIPropertyType type = null;
        for (int i=0; i < attrs.getLength(); i++) {
            String attrName = attrs.getLocalName(i);
            String attrValue = attrs.getValue(i);
            if (attrName.equals("type")) {
                type = URPropertyGroupUIPropertyType.valueOf(attrValue);
            }
            else if (attrName.equals("name")) {
                name = attrValue;
            }
            else if (attrName.equals("description")) {
                description = attrValue;
            }
            else if (attrName.equals(TITLE_ATTRIBUTE)) {
                title = attrValue;
            }
            else if (attrName.equals(DEPENDS_ATTRIBUTE)) {
                depends = attrValue;
            }
            else if (attrName.equals(UNLESS_ATTRIBUTE)) {
                unless = attrValue;
            }
            else if (attrName.equals(OPTIONS_ATTRIBUTE)) {
                options = attrValue;
            }
            else {
                throw new SAXException(TranslateUtil.i18n("Unknown attribute on %1 : %2", PROPERTY_GROUP_UI_ELEMENT, attrName));
            }
        }
        
        if(type == null) {
            throw new SAXException(TranslateUtil.i18n("Attribute %1 is required on %2", "type", PROPERTY_GROUP_ELEMENT));
        }
        
        if(name == null) {
            throw new SAXException(TranslateUtil.i18n("Attribute %1 is required on %2", "name", PROPERTY_GROUP_ELEMENT));
        }
        
        if(title == null) {
            throw new SAXException(TranslateUtil.i18n("Attribute %1 is required on %2", TITLE_ATTRIBUTE, PROPERTY_GROUP_ELEMENT));
        }
        
        if(description == null) {
            throw new SAXException(TranslateUtil.i18n("Attribute %1 is required on %2", "description", PROPERTY_GROUP_ELEMENT));
        }
        
        commandPropertyGroup = new URPluginCommandGroupProperty(name, title, description, depends, unless, options, type);
    }
    
    /**
     * If the step has no extension yet because no type element came before, a new one without a
     * type is created. A type element that ends after this point replaces the extension, so groups
     * should follow the type.
     */
    private void handlePropertyGroupEnd() throws SAXException {
        if (curCommand.getExtension() == null) {
            URCommandExtension ext = new URCommandExtension(null, null);
            curCommand.setExtension(ext);
        }
        
        ((URCommandExtension) curCommand.getExtension()).addGroupProperty(commandPropertyGroup);
        // Cleared so the next group starts empty.
        commandPropertyGroup = null;
    }
    
    /**
     * Must sit directly inside a property. url, dataFormat, labelPath and valuePath are required;
     * basePath, username, password and authType are optional and keep whatever value the fields
     * already hold when absent.
     */
    protected void handleHttpPropInfoStart(Attributes attrs) throws SAXException{
        checkParentElementType("property", HTTP_PROP_INFO_ELEMENT);
        for (int i=0; i<attrs.getLength(); i++) {
            String attrName = attrs.getLocalName(i);
            String attrValue = attrs.getValue(i);
            
            if (attrName.equals(BASE_PATH_ATTRIBUTE)) {
                basePath = attrValue;
            }
            else if (attrName.equals(USERNAME_ATTRIBUTE)) {
                username = attrValue;
            }
            else if (attrName.equals(PASSWORD_ATTRIBUTE)) {
                password = attrValue;
            }
            else if (attrName.equals(FORMAT_ATTRIBUTE)) {
                dataFormat = attrValue;
            }
            else if (attrName.equals(LABEL_PATH_ATTRIBUTE)) {
                labelPath = attrValue;
            }
            else if (attrName.equals(VALUE_PATH_ATTRIBUTE)) {
                valuePath = attrValue;
            }
            else if (attrName.equals(URL_ATTRIBUTE)) {
                url = attrValue;
            }
            else if (attrName.equals(AUTHENTICATION_TYPE_ATTRIBUTE)) {
                authenticationType = attrValue;
            }
            else {
                throw new SAXException(TranslateUtil.i18n("Unknown attribute %1 on %2", attrName, HTTP_PROP_INFO_ELEMENT ));
            }
        }//end loop
        
        if (url == null) {
            throw new SAXException(TranslateUtil.i18n("%1 is a required attribute on %2",
                    URL_ATTRIBUTE, HTTP_PROP_INFO_ELEMENT  ));
        }
        if (dataFormat == null) {
            throw new SAXException(TranslateUtil.i18n("%1 is a required attribute on %2",
                    FORMAT_ATTRIBUTE,HTTP_PROP_INFO_ELEMENT));
        }
        if(labelPath == null) {
            throw new SAXException(TranslateUtil.i18n("%1 is a required attribute on %2",
                    LABEL_PATH_ATTRIBUTE,HTTP_PROP_INFO_ELEMENT));
        }
        if(valuePath == null) {
            throw new SAXException(TranslateUtil.i18n("%1 is a required attribute on %2",
                    VALUE_PATH_ATTRIBUTE,HTTP_PROP_INFO_ELEMENT));
        }
    }
    
    /**
     * Must sit directly inside a property. Only source and dataSourceType are required; username,
     * url and authType are not accepted here.
     */
    protected void handleScriptedPropInfoStart(Attributes attrs) throws SAXException{
        checkParentElementType("property", SCRIPTED_PROP_INFO_ELEMENT);
        for (int i=0; i<attrs.getLength(); i++) {
            String attrName = attrs.getLocalName(i);
            String attrValue = attrs.getValue(i);
            
            if (attrName.equals(BASE_PATH_ATTRIBUTE)) {
                basePath = attrValue;
            }
            else if(attrName.equals(ARGUMENTS_ATTRIBUTE)) {
                arguments = attrValue;
            }
            else if(attrName.equals(SOURCE_ATTRIBUTE)) {
                source = attrValue;
            }
            else if (attrName.equals(PASSWORD_ATTRIBUTE)) {
                password = attrValue;
            }
            else if (attrName.equals(FORMAT_ATTRIBUTE)) {
                dataFormat = attrValue;
            }
            else if(attrName.equals(DATA_SOURCE_TYPE_ATTRIBUTE)) {
                dataSourceType = attrValue;
            }

            else if (attrName.equals(LABEL_PATH_ATTRIBUTE)) {
                labelPath = attrValue;
            }
            else if (attrName.equals(VALUE_PATH_ATTRIBUTE)) {
                valuePath = attrValue;
            }
            else {
                throw new SAXException(TranslateUtil.i18n("Unknown attribute %1 on %2", attrName, SCRIPTED_PROP_INFO_ELEMENT ));
            }
        }//end loop
        
        if (source == null) {
            throw new SAXException(TranslateUtil.i18n("%1 is a required attribute on %2",
                    SOURCE_ATTRIBUTE, SCRIPTED_PROP_INFO_ELEMENT  ));
        }
        if (dataSourceType == null) {
            throw new SAXException(TranslateUtil.i18n("%1 is a required attribute on %2",
                    DATA_SOURCE_TYPE_ATTRIBUTE, SCRIPTED_PROP_INFO_ELEMENT));
        }
    }
    
    /**
     * Does nothing when no property is current. setPassword can throw GeneralSecurityException,
     * which is wrapped in a SAXException that names the url and data format. The cast needs the
     * property-ui of this property to have been read already, since that is where the property
     * extension is set.
     */
    protected void handleHttpPropInfoEnd() throws SAXException{
        if (curProp != null) {
            
            HttpPropInfo propInfo = new HttpPropInfo();
            propInfo.setBasePath(basePath);
            try {
                propInfo.setPassword(password);
            }
            catch (GeneralSecurityException e) {
                throw new SAXException(TranslateUtil.i18n("Could not encrypt " +
                        "the password for propInfo %1 %2 %3", url, dataFormat, e.getMessage()));
            }
            propInfo.setUsername(username);
            propInfo.setFormatName(dataFormat);
            propInfo.setUrl(url);
            propInfo.setLabelPath(labelPath);
            propInfo.setValuePath(valuePath);
            // Left unset when no authType was given, so the info object keeps its own default.
            if(authenticationType != null){
                propInfo.setAuthenticationType(authenticationType);
            }
            ((URPluginCommandPropertyExtension) curProp.getExtension())
                    .setHttpPropInfo(propInfo);
            username = null;
            dataFormat = null;
            url = null;
            labelPath = null;
            valuePath = null;
            basePath = null;
            password = null;
            authenticationType = null;
        }
    }
    
    /**
     * Same flow as the http variant: builds the info from the shared fields and attaches it to the
     * current property's extension, which must already be set by its property-ui.
     */
    protected void handleScriptedPropInfoEnd() throws SAXException{
        if (curProp != null) {
            ScriptedPropInfo propInfo = new ScriptedPropInfo();
            propInfo.setBasePath(basePath);
            // Format is optional here, so it is set only when given.
            if (dataFormat != null) {
                propInfo.setFormatName(dataFormat);
            }
            propInfo.setDataSourceType(dataSourceType);

            propInfo.setSource(source);
            propInfo.setArguments(arguments);
            propInfo.setLabelPath(labelPath);
            propInfo.setValuePath(valuePath);

            ((URPluginCommandPropertyExtension) curProp.getExtension())
                    .setScriptedPropInfo(propInfo);
            
            dataFormat = null;
            dataSourceType = null;
            labelPath = null;
            valuePath = null;
            basePath = null;
            source = null;
            arguments = null;
            password = null;
        }
    }
    
    /**
     * The parent is the second entry from the top because the default-value element is still on
     * the stack. The trimmed text replaces any default-value attribute given on property-ui, since
     * this end comes after that start; e.g. attribute "a" and text " b " leave "b".
     */
    protected void handleDefaultValueEnd()
        throws SAXException {

        String parentElementName = tagNameStack.get(tagNameStack.size() - 2);

        String defaultValue = tagText.toString().trim();

        if (parentElementName.equals("property-ui")) {
            curProp.getExtension().setDefaultValue(defaultValue);
        }
        else {
            throw new SAXException("default-value not allowed in: " + parentElementName);
        }
    }
    
    /**
     * Allowed only directly inside step-type, and only once per step-type.
     */
    protected void handleTypeStart(Attributes attrs) throws SAXException {
        checkParentElementType("step-type", TYPE_ELEMENT);
        
        if (hasType) {
            throw new SAXException(TranslateUtil.i18n("%1 cannot have more than one %2", "step-type", TYPE_ELEMENT));
        }
    }
    
    /**
     * The text is not trimmed, so whitespace around the type name makes valueOf throw
     * IllegalArgumentException. A new extension replaces any one already on the command, along
     * with its groups.
     */
    protected void handleTypeEnd() throws SAXException {
        String val = tagText.toString();
        PluginCommandType type = PluginCommandType.valueOf(val);
        URCommandExtension ext = new URCommandExtension(type, null);
        curCommand.setExtension(ext);
        hasType = true;
    }
    
    /**
     * Resets displayed before reading attributes; displayed is true only for "true" in any case.
     * Creates the command that later property, group and type handlers fill.
     */
    protected void handleStepTypeStart(Attributes attrs)
            throws SAXException {
        String name = null;
        displayed = false;
        
        checkParentElementType("plugin", "step-type");
        
        for (int i=0; i < attrs.getLength(); i++) {
            String attrName = attrs.getLocalName(i);
            String attrValue = attrs.getValue(i);
            
            if (attrName.equals("name")) {
                name = attrValue;
            }
            else if(attrName.equals(DISPLAYED_ATTRIBUTE)) {
                displayed = Boolean.parseBoolean(attrValue);
            }
            else {
                throw new SAXException("Unknown attribute on step-type : " + attrName);
            }
        }
        
        if (name == null) {
            throw new SAXException("name is a required attribute on step-type");
        }
        
        curCommand = new Command(name, "");
    }
    
    /**
     * Stores the displayed flag on the command's extension, creating one without a type if none
     * exists. The step must have had a command and a post-processing element; those flags, and
     * hasProperties, are reset so the next step-type starts clean, and only then is the command
     * added to the list.
     */
    protected void handleStepTypeEnd()
            throws SAXException {
        if (curCommand.getExtension() == null) {
            URCommandExtension ext = new URCommandExtension(null, null);
            ext.setDisplayed(displayed);
            curCommand.setExtension(ext);
        }
        else {
            ((URCommandExtension) curCommand.getExtension()).setDisplayed(displayed);
        }
        hasType = false;

        if (!hasCommand) {
            throw new SAXException(TranslateUtil.i18n("%1 has to have a %2", "step-type", "command"));
        }
        
        if (!hasPostProcessing) {
            throw new SAXException(TranslateUtil.i18n("%1 has to have a %2", "step-type", "post-processing"));
        }
        hasPostProcessing = false;
        
        hasProperties = false;
        hasCommand = false;
        commands.add(curCommand);
        curCommand = null;
    }
    
    /**
     * plugin-type is accepted only directly inside header.
     */
    protected void handlePluginTypeStart(Attributes attrs) throws SAXException {
        checkParentElementType("header", PLUGIN_TYPE_ELEMENT);
    }
    
    /**
     * The text is trimmed before lookup, so surrounding whitespace is allowed; any value that is
     * not a plugin type name fails with a SAXException quoting it.
     */
    protected void handlePluginTypeEnd() throws SAXException {
        String val = tagText.toString().trim();
        try {
            pluginType = PluginType.valueOf(val);
        }
        catch (Exception e) {
            throw new SAXException(TranslateUtil.i18n("%1 is not a valid plugin type", val));
        }
        
    }
    
    /**
     * Requires a header, then moves every collected command onto the plugin.
     */
    protected void handlePluginEnd()
            throws SAXException {
        
        if (!hasHeader) {
            throw new SAXException(TranslateUtil.i18n("All plugins must have a header element!"));
        }
        hasHeader = false;
        
        for (Command command : commands) {
            plugin.addCommand(command);
        }
        
        // Every command extension is cast to URCommandExtension. If no step set displayed to true,
        // e.g. two steps both without the attribute, the plugin is rejected.
        boolean atLeastOneStepIsDisplayable = false;
        for (Command cmd : plugin.getCommands()) {
            if (cmd.getExtension() != null) {
                URCommandExtension ext = (URCommandExtension) cmd.getExtension();
                if(ext.isDisplayed()) {
                    atLeastOneStepIsDisplayable = true;
                }
            }
        }
        if (!atLeastOneStepIsDisplayable) {
            throw new SAXException(TranslateUtil.i18n("A plugin must have at " +
                    "least one Step containing properties and the " +
                    "attribute displayed=true."));
        }
    }
    
}
