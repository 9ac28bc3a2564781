package com.sm.pl.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.sm.pl.data.model.IMSettings;

/**
 * The table holds the settings of the signed-in user only.
 */
@Dao
public abstract class ImSettingsDao {

    @Query("SELECT * FROM im_settings LIMIT 1")
    public abstract IMSettings load();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(IMSettings settings);

    @Query("DELETE FROM im_settings")
    public abstract void deleteAll();

    /**
     * Makes the given settings the only row.
     */
    @Transaction
    public void replace(IMSettings settings) {
        deleteAll();
        insert(settings);
    }
}
