/*
 * Holds one BrushingRecordDao and one DeviceInfoDao over a shared database. Each DAO has its own
 * identity scope, built from a cloned DaoConfig. Each entity class is registered against its DAO,
 * so generic session calls on an entity reach the right table.
 */
package com.valdemex.nursing.model.db;

import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAOs of all entities.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig brushingRecordDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;

    private final BrushingRecordDao brushingRecordDao;
    private final DeviceInfoDao deviceInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session a private config, so the identity scope created next is not
        // shared with other sessions built from the same map.
        brushingRecordDaoConfig = daoConfigMap.get(BrushingRecordDao.class).clone();
        brushingRecordDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        brushingRecordDao = new BrushingRecordDao(brushingRecordDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);

        registerDao(BrushingRecord.class, brushingRecordDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
    }
    
    /**
     * Empties both entity caches so later reads build fresh objects from the database instead of
     * returning cached ones.
     */
    public void clearIdentityScopes() {
        brushingRecordDaoConfig.clearIdentityScope();
        deviceInfoDaoConfig.clearIdentityScope();
    }

    public BrushingRecordDao getBrushingRecordDao() {
        return brushingRecordDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

}
