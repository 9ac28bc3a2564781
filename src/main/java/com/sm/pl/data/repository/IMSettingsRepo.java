package com.sm.pl.data.repository;

import com.sm.pl.data.db.DatabaseHolder;
import com.sm.pl.data.db.dao.ImSettingsDao;
import com.sm.pl.data.model.IMSettings;

/**
 * The IM credentials of the signed-in user in the database.
 */
public class IMSettingsRepo {

    private final ImSettingsDao dao;

    public IMSettingsRepo() {
        dao = DatabaseHolder.get().imSettingsDao();
    }

    /**
     * Replaces any saved settings.
     */
    public void save(IMSettings settings) {
        dao.replace(settings);
    }

    /**
     * Null when none are saved.
     */
    public IMSettings load() {
        return dao.load();
    }

    public void deleteAll() {
        dao.deleteAll();
    }
}
