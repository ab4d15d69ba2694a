/*
 * Static database helpers for GroupModel rows, each going through the greenDAO session held by the
 * DaoManager singleton. DaoManager.init must run first; otherwise the session is null. The insert,
 * delete and update methods then catch the failure and return false, but queryExistsGroupId and
 * getAllGroups let it propagate. updateDB loads every group, maps its style number to a grouping
 * and device type, resets its display and switch flags, and writes each row back.
 */
package com.torsavik.cxwblelight.core.db;

import com.torsavik.cxwblelight.core.db.dao.GroupModelDao;
import com.torsavik.cxwblelight.models.GroupModel;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Group/Model 数据处理， 使用greenDao 操作数据库
 */
public class DBGroup {

    /**
     * insert group
     * @param groupModel
     * @return done or not
     */
    public static boolean insertGroup(GroupModel groupModel) {
        try {
            // Any exception, such as a constraint violation or a missing session, is printed and
            // gives false.
            DaoManager.getInstance().getDaoSession().getGroupModelDao().insert(groupModel);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * delete group
     * @param groupModel
     * @return done or not
     */
    public static boolean deleteGroup(final GroupModel groupModel) {
        try {
            // Runs the delete inside its own transaction.
            DaoManager.getInstance().getDaoSession().getGroupModelDao().deleteInTx(groupModel);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * updateGroup group
     * @param groupModel
     * @return done or not
     */
    public static boolean updateGroup(final GroupModel groupModel) {
        try {
            // greenDAO matches the row by the entity's key, so the model must already carry one.
            DaoManager.getInstance().getDaoSession().getGroupModelDao().update(groupModel);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean updateAllGroups(final List<GroupModel> list) {
        try {
            // Updates the whole list in a single transaction, so one failure rolls back every row
            // and returns false.
            DaoManager.getInstance().getDaoSession().getGroupModelDao().updateInTx(list);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * group is exists
     *
     * @param group_id
     * @return true if a group with this id exists
     */
    public static boolean queryExistsGroupId(String group_id) {
        // Counts the rows whose GroupId equals the argument instead of loading them.
        QueryBuilder<GroupModel> queryBuilder = DaoManager.getInstance().getDaoSession().getGroupModelDao().queryBuilder().where(GroupModelDao.Properties.GroupId.eq(group_id));
        return queryBuilder.count() != 0;
    }


    public static List<GroupModel> getAllGroups() {
        // Not guarded: throws if the session was never initialised or was cleared.
        return DaoManager.getInstance().getDaoSession().getGroupModelDao().loadAll();
    }

    /**
     * 根据 style 重新设置所有分组的类型，并重置分组状态，更新数据库。
     * @return 是否完毕
     */
    public static boolean updateDB() {
        try {
            List<GroupModel> groupModelList = DaoManager.getInstance().getDaoSession().getGroupModelDao().loadAll();
            boolean done = true;
            for (GroupModel g : groupModelList) {
                // Styles 7 to 10 get their own grouped type, and only 8 gets the fan device type;
                // any other style, for example 3, becomes a living room group with device type CT.
                switch (g.getStyle()) {
                    case 7:
                        g.setGroupedType(GroupModel.GROUPED_TYPE_BEDROOM);
                        g.setDeviceType(GroupModel.DEVICE_TYPE_CT);
                        break;
                    case 8:
                        g.setGroupedType(GroupModel.GROUPED_TYPE_FAN);
                        g.setDeviceType(GroupModel.DEVICE_TYPE_FAN);
                        break;
                    case 9:
                        g.setGroupedType(GroupModel.GROUPED_TYPE_CONTROL);
                        g.setDeviceType(GroupModel.DEVICE_TYPE_CT);
                        break;
                    case 10:
                        g.setGroupedType(GroupModel.GROUPED_TYPE_ADD_GROUP);
                        g.setDeviceType(GroupModel.DEVICE_TYPE_CT);
                        break;
                    default:
                        g.setGroupedType(GroupModel.GROUPED_TYPE_LIVINGROOM);
                        g.setDeviceType(GroupModel.DEVICE_TYPE_CT);
                        break;
                }
                // Resets the stored JSON and every switch to a fixed state, regardless of the
                // previous values.
                g.setJson("");
                g.setIsColorTempOn(true);
                g.setIsRgbOn(true);
                g.setIsOn(true);
                g.setIsAidOn(false);
                g.setIsFanOn(true);
                g.setIsVoiceOn(true);
                g.setIsSelected(false);
                g.setSpread(false);
                // updateGroup catches its own failures, so one failed row does not stop the loop,
                // but this then returns false.
                done &= updateGroup(g);
            }
            return done;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when loading or a setter throws; failed row updates end in the return
        // above.
        return false;
    }

}
