/*
 * Holds the filter list loaded from FilterRepo and the currently chosen Filter as LiveData, and
 * writes selection and level changes back to the repo. loadFilters must run before
 * selectDefaultFilter, because only loadFilters fills the cached list.
 */
package com.sm.pl.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.faceunity.entity.Filter;
import com.sm.pl.data.repository.FilterRepo;

import java.util.List;

public class FilterViewModel extends ViewModel {
    private MutableLiveData<List<Filter>> filtersLiveData;
    private MutableLiveData<Filter> selectedFilterLiveData;
    /**
     * Cached after the first loadFilters; later loads repost the same list object without reading
     * the repo again.
     */
    private List<Filter> filters;
    private FilterRepo repo;

    /**
     * Resets every filter with setLevel(0.7f) and setSelected(false), then sets setSelected(true) only
     * on index 1 and saves both the index and the list.
     */
    public void selectDefaultFilter() {
        // Needs at least two filters, since index 1 is selected below; if loadFilters has not run
        // yet, filters is null and this loop throws.
        for (Filter filter : filters) {
            filter.setLevel(0.7f);
            filter.setSelected(false);
        }
        filters.get(1).setSelected(true);
        filtersLiveData.postValue(filters);
        repo.setSelectIndex(1);
        repo.update(filters);
    }

    public FilterViewModel() {
        filtersLiveData = new MutableLiveData<>();
        selectedFilterLiveData= new MutableLiveData<>();
        repo=new FilterRepo();
    }

    public void selectFilter(Filter filter) {
        // Only posts the choice; unlike updateFilter, nothing is written to the repo.
        selectedFilterLiveData.postValue(filter);
    }

    public void loadFilters() {
        if(filters==null)filters=repo.loadAll();
        filtersLiveData.postValue(filters);
    }
    public MutableLiveData<List<Filter>> getFiltersLiveData() {
        return filtersLiveData;
    }

    public int getSelectedIndex() {
        // The index and the selected filter come from the repo, not from the LiveData fields, so
        // they reflect only what has been saved.
        return repo.getSelectIndex();
    }

    public MutableLiveData<Filter> getSelectedFilterLiveData() {
        return selectedFilterLiveData;
    }

    public void updateFilter(Filter filter) {
        selectedFilterLiveData.postValue(filter);
        repo.update(filter);
    }

    public void setSelectedIndex(int position) {
        repo.setSelectIndex(position);
    }

    public Filter getSelectedFilter() {
        return repo.getSelectFilter();
    }
}
