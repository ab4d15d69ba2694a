/*
 * Renders a tab bar of groups where each cell is a fixed fraction of the screen width and shows an
 * icon and label chosen by group type and by whether it is the selected cell. The selection is
 * held as one position index inside the adapter, and convert compares it with each holder's
 * adapter position. setCurrentItem and the two-argument setNewData are the ways to change that
 * index, and both lead to a rebind. Control and add-group tabs show fixed string resources instead
 * of the group's own name.
 */
package com.torsavik.cxwblelight.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsavik.cxwblelight.macro.Macro;
import com.torsavik.cxwblelight.models.GroupModel;
import com.torsavik.cxwblelight.utils.DensityUtils;
import com.torsavik.cxwblelight.R;

import java.util.List;

public class TabBarAdapter extends BaseQuickAdapter<GroupModel, BaseViewHolder> {

    /**
     * Adapter position of the highlighted tab; starts at -1 until setCurrentItem or setNewData
     * assigns it.
     */
    private int mSelectedTabIndex = -1;
    /**
     * Kept to resolve the fixed label strings for the control and add-group tabs.
     */
    private Context mContext;

    public TabBarAdapter(Context context){
        super(R.layout.row_tab_bar);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupModel item) {
        // Selection is matched by position, not by model, so changing the list order without
        // updating the index moves the highlight to whatever row now sits there.
        boolean selected = mSelectedTabIndex == helper.getAdapterPosition();
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Four cells span the screen width minus 24dp; for example, with SCREEN_WIDTH 1080 px and
        // 24dp converting to 72 px, each cell is (1080 - 72) / 4 = 252 px wide.
        params.width = (int) ((Macro.SCREEN_WIDTH - DensityUtils.dp2px(24.0F)) / 4.f);

        ImageView imageView = helper.getView(R.id.imageView);
        TextView textView = helper.getView(R.id.textView);
        textView.setText(item.getGroupName());
        // Selected label is white; all others share one fixed opaque color.
        textView.setTextColor(selected ? Color.WHITE: 0xff3AAABB);

        // Although default is written first, Java still tries every case label before it, so only
        // unlisted types reach the bedroom icons and keep the group name as label.
        switch (item.getGroupedType()) {
            default:
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_bedroom_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_bedroom_nor);
                }
                break;
            case GroupModel.GROUPED_TYPE_CONTROL: {
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_control_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_control_nor);
                }
                // Overwrites the group name set above with the localized control label.
                textView.setText(mContext.getResources().getText(R.string.group_control));
            } break;
            case GroupModel.GROUPED_TYPE_ADD_GROUP: {
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_addgroup_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_addgroup_nor);
                }
                // Overwrites the group name with the localized add-group label.
                textView.setText(mContext.getResources().getText(R.string.group_add));
            } break;
            case GroupModel.GROUPED_TYPE_LIVINGROOM:{
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_livingroom_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_livingroom_nor);
                }
            } break;
            case GroupModel.GROUPED_TYPE_MASTERBEDROOM:{
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_masterbedroom_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_masterbedroom_nor);
                }
            } break;
            case GroupModel.GROUPED_TYPE_GUESTROOM:{
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_guestroom_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_guestroom_nor);
                }
            } break;
            case GroupModel.GROUPED_TYPE_STUDY:{
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_study_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_study_nor);
                }
            } break;
            case GroupModel.GROUPED_TYPE_KITCHEN:{
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_kitchen_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_kitchen_nor);
                }
            } break;
            case GroupModel.GROUPED_TYPE_DININGROOM:{
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_diningroom_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_diningroom_nor);
                }
            } break;
            case GroupModel.GROUPED_TYPE_TOILET:{
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_toilet_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_toilet_nor);
                }
            } break;
            // Both fan types share the same icon pair.
            case GroupModel.GROUPED_TYPE_FAN:
            case GroupModel.GROUPED_TYPE_FAN_EE:{
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_fan_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_fan_nor);
                }
            } break;
            case GroupModel.GROUPED_TYPE_CTRGB: {
                if (selected) {
                    imageView.setImageResource(R.mipmap.tabbar_rgb_sel);
                } else {
                    imageView.setImageResource(R.mipmap.tabbar_rgb_nor);
                }
            } break;
        }
    }

    /**
     * Rebinds every row so the previously selected and newly selected tabs both redraw.
     */
    public void setCurrentItem(int index) {

        mSelectedTabIndex = index;
        notifyDataSetChanged();
    }

    /**
     * The index is set before the data swap so rows bound for the new list already see the new
     * selection.
     */
    public void setNewData(List<GroupModel> list, int selectedPosition) {

        mSelectedTabIndex = selectedPosition;
        super.setNewData(list);
    }
}
