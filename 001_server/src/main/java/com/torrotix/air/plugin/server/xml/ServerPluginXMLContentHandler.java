package com.torrotix.air.plugin.server.xml;

import com.torrotix.air.i18n.TranslateUtil;
import com.torrotix.air.plugin_command.Command;
import com.torrotix.air.plugin_command.Plugin;
import com.torrotix.air.plugin_command.properties.PluginCommandProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads a plugin definition into a {@link Plugin}. It tracks the open elements
 * and the text of the innermost one, and hands the plugin's elements to the hooks a server
 * implements. Elements are matched by local name, so the parser must be namespace-aware.
 */
public abstract class ServerPluginXMLContentHandler
        extends DefaultHandler {
    /** Names of the open elements, the innermost on top. */
    protected Stack<String> tagNameStack = new Stack<String>();
    /** Text of the element opened last. */
    protected StringBuilder tagText = new StringBuilder();
    protected Plugin plugin = null;
    protected Command curCommand = null;
    protected PluginCommandProperty curProp = null;
    protected boolean hasPropUi = false;
    protected boolean hasCommand = false;
    protected boolean hasPostProcessing = false;
    protected boolean hasProperties = false;
    protected boolean hasHeader = false;
    /** Commands read so far; the subclass moves them to the plugin when it ends. */
    protected List<Command> commands = new ArrayList<Command>();

    protected abstract void handleStepTypeStart(Attributes attrs) throws SAXException;

    protected abstract void handleStepTypeEnd() throws SAXException;

    protected abstract void handlePropertyStart(Attributes attrs) throws SAXException;

    protected abstract void handlePropertyEnd() throws SAXException;

    protected abstract void handlePropertyUIStart(Attributes attrs) throws SAXException;

    protected abstract void handleDefaultValueEnd() throws SAXException;

    protected abstract void handlePluginEnd() throws SAXException;

    /** The handler of the element runs first, then its name is pushed. */
    @Override
    public void startElement(String ns, String localName, String qName, Attributes attrs)
            throws SAXException {
        if (localName.equals("plugin")) {
            plugin = new Plugin();
        }
        else if (localName.equals("header")) {
            checkParentElementType("plugin", "header");
        }
        else if (localName.equals("step-type")) {
            handleStepTypeStart(attrs);
        }
        else if (localName.equals("properties")) {
            hasProperties = true;
        }
        else if (localName.equals("property")) {
            handlePropertyStart(attrs);
        }
        else if (localName.equals("property-ui")) {
            handlePropertyUIStart(attrs);
        }
        else if (localName.equals("command")) {
            hasCommand = true;
        }
        else if (localName.equals("post-processing")) {
            hasPostProcessing = true;
        }
        tagNameStack.push(localName);
        tagText = new StringBuilder();
    }

    /** The handler of the element runs first, then its name is popped. */
    @Override
    public void endElement(String ns, String localName, String qName)
            throws SAXException {
        if (localName.equals("plugin")) {
            handlePluginEnd();
        }
        else if (localName.equals("header")) {
            handleHeaderEnd();
        }
        else if (localName.equals("step-type")) {
            handleStepTypeEnd();
        }
        else if (localName.equals("property")) {
            handlePropertyEnd();
        }
        else if (localName.equals("default-value")) {
            handleDefaultValueEnd();
        }
        tagNameStack.pop();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        tagText.append(ch, start, length);
    }

    /** The plugin read, or null before a plugin element starts. */
    public Plugin getPlugin() {
        return plugin;
    }

    protected void checkParentElementType(String parent, String child) throws SAXException {
        checkParentElementType(new String[] {parent}, child);
    }

    /** Throws unless the innermost open element is one of the parents. */
    protected void checkParentElementType(String[] parents, String child) throws SAXException {
        if (tagNameStack.isEmpty() || !Arrays.asList(parents).contains(tagNameStack.peek())) {
            throw new SAXException(TranslateUtil.i18n("%1 must be a child of %2, found at: %3",
                    child, String.join(" or ", parents), getTagStackPath()));
        }
    }

    /** The open elements, outermost first, joined with "/". */
    protected String getTagStackPath() {
        return String.join("/", tagNameStack);
    }

    protected void handleHeaderEnd() throws SAXException {
        hasHeader = true;
    }

    /**
     * Called while description is still on top of the stack. Under header it describes the
     * plugin, under step-type the current command; elsewhere it is ignored.
     */
    protected void handleDescriptionEnd() throws SAXException {
        String parentName = tagNameStack.size() < 2 ? "" : tagNameStack.get(tagNameStack.size() - 2);
        String description = tagText.toString().trim();
        if (parentName.equals("header")) {
            plugin.setDescription(description);
        }
        else if (parentName.equals("step-type")) {
            curCommand.setDescription(description);
        }
    }
}
