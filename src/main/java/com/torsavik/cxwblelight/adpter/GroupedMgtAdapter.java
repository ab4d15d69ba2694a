/*
 * Binds each group model to a management row with its title, an arrow image and an edit area whose
 * visibility follows the same spread flag as the arrow.
 */
package com.torsavik.cxwblelight.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsavik.cxwblelight.models.GroupModel;
import com.torsavik.cxwblelight.R;

public class GroupedMgtAdapter extends BaseQuickAdapter<GroupModel, BaseViewHolder> {

    public GroupedMgtAdapter(){
        super(R.layout.row_grouped_mgt);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupModel item) {

        // The edit row shows only while the group is spread, together with the up arrow.
        helper.setGone(R.id.editView, item.getSpread());
        // Registering both buttons sends their taps to the adapter's child-click callback with the
        // row position, where the host tells change from delete by view id.
        helper.addOnClickListener(R.id.changeButton);
        helper.addOnClickListener(R.id.deleteButton);

        helper.setText(R.id.title_text, item.getGroupName());

        if (item.getSpread()) {
            helper.setImageResource(R.id.imageview, R.mipmap.grouped_manage_up_pull);
        } else {
            helper.setImageResource(R.id.imageview, R.mipmap.grouped_manage_drop_down);
        }
    }
}
