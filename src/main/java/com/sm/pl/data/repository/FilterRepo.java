package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.faceunity.entity.Filter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sm.pl.PearApplication;
import com.sm.pl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The colour filters of the live host with their strengths, and which one is selected. Index 0 is
 * the original picture; until the user picks one, index 1 is selected and every strength is 0.7.
 */
public class FilterRepo {

    private static final String PREFS_NAME = "filter";
    private static final String KEY_LEVELS = "levels";
    private static final String KEY_SELECT_INDEX = "select_index";

    private static final float DEFAULT_LEVEL = 0.7f;
    private static final int DEFAULT_SELECT_INDEX = 1;

    private final Gson gson = new Gson();
    private final SharedPreferences prefs;

    private List<Filter> filters;

    public FilterRepo() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every filter with its saved strength, the selected one flagged.
     */
    public List<Filter> loadAll() {
        List<Filter> list = new ArrayList<>();
        list.add(new Filter("origin", R.drawable.ic_filter_origin, R.string.filter_origin));
        list.add(new Filter("ziran1", R.drawable.ic_filter_natural, R.string.filter_natural));
        list.add(new Filter("bailiang1", R.drawable.ic_filter_white, R.string.filter_white));
        list.add(new Filter("fennen1", R.drawable.ic_filter_pink, R.string.filter_pink));
        list.add(new Filter("lengsediao1", R.drawable.ic_filter_cool, R.string.filter_cool));
        list.add(new Filter("xiaoqingxin1", R.drawable.ic_filter_fresh, R.string.filter_fresh));

        Map<String, Float> levels = loadLevels();
        int selectIndex = getSelectIndex();
        for (int i = 0; i < list.size(); i++) {
            Filter filter = list.get(i);
            Float level = levels.get(filter.getName());
            filter.setLevel(level == null ? DEFAULT_LEVEL : level);
            filter.setSelected(i == selectIndex);
        }
        filters = list;
        return list;
    }

    /**
     * The selected filter of the list this repo loaded last (loaded now if none yet).
     */
    public Filter getSelectFilter() {
        if (filters == null) {
            loadAll();
        }
        int index = getSelectIndex();
        return index >= 0 && index < filters.size() ? filters.get(index) : null;
    }

    public int getSelectIndex() {
        return prefs.getInt(KEY_SELECT_INDEX, DEFAULT_SELECT_INDEX);
    }

    public void setSelectIndex(int index) {
        prefs.edit().putInt(KEY_SELECT_INDEX, index).apply();
    }

    /**
     * Saves the strength of the filter.
     */
    public void update(Filter filter) {
        Map<String, Float> levels = loadLevels();
        levels.put(filter.getName(), filter.getLevel());
        saveLevels(levels);
    }

    /**
     * Saves the strengths of all the filters.
     */
    public void update(List<Filter> filters) {
        Map<String, Float> levels = loadLevels();
        for (Filter filter : filters) {
            levels.put(filter.getName(), filter.getLevel());
        }
        saveLevels(levels);
    }

    private Map<String, Float> loadLevels() {
        String json = prefs.getString(KEY_LEVELS, null);
        if (json == null) {
            return new HashMap<>();
        }
        return gson.fromJson(json, new TypeToken<Map<String, Float>>() {
        }.getType());
    }

    private void saveLevels(Map<String, Float> levels) {
        prefs.edit().putString(KEY_LEVELS, gson.toJson(levels)).apply();
    }
}
