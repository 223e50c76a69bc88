/*
 * Exercises the plugin handler through the same path PrintPlugin uses: a namespace-aware SAX
 * parser, a fresh handler, then getPlugin. One test reads the example file and checks each value
 * read into the plugin, its steps, groups and properties. A parameterized test edits a small valid
 * plugin with one regex replacement per row and expects a SAXException whose message contains the
 * given text.
 */
package com.torrotix.air.plugin.server.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrotix.air.plugin.server.ext.PluginCommandPropertyUIType;
import com.torrotix.air.plugin.server.ext.PluginCommandType;
import com.torrotix.air.plugin.server.ext.PluginType;
import com.torrotix.air.plugin.server.ur.ext.URCommandExtension;
import com.torrotix.air.plugin.server.ur.ext.URPluginCommandGroupProperty;
import com.torrotix.air.plugin.server.ur.ext.URPluginCommandPropertyExtension;
import com.torrotix.air.plugin.server.ur.ext.URPropertyGroupUIPropertyType;
import com.torrotix.air.plugin_command.Command;
import com.torrotix.air.plugin_command.Plugin;
import com.torrotix.air.plugin_command.properties.PluginCommandProperty;
import com.torrotix.air.property.prop_def.http.HttpPropInfo;
import com.torrotix.air.property.prop_def.scripted.ScriptedPropInfo;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class URServerPluginXMLContentHandlerTest {
    /** A valid plugin; each error case edits it. */
    static final String VALID = """
            <plugin xmlns="urn:p"><header><plugin-type>Task</plugin-type></header>
            <step-type name="s" displayed="true"><properties><property name="p"><property-ui type="Text"/>
            </property></properties><command/><post-processing/></step-type></plugin>""";

    /**
     * Each call creates a new handler because the handler keeps per-document state: the element
     * stack, the current command and property, and the has-flags.
     */
    static Plugin parse(String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        URServerPluginXMLContentHandler handler = new URServerPluginXMLContentHandler();
        // Wrapping a StringReader in an InputSource lets the tests parse an in-memory string
        // instead of a file.
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
        return handler.getPlugin();
    }

    /**
     * Casts to the UR extension; if the handler stored another extension type, the test would fail
     * with a ClassCastException.
     */
    static URPluginCommandPropertyExtension ui(PluginCommandProperty prop) {
        return (URPluginCommandPropertyExtension) prop.getExtension();
    }

    @Test
    void readsTheExamplePlugin() throws Exception {
        // The relative path is resolved against the working directory, so the test must run from
        // 001_server, where example/plugin.xml lives.
        Plugin plugin = parse(Files.readString(Path.of("example/plugin.xml")));
        assertEquals(PluginType.Task, plugin.getExtension().getType());
        assertEquals("Deploys an application to a remote host.", plugin.getDescription());

        // get(0) and get(1) run before the size check, so a plugin with fewer than two steps fails
        // with an index error first.
        Command deploy = plugin.getCommands().get(0);
        Command cleanup = plugin.getCommands().get(1);
        assertEquals(2, plugin.getCommands().size());
        URCommandExtension deployExt = (URCommandExtension) deploy.getExtension();
        URCommandExtension cleanupExt = (URCommandExtension) cleanup.getExtension();
        assertEquals(List.of("Deploy", "Copies the package and restarts the service.", "Cleanup",
                "Removes the temporary files."), List.of(deploy.getName(), deploy.getDescription(),
                cleanup.getName(), cleanup.getDescription()));
        assertTrue(deployExt.isDisplayed());
        assertFalse(cleanupExt.isDisplayed());
        assertEquals(PluginCommandType.Integration, deployExt.getType());
        // The cleanup step has no type, which shows that the type element is optional.
        assertNull(cleanupExt.getType());
        assertEquals(0, cleanup.getPluginProps().size());

        assertEquals(1, deployExt.getGroupProperties().size());
        URPluginCommandGroupProperty group = deployExt.getGroupProperties().get(0);
        assertEquals(URPropertyGroupUIPropertyType.Section, group.getType());
        assertEquals(List.of("target", "Target", "Where to deploy", "package", "dryRun", "collapsed"),
                List.of(group.getName(), group.getTitle(), group.getDescription(), group.getDepends(),
                group.getUnless(), group.getOptions()));

        List<PluginCommandProperty> props = deploy.getPluginProps();
        assertEquals(List.of("host", "environment", "script"),
                props.stream().map(PluginCommandProperty::getName).toList());
        // The expected false values cover both an explicit false and a missing required value.
        assertEquals(List.of(true, false, false),
                props.stream().map(PluginCommandProperty::isRequired).toList());

        URPluginCommandPropertyExtension host = ui(props.get(0));
        assertEquals(PluginCommandPropertyUIType.Text, host.getUiType());
        assertEquals(List.of("Host", "Name of the remote host", "localhost"),
                List.of(host.getLabel(), host.getDescription(), host.getDefaultValue()));

        URPluginCommandPropertyExtension env = ui(props.get(1));
        assertEquals(PluginCommandPropertyUIType.Select, env.getUiType());
        // Arrays.asList is used here because List.of rejects null elements, and both the default
        // value and some later fields are expected to be null.
        assertEquals(Arrays.asList("Environment", null, "host", "host", "local", "refresh"),
                Arrays.asList(env.getLabel(), env.getDefaultValue(), env.getParent(),
                env.getPrerequisites(), env.getUnless(), env.getOptions()));
        HttpPropInfo http = env.getHttpPropInfo();
        // Basic is also the default that HttpPropInfo holds, so this check passes whether or not
        // the file names an authentication type.
        assertEquals(List.of("https://deploy.example.com/api/environments", "json", "$.name", "$.id",
                "deployer", "Basic"), List.of(http.getUrl(), http.getFormatName(), http.getLabelPath(),
                http.getValuePath(), http.getUsername(), http.getAuthenticationType()));
        // Shows that the password is not stored in plain form.
        assertNotEquals("secret", http.getPassword());
        // Decoding throws IllegalArgumentException if the stored password is not valid Base64, so
        // this line is itself an assertion.
        Base64.getDecoder().decode(http.getPassword());
        assertNull(env.getScriptedPropInfo());

        URPluginCommandPropertyExtension script = ui(props.get(2));
        assertEquals(Arrays.asList("Restart script", null, null, null, null),
                Arrays.asList(script.getLabel(), script.getParent(), script.getPrerequisites(),
                script.getUnless(), script.getOptions()));
        ScriptedPropInfo scripted = script.getScriptedPropInfo();
        // json is also the default format name of ScriptedPropInfo.
        assertEquals(List.of("list-scripts.groovy", "groovy", "--all", "json", "name", "path"),
                List.of(scripted.getSource(), scripted.getDataSourceType(), scripted.getArguments(),
                scripted.getFormatName(), scripted.getLabelPath(), scripted.getValuePath()));
        assertNull(script.getHttpPropInfo());
    }

    /** Replaces what the regex matches in the valid plugin and expects the message. */
    @ParameterizedTest
    @CsvSource(delimiter = '|', quoteCharacter = '\'', textBlock = """
            <header>.*</header> | '' | All plugins must have a header element!
            <command/> | '' | step-type has to have a command
            <post-processing/> | '' | step-type has to have a post-processing
            displayed="true" | '' | at least one Step
            <property-ui type="Text"/> | '' | All properties must have a property-ui. None found in property named p
            name="p" | name="p" foo="1" | Unknown attribute on property element foo
            <properties> | <properties><property-group type="Section" name="g" description="d"/> | Attribute title is required on property-group
            <property-ui type="Text"/> | <property-ui type="Text"/><http-prop-info dataFormat="json" labelPath="l" valuePath="v"/> | url is a required attribute on http-prop-info
            <property-ui type="Text"/> | <property-ui type="Text"/><scripted-prop-info dataSourceType="groovy"/> | source is a required attribute on scripted-prop-info
            >Task< | >Robot< | Robot is not a valid plugin type
            </?properties> | '' | property must be a child of properties or property-group
            <properties> | <properties><property-group type="Tab" name="g" title="t" description="d"><property-group/></property-group> | property-group must be a child of properties
            """)
    void rejectsABadPlugin(String regex, String replacement, String message) {
        // Each row replaces every match of its regex. For example, </?properties> with '' removes
        // both properties tags, so property sits directly under step-type and fails the parent
        // check. >Task< becomes >Robot<, which is an unknown plugin type. No replacement contains
        // $ or \, so replaceAll inserts each one literally.
        String xml = VALID.replaceAll(regex, replacement);
        SAXException e = assertThrows(SAXException.class, () -> parse(xml));
        // The check uses contains rather than equals, so text around the expected message does not
        // matter; the full message is shown when the check fails.
        assertTrue(e.getMessage().contains(message), e.getMessage());
    }
}
