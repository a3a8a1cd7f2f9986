package org.talbevan.android.shadylibcore.configuration.model;

/**
 * One setting: its id, its preference key, the header it stands under, its title, its option
 * labels and the value behind each label. The selection is an index into both arrays; -1 means
 * that nothing is selected yet.
 */
public class ConfigParam {

    private final int id;

    private final String code;

    private final String header;

    private final String title;

    private final String[] labels;

    private final Object[] values;

    private final int valueDefault;

    private int valueSelected;

    // 1: offered by the lite version, 2: offered by the full version only.
    private final int version;

    /**
     * type and layout name the kind of control and its layout; the lite version shows every
     * setting as a list of its labels, so they are not kept.
     */
    public ConfigParam(int id, String code, String header, String title, int type, int layout,
                       String[] labels, Object[] values, int valueDefault, int valueSelected,
                       int version) {
        this.id = id;
        this.code = code;
        this.header = header;
        this.title = title;
        this.labels = labels;
        this.values = values;
        this.valueDefault = valueDefault;
        this.valueSelected = valueSelected;
        this.version = version;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }

    public String[] getLabels() {
        return labels;
    }

    public int getValueDefault() {
        return valueDefault;
    }

    public int getValueSelected() {
        return valueSelected;
    }

    public void setValueSelected(int valueSelected) {
        this.valueSelected = valueSelected;
    }

    public Object getValueSelectedObject() {
        return values[valueSelected];
    }

    public String getLabelSelected() {
        return labels[valueSelected];
    }

    public int getVersion() {
        return version;
    }
}
