/*
 * Builds the DAOs that callers use from the configs DaoMaster registered, and lets the session
 * route generic entity calls to the right DAO. Each config is cloned before its identity scope is
 * set up, so separate sessions never share cached entities.
 */
package com.valdaren.database.dao;

import com.valdaren.database.entity.AuthToken;
import com.valdaren.database.entity.UserInfo;
import com.valdaren.database.entity.UserRole;
import com.valdaren.database.entity.notification.NotificationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, each with its own copy of the config and its identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The configs are kept so clear() can empty each DAO's identity scope later.
     */
    private final DaoConfig authTokenDaoConfig;
    private final DaoConfig notificationEntityDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig userRoleDaoConfig;

    private final AuthTokenDao authTokenDao;
    private final NotificationEntityDao notificationEntityDao;
    private final UserInfoDao userInfoDao;
    private final UserRoleDao userRoleDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and the clone() call
        // then throws, so the DAO lists here and in DaoMaster must match.
        authTokenDaoConfig = daoConfigMap.get(AuthTokenDao.class).clone();
        // The type decides caching: Session keeps one object per key, while None caches nothing.
        authTokenDaoConfig.initIdentityScope(type);

        notificationEntityDaoConfig = daoConfigMap.get(NotificationEntityDao.class).clone();
        notificationEntityDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        userRoleDaoConfig = daoConfigMap.get(UserRoleDao.class).clone();
        userRoleDaoConfig.initIdentityScope(type);

        // Each DAO gets its own cloned config and a reference to this session.
        authTokenDao = new AuthTokenDao(authTokenDaoConfig, this);
        notificationEntityDao = new NotificationEntityDao(notificationEntityDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        userRoleDao = new UserRoleDao(userRoleDaoConfig, this);

        // registerDao maps each entity class to its DAO, so session-level calls such as
        // insert(entity) find the DAO by the entity's class; this UserRole is the database entity,
        // not the api one.
        registerDao(AuthToken.class, authTokenDao);
        registerDao(NotificationEntity.class, notificationEntityDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(UserRole.class, userRoleDao);
    }

    /** Empties the identity scopes, so entities are read from the database again. */
    public void clear() {
        // This is needed after rows change outside this session, for example through raw SQL;
        // otherwise a load by key can return the stale cached object.
        authTokenDaoConfig.clearIdentityScope();
        notificationEntityDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        userRoleDaoConfig.clearIdentityScope();
    }

    public AuthTokenDao getAuthTokenDao() {
        return authTokenDao;
    }

    public NotificationEntityDao getNotificationEntityDao() {
        return notificationEntityDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public UserRoleDao getUserRoleDao() {
        return userRoleDao;
    }
}
