/*
 * Reads one plugin definition file with a SAX parser and prints what the handler built. The output
 * gives the plugin's type and description, then each command's flags, property groups and
 * properties, with any HTTP or scripted value source. The handler collects everything during the
 * parse and printing starts only after getPlugin, so a rejected file prints just the error line.
 */
import com.torrotix.air.plugin.server.ur.ext.URCommandExtension;
import com.torrotix.air.plugin.server.ur.ext.URPluginCommandGroupProperty;
import com.torrotix.air.plugin.server.ur.ext.URPluginCommandPropertyExtension;
import com.torrotix.air.plugin.server.xml.URServerPluginXMLContentHandler;
import com.torrotix.air.plugin_command.Command;
import com.torrotix.air.plugin_command.Plugin;
import com.torrotix.air.plugin_command.properties.PluginCommandProperty;
import com.torrotix.air.property.prop_def.http.HttpPropInfo;
import com.torrotix.air.property.prop_def.scripted.ScriptedPropInfo;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Parses the plugin definition named by the first argument and prints what was read. On a bad
 * file it prints the handler's message and exits with 1.
 */
public class PrintPlugin {
    /**
     * args[0] must be the path of the plugin file. A SAXException ends the run with status 1; I/O
     * and parser setup errors leave main as exceptions.
     */
    public static void main(String[] args) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Without namespace awareness a SAX parser need not fill in the local names passed to the
        // handler.
        factory.setNamespaceAware(true);
        URServerPluginXMLContentHandler handler = new URServerPluginXMLContentHandler();
        try {
            factory.newSAXParser().parse(new File(args[0]), handler);
        }
        catch (SAXException e) {
            System.out.println("Invalid plugin: " + e.getMessage());
            // The exit is needed here: without it, execution would go on to getPlugin for a
            // document that was only partly read.
            System.exit(1);
        }
        Plugin plugin = handler.getPlugin();
        // Both null cases are printed as the text null, so a plugin without an extension prints as
        // "Plugin type null: ..." followed by its description.
        System.out.println("Plugin type " + (plugin.getExtension() == null ? null
                : plugin.getExtension().getType()) + ": " + plugin.getDescription());
        for (Command step : plugin.getCommands()) {
            // Each command's extension is taken to be the UR kind, which carries the displayed
            // flag and the property groups.
            URCommandExtension ext = (URCommandExtension) step.getExtension();
            System.out.println("Step " + step.getName() + " displayed=" + ext.isDisplayed()
                    + " type=" + ext.getType() + ": " + step.getDescription());
            for (URPluginCommandGroupProperty group : ext.getGroupProperties()) {
                System.out.println("  group " + group.getName() + " '" + group.getTitle() + "' ("
                        + group.getType() + ") depends=" + group.getDepends()
                        + " unless=" + group.getUnless() + " options=" + group.getOptions());
            }
            for (PluginCommandProperty prop : step.getPluginProps()) {
                URPluginCommandPropertyExtension ui = (URPluginCommandPropertyExtension) prop.getExtension();
                System.out.println("  property " + prop.getName() + " required=" + prop.isRequired()
                        + " ui=" + ui.getUiType() + " label='" + ui.getLabel() + "' default="
                        + ui.getDefaultValue() + " parent=" + ui.getParent() + " depends="
                        + ui.getPrerequisites() + " unless=" + ui.getUnless() + " options="
                        + ui.getOptions());
                // A property may have an HTTP source, a scripted one, both or neither, and each
                // source that is present gets its own indented line.
                HttpPropInfo http = ui.getHttpPropInfo();
                if (http != null) {
                    System.out.println("    http " + http.getUrl() + " format=" + http.getFormatName()
                            + " label=" + http.getLabelPath() + " value=" + http.getValuePath()
                            + " user=" + http.getUsername() + " auth=" + http.getAuthenticationType()
                            + " password " + (http.getPassword() == null ? "none" : "encrypted"));
                }
                ScriptedPropInfo script = ui.getScriptedPropInfo();
                if (script != null) {
                    System.out.println("    scripted " + script.getSource() + " " + script.getArguments()
                            + " source=" + script.getDataSourceType() + " format="
                            + script.getFormatName() + " label=" + script.getLabelPath()
                            + " value=" + script.getValuePath());
                }
            }
        }
    }
}
