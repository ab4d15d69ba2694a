package com.torsavik.cxwblelight.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsavik.cxwblelight.adpter.TabBarAdapter;
import com.torsavik.cxwblelight.core.db.DBGroup;
import com.torsavik.cxwblelight.dialog.SelectMenu.SelectMenu;
import com.torsavik.cxwblelight.models.GroupModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Horizontal tabs of the stored groups, followed by the add tab. The first stored group is the
 * group-control tab, made when the database holds none; the selected group is kept through
 * GroupModel.isSelected, so it comes back after a reload or a restart.
 */
public class TabBarView extends RecyclerView {

    private TabBarAdapter mAdapter;
    private List<GroupModel> mGroups = new ArrayList<>();
    private OnTabBarItemClickListener mListener;

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new TabBarAdapter(context);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The add tab sits after the last group.
                if (position == mGroups.size()) {
                    showSelectMenu();
                } else {
                    selectItem(position);
                }
            }
        });
        setAdapter(mAdapter);
    }

    /**
     * Reads the groups again, selects the stored selection (or the first group) and reports it.
     */
    public void loadDataSource() {
        mGroups = DBGroup.getAllGroups();
        // An empty database gets the control group, so there is always a group at position 0 for
        // selectItem.
        if (mGroups.isEmpty()) {
            GroupModel control = new GroupModel();
            control.setGroupedType(GroupModel.GROUPED_TYPE_CONTROL);
            DBGroup.insertGroup(control);
            mGroups.add(control);
        }
        int selected = 0;
        for (int i = 0; i < mGroups.size(); i++) {
            // Boolean.TRUE.equals skips a null flag; if several groups are marked, the last one
            // wins.
            if (Boolean.TRUE.equals(mGroups.get(i).getIsSelected())) {
                selected = i;
            }
        }
        // Copy plus a blank model for the add tab; mGroups holds only stored groups, so the add
        // tab's position equals mGroups.size().
        List<GroupModel> tabs = new ArrayList<>(mGroups);
        tabs.add(new GroupModel());
        mAdapter.setNewData(tabs, selected);
        // Every reload writes the selection back and reports it to the listener.
        selectItem(selected);
    }

    private void selectItem(int position) {
        for (int i = 0; i < mGroups.size(); i++) {
            mGroups.get(i).setIsSelected(i == position);
        }
        // Every group is saved, so exactly one stored row stays selected.
        DBGroup.updateAllGroups(mGroups);
        mAdapter.setCurrentItem(position);
        scrollToPosition(position);
        if (mListener != null) {
            mListener.onItemClick(mGroups.get(position), position);
        }
    }

    private void showSelectMenu() {
        new SelectMenu(getContext()).setItemClickListener(new SelectMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int groupedType, int deviceType, String name) {
                GroupModel group = new GroupModel();
                group.setGroupedType(groupedType);
                group.setDeviceType(deviceType);
                group.setGroupName(name);
                group.setGroupId(unusedGroupId());
                group.setIsSelected(true);
                // Cleared and saved before the insert, so the reload finds only the new group
                // selected.
                for (GroupModel g : mGroups) {
                    g.setIsSelected(false);
                }
                DBGroup.updateAllGroups(mGroups);
                DBGroup.insertGroup(group);
                loadDataSource();
            }
        }).show();
    }

    /**
     * The lowest two-digit hex id from 01 that no group holds; FF stays for all groups.
     */
    private String unusedGroupId() {
        int id = 1;
        // Tried from 01 upward, one query each, so the lowest free id is reused; 10 gives "0A".
        while (DBGroup.queryExistsGroupId(String.format(Locale.ENGLISH, "%02X", id))) {
            id++;
        }
        return String.format(Locale.ENGLISH, "%02X", id);
    }

    public void setOnTabBarItemClickListener(OnTabBarItemClickListener listener) {
        mListener = listener;
    }

    public interface OnTabBarItemClickListener {
        void onItemClick(GroupModel model, int position);
    }
}
