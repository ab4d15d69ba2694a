package com.torsavik.cxwblelight.dialog.SelectMenu;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Grid entry that is either a header string or wraps one SelectMenuItem in t.
 */
public class SectionSelectMenuItem extends SectionEntity<SelectMenuItem> {
    public SectionSelectMenuItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionSelectMenuItem(SelectMenuItem selectMenuItem) {
        super(selectMenuItem);
    }
}
