/*
 * Holds one DAO per table of the book database. Each DAO is built from a per-session copy of the
 * master's config and registered against its entity class. DaoMaster.newSession makes a session by
 * passing in the database, the identity scope type and the config map. Entity-level calls made on
 * the session then reach the right DAO through that registration. Because each session clones its
 * configs, loaded entities are cached per session and never shared between two sessions.
 */
package com.pelsavo.novel.bean.book.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.BookDownTask;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.DownloadTaskBean;
import com.pelsavo.novel.bean.book.LockChapterBean;
import com.pelsavo.novel.bean.book.UserCollBookbean;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;

/**
 * One session over the book database: one DAO per table, sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final CollBookBeanDao collBookBeanDao;
    private final BookChapterBeanDao bookChapterBeanDao;
    private final ListenAudioBeanDao listenAudioBeanDao;
    private final UserCollBookbeanDao userCollBookbeanDao;
    private final BookDownTaskDao bookDownTaskDao;
    private final LockChapterBeanDao lockChapterBeanDao;
    private final DownloadTaskBeanDao downloadTaskBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Every DAO below shares the one database given to the base session.
        super(db);

        // Each DAO gets its own config copy and a reference to this session, so its identity scope
        // belongs to this session alone.
        collBookBeanDao = new CollBookBeanDao(config(daoConfigMap, CollBookBeanDao.class, type), this);
        bookChapterBeanDao = new BookChapterBeanDao(config(daoConfigMap, BookChapterBeanDao.class, type), this);
        listenAudioBeanDao = new ListenAudioBeanDao(config(daoConfigMap, ListenAudioBeanDao.class, type), this);
        userCollBookbeanDao = new UserCollBookbeanDao(config(daoConfigMap, UserCollBookbeanDao.class, type), this);
        bookDownTaskDao = new BookDownTaskDao(config(daoConfigMap, BookDownTaskDao.class, type), this);
        lockChapterBeanDao = new LockChapterBeanDao(config(daoConfigMap, LockChapterBeanDao.class, type), this);
        downloadTaskBeanDao = new DownloadTaskBeanDao(config(daoConfigMap, DownloadTaskBeanDao.class, type), this);

        // Maps each entity class to its DAO. The base session uses this map to route insert,
        // update, delete and load calls made with an entity or its class.
        registerDao(CollBookBean.class, collBookBeanDao);
        registerDao(BookChapterBean.class, bookChapterBeanDao);
        registerDao(ListenAudioBean.class, listenAudioBeanDao);
        registerDao(UserCollBookbean.class, userCollBookbeanDao);
        registerDao(BookDownTask.class, bookDownTaskDao);
        registerDao(LockChapterBean.class, lockChapterBeanDao);
        registerDao(DownloadTaskBean.class, downloadTaskBeanDao);
    }

    /** A clone of the map's config with an identity scope of the given type. */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves the master's shared config untouched. The DAO class must already have
        // been registered by DaoMaster's constructor, since the lookup reads that entry.
        DaoConfig config = map.get(daoClass).clone();
        // With IdentityScopeType.None no cache is made. With Session, each loaded entity is kept
        // by key, so loading the same key again returns the same object.
        config.initIdentityScope(type);
        return config;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }

    public ListenAudioBeanDao getListenAudioBeanDao() {
        return listenAudioBeanDao;
    }

    public UserCollBookbeanDao getUserCollBookbeanDao() {
        return userCollBookbeanDao;
    }

    public BookDownTaskDao getBookDownTaskDao() {
        return bookDownTaskDao;
    }

    public LockChapterBeanDao getLockChapterBeanDao() {
        return lockChapterBeanDao;
    }

    public DownloadTaskBeanDao getDownloadTaskBeanDao() {
        return downloadTaskBeanDao;
    }
}
