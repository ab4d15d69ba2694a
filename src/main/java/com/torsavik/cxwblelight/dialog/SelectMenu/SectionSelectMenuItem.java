package com.torsavik.cxwblelight.dialog.SelectMenu;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.torsavik.cxwblelight.models.GroupModel;

/**
 * Grid entry that is either a header string or wraps one GroupModel in t.
 */
public class SectionSelectMenuItem extends SectionEntity<GroupModel> {
    public SectionSelectMenuItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionSelectMenuItem(GroupModel selectMenuItem) {
        super(selectMenuItem);
    }
}
