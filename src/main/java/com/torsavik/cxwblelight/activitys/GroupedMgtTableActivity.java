/*
 * Lists the stored groups for editing. onCreate builds the RecyclerView with its adapter, header
 * and footer, then loads every group from DBGroup except the first and shows each one collapsed.
 * Tapping a row toggles its spread flag. Tapping the change button opens a rename dialog, and
 * tapping any other child view opens a delete confirmation. Renames and deletes are written
 * through DBGroup and set mChange, which the back button returns to the caller as the "change"
 * extra.
 */
package com.torsavik.cxwblelight.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsavik.cxwblelight.R;
import com.torsavik.cxwblelight.adpter.GroupedMgtAdapter;
import com.torsavik.cxwblelight.core.db.DBGroup;
import com.torsavik.cxwblelight.dialog.InputDialog;
import com.torsavik.cxwblelight.dialog.SweetAlertDialog;
import com.torsavik.cxwblelight.models.GroupModel;

import java.util.ArrayList;
import java.util.List;

public class GroupedMgtTableActivity extends BaseActivity {

    RecyclerView recyclerView;
    ImageButton backBarButton;
    Button leftBarButton;
    ImageButton rightBarButton;
    /**
     * After loadDataSource this is the same list the adapter shows, and click positions index
     * straight into it, so both must stay in the same order.
     */
    private List<GroupModel> dataSource = new ArrayList<>();

    private GroupedMgtAdapter groupedAdapter;

    /**
     * Turns true after any rename or delete and stays true for the rest of the visit.
     */
    private boolean mChange = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.setContentView already binds the fields; this call assigns them a second
        // time.
        setContentView(R.layout.activity_grouped_mgt);
        ButterKnife.bind(this);

        setTitle(getString(R.string.pop_group_edit));
        leftBarButton.setVisibility(View.GONE);
        rightBarButton.setVisibility(View.GONE);
        // addRecyclerView must run first because loadDataSource calls replaceData on the adapter
        // it creates.
        addRecyclerView();
        loadDataSource();
    }

    @Override
    public void onClickedBackBarButtonAction(View v) {
        // Returns RESULT_OK to the caller, with change true if any group was renamed or deleted
        // during this visit.
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        intent.putExtra("change", mChange);
        back(null);
    }

    public void loadDataSource() {
        dataSource = DBGroup.getAllGroups();
        // Drops index 0 of the database list, so the first stored group is never shown or editable
        // here; this expects the list to hold at least one group.
        dataSource.remove(0);
        for (GroupModel groupModel : dataSource) {
            // Every row starts collapsed, whatever spread value was stored.
            groupModel.setSpread(false);
        }
        groupedAdapter.replaceData(dataSource);
    }

    public void addRecyclerView() {
        //创建适配器
        groupedAdapter = new GroupedMgtAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(groupedAdapter);
        // Header and footer both use header_view. They are inflated against the RecyclerView's
        // parent for layout params but not attached, because the adapter adds them itself.
        View headerView = getLayoutInflater().inflate(
                R.layout.header_view,
                (ViewGroup) recyclerView.getParent(), false);
        View footerView = getLayoutInflater().inflate(
                R.layout.header_view,
                (ViewGroup) recyclerView.getParent(), false);
        groupedAdapter.addHeaderView(headerView);
        groupedAdapter.addFooterView(footerView);
        groupedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupModel model = dataSource.get(position);
                model.setSpread(!model.getSpread());
                // Passing the same list again redraws the rows so the toggled state shows.
                groupedAdapter.setNewData(dataSource);
            }
        });

        groupedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click other than changeButton is handled as a delete request.
                if (view.getId() != R.id.changeButton) {
                    // The labels are swapped: the dialog's cancel button reads "deleted" and
                    // carries the delete action, while its confirm button reads "cancel" and only
                    // closes the dialog.
                    new SweetAlertDialog(GroupedMgtTableActivity.this)
                            .setTitleText(getString(R.string.tip))
                            .setContentText(getString(R.string.tip_msg_deleted))
                            .setCancelText(getString(R.string.deleted))
                            .setConfirmText(getString(R.string.cancel))
                            .setCancelClickListener(new SweetAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    mChange = true;


                                    // The row is deleted from the database before it leaves the
                                    // list, because the model is looked up by the same position.
                                    DBGroup.deleteGroup(dataSource.get(position));

                                    dataSource.remove(position);

                                    groupedAdapter.setNewData(dataSource);
                                }
                            })
                            .show();
                } else {
                    new InputDialog(GroupedMgtTableActivity.this).setTitleText(getString(R.string.tip))
                            .setHintText("Please enter group name:")
                            .setCancelText(getString(R.string.cancel))
                            .setConfirmText(getString(R.string.confirm))
                            .setConfirmClickListener(new InputDialog.OnClickListener() {
                                @Override
                                public void onClick(InputDialog dialog, String name) {
                                    // The name is applied as typed, with no check for empty text.
                                    // The model is renamed in memory and redrawn before
                                    // DBGroup.updateGroup saves it.
                                    mChange = true;
                                    GroupModel groupModel = dataSource.get(position);
                                    groupModel.setGroupName(name);
                                    groupedAdapter.setNewData(dataSource);
                                    DBGroup.updateGroup(groupModel);
                                }
                            }).show();
                }
            }
        });
    }
}
