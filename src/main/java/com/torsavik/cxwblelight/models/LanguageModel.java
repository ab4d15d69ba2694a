package com.torsavik.cxwblelight.models;

/**
 * One row of the language list: the name shown, the locale code LocalizedUtils stores, and
 * whether it is checked.
 */
public class LanguageModel {

    private String titleName;
    /**
     * The locale code as LocalizedUtils stores it; titleName is shown text only.
     */
    private String language;
    private boolean selected;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
