/*
 * Reads and writes BrushingRecord and DeviceInfo rows through a greenDAO DaoSession, choosing the
 * table from a class token or from the runtime type of the object passed in. Device reads and
 * deletes are limited to the user currently held by AppState. Saving devices also hands them to
 * AppState, so its in-memory devices follow what was written. Where clauses are raw SQL fragments
 * that the caller supplies or that are built here by joining strings.
 */
package com.valdemex.nursing.model.db;

import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DeviceRecordRepository {

    private DaoSession session;

    public DeviceRecordRepository(DaoSession session) {
        this.session = session;
    }

    /**
     * Passes the fragment to greenDAO unchanged as a StringCondition and returns every matching
     * row, or an empty list when none match.
     */
    private <T> List<T> queryList(Class<T> clazz, String whereStr) {
        return session.queryBuilder(clazz).where(new WhereCondition.StringCondition(whereStr)).build().list();
    }

    /**
     * 删除当前用户的所有设备，仅当 T 为 DeviceInfo 类型时生效
     */
    public <T> void deleteUserDevices(Class<T> clazz) {
        // Only DeviceInfo has a user column here; any other class makes this call do nothing.
        if (clazz == DeviceInfo.class) {
            // The user id is read at call time, so the delete targets whichever user AppState
            // holds at that moment.
            String userId = AppState.getInstance().getUser().getUserId();
            session.getDatabase().execSQL("delete from DeviceInfo where UserId ='" + userId + "'");
        }
    }

    /**
     * The fragment follows "where" verbatim; classes other than these two are ignored without
     * error.
     */
    public <T> void deleteWhere(Class<T> clazz, String whereStr) {
        if (clazz == DeviceInfo.class) {
            session.getDatabase().execSQL("delete from DeviceInfo where " + whereStr);
        } else if (clazz == BrushingRecord.class) {
            session.getDatabase().execSQL("delete from BrushingRecord where " + whereStr);
        }
    }

    /**
     * Takes either one entity or a List of entities; null, an empty list and unknown types are
     * dropped without writing anything.
     */
    public <T> void save(T t) {
        if (t == null)
            return;
        if (t instanceof List) {
            List l = (List) t;
            if (l.size() == 0)
                return;
            // The first element's class picks the DAO for the whole list, so the list is expected
            // to hold a single entity type.
            Class<?> clazz = l.get(0).getClass();//按第一个元素判断类别
            if (clazz == BrushingRecord.class) {
                // insertOrReplaceInTx writes the whole list in one transaction, and a row with the
                // same key is replaced rather than duplicated.
                session.getBrushingRecordDao().insertOrReplaceInTx(l);//支持集合
            } else if (clazz == DeviceInfo.class) {
                session.getDeviceInfoDao().insertOrReplaceInTx(l);
                // AppState is updated only after the table write returns.
                AppState.getInstance().addDevices(l);
            }
        } else {
            if (t instanceof BrushingRecord) {//刷牙记录插入
                session.getBrushingRecordDao().insertOrReplace((BrushingRecord) t);
            } else if (t instanceof DeviceInfo) {
                DeviceInfo deviceInfo = (DeviceInfo) t;
                // For a single device AppState is updated before the row is written, the reverse
                // of the list branch.
                AppState pref = AppState.getInstance();
                pref.addDevice(deviceInfo);
                session.getDeviceInfoDao().insertOrReplace(deviceInfo);
            }
        }
    }

    /**
     * 刷牙记录带有一定的查询条件
     *
     * @param selectionS 查询的列和条件，不校验直接传入，注意安全性 比如：name="?" , title="songName"
     * @param values     查询条件的值
     * @return 返回所有满足条件的 BrushingRecord
     */
    public List<BrushingRecord> queryBrushingRecords(String selectionS, Object... values) {
        // Each value binds to a "?" placeholder in the selection, in order.
        return session.queryBuilder(BrushingRecord.class).where(new WhereCondition.StringCondition(selectionS, values)).build().list();
    }

    public <T> List<T> queryUserDevices(Class<T> clazz) {
        if (clazz == DeviceInfo.class) {
            String userId = AppState.getInstance().getUser().getUserId();
            return queryList(clazz, "UserId ='" + userId + "'");
        }
        // Other classes get a new empty ArrayList, never null, so callers can iterate without
        // checking.
        return new ArrayList<>();
    }
}
