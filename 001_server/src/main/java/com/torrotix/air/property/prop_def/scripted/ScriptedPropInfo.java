package com.torrotix.air.property.prop_def.scripted;

/**
 * Where the values of a property come from a script: its source, arguments and data source type,
 * the data format, and the paths of each value and its label in the output.
 */
public class ScriptedPropInfo {
    public static final String DEFAULT_FORMAT_NAME = "json";

    private String basePath = null;
    private String formatName = DEFAULT_FORMAT_NAME;
    private String dataSourceType = null;
    private String source = null;
    private String arguments = null;
    private String labelPath = null;
    private String valuePath = null;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /** "json" unless set. */
    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(String dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public String getLabelPath() {
        return labelPath;
    }

    public void setLabelPath(String labelPath) {
        this.labelPath = labelPath;
    }

    public String getValuePath() {
        return valuePath;
    }

    public void setValuePath(String valuePath) {
        this.valuePath = valuePath;
    }
}
