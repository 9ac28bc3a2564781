/*
 * Loads country data off the main thread and publishes it through LiveData for a country picker.
 * Each public request method submits work to a two-thread pool. That work reads from CountryRepo
 * and posts its result with postValue, so observers receive it on the main thread. The full list
 * and the login list both feed the same countries LiveData and the same section index LiveData, so
 * when both kinds are requested, whichever finishes last wins. onCleared stops the pool, and any
 * request submitted after that is rejected.
 */
package com.sm.pl.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sm.pl.data.model.Country;
import com.sm.pl.data.repository.CountryRepo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SelectCountryViewModel extends ViewModel {
    private CountryRepo countryRepo;
    private MutableLiveData<Country> selectedCountry;
    private MutableLiveData<List<Country>> countriesLiveData;
    private MutableLiveData<Map<String, Integer>> sectionIndexesLiveData;
    private ExecutorService executor;

    public SelectCountryViewModel() {
        countryRepo = new CountryRepo();
        selectedCountry = new MutableLiveData<>();
        countriesLiveData = new MutableLiveData<>();
        sectionIndexesLiveData = new MutableLiveData<>();
        // With two threads, two requests can run at once, so a countries load and a section index
        // load may finish in either order.
        executor = Executors.newFixedThreadPool(2);
    }

    private void loadLoginCountry(String userId) {
        Country country = countryRepo.getLoginCountry(userId);
        // When the repo has no login country for this user, the default country is posted instead
        // of null.
        if (country == null) {
            country = countryRepo.getDefaultCountry();
        }
        selectedCountry.postValue(country);
    }

    private void loadCountries() {
        List<Country> lst = countryRepo.getCountries();
        countriesLiveData.postValue(lst);
    }

    private void loadSectionIndexes() {
        List<Country> countries = countryRepo.getCountries();
        // Section indexes are built from a fresh read of the country list rather than from
        // countriesLiveData, so they do not wait for requestCountries to finish.
        Map<String, Integer> indexes = countryRepo.getSectionIndexs(countries);
        sectionIndexesLiveData.postValue(indexes);
    }

    private void loadLoginCountries() {
        List<Country> lst = countryRepo.getLoginCountries();
        countriesLiveData.postValue(lst);
    }

    private void loadLoginSectionIndexes() {
        List<Country> countries = countryRepo.getLoginCountries();
        Map<String, Integer> indexes = countryRepo.getSectionIndexs(countries);
        sectionIndexesLiveData.postValue(indexes);
    }

    public MutableLiveData<Country> getSelectedCountry() {
        return selectedCountry;
    }

    public MutableLiveData<List<Country>> getCountries() {
        return countriesLiveData;
    }

    public void setSelectedCountry(Country country) {
        // postValue lets this be called from any thread. Observers see the new value later on the
        // main thread, not by the time this returns.
        selectedCountry.postValue(country);
    }

    /**
     * Selects the login country whose full name is the given one (e.g. the country found from the
     * IP), or the default country when none matches.
     */
    public void matchCountry(String fullName) {
        executor.submit(() -> {
            Country matched = null;
            for (Country country : countryRepo.getLoginCountries()) {
                // Countries with no full name are skipped, matching ignores case, and the first
                // match in list order wins.
                if (country.getFullName() != null && country.getFullName().equalsIgnoreCase(fullName)) {
                    matched = country;
                    break;
                }
            }
            // If nothing matched, including when fullName is null, the default country is posted
            // instead.
            selectedCountry.postValue(matched != null ? matched : countryRepo.getDefaultCountry());
        });
    }

    public void requestCountries() {
        executor.submit(() -> loadCountries());
    }

    public void requestLoginCountry(String userId) {
        executor.submit(() ->
                loadLoginCountry(userId));
    }

    public void requestLoginCountries() {
        executor.submit(() -> loadLoginCountries());
    }

    public void requestLoginSectionIndexes() {
        executor.submit(() -> loadLoginSectionIndexes());
    }

    public void requestSectionIndexes() {
        executor.submit(() -> loadSectionIndexes());
    }

    /**
     * Unlike the request methods, this reads the repo on the calling thread.
     */
    public Country getDefaultCountry() {
        return countryRepo.getDefaultCountry();
    }

    public MutableLiveData<Map<String, Integer>> getSectionIndexes() {
        return sectionIndexesLiveData;
    }

    @Override
    protected void onCleared() {
        // shutdownNow interrupts loads that are running and drops queued ones before the ViewModel
        // goes away.
        executor.shutdownNow();
        super.onCleared();
    }
}
