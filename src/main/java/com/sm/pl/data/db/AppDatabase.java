/*
 * Declares the app's Room database, with six entity classes stored as tables at schema version 1
 * and seven abstract DAO getters that Room implements when the database is built.
 */
package com.sm.pl.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.sm.pl.data.db.dao.BillingDao;
import com.sm.pl.data.db.dao.ChatMsgDao;
import com.sm.pl.data.db.dao.ChatUserDao;
import com.sm.pl.data.db.dao.ImSettingsDao;
import com.sm.pl.data.db.dao.LiveForbidDao;
import com.sm.pl.data.db.dao.SessionDao;
import com.sm.pl.data.db.dao.UserDao;
import com.sm.pl.data.model.BillingPurchase;
import com.sm.pl.data.model.ChatMsg;
import com.sm.pl.data.model.ChatUser;
import com.sm.pl.data.model.IMSettings;
import com.sm.pl.data.model.LiveForbidRecord;
import com.sm.pl.data.model.User;

/**
 * Changing any listed entity alters the schema, so the version must be raised and a migration
 * supplied, or Room will refuse to open databases already on devices.
 */
@Database(entities = {User.class, IMSettings.class, ChatUser.class, ChatMsg.class, LiveForbidRecord.class, BillingPurchase.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDao userDao();

    public abstract ImSettingsDao imSettingsDao();

    public abstract ChatUserDao chatUserDao();

    public abstract ChatMsgDao chatMsgDao();

    public abstract SessionDao sessionDao();

    public abstract LiveForbidDao liveForbidDao();

    public abstract BillingDao billingDao();
}
