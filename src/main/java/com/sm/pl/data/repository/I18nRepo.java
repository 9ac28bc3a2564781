/*
 * Serves translated server texts for the current app language from one process-wide instance.
 * checkResource fetches the table for that language, and save writes it to
 * files/i18n/<locale>.json and makes it the in-memory table. getResource works out the language
 * again on each call; load returns the cached table when the locale name matches and otherwise
 * reads the file. The cached map and its locale name are shared state guarded by the synchronized
 * load and save, so a fetch finishing in the background replaces the table that readers see next.
 */
package com.sm.pl.data.repository;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sm.pl.PearApplication;
import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.service.MiscService;
import com.sm.pl.data.model.Language;
import com.sm.pl.net.api.ApiCallback;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Translations of the texts the server sends with an i18n key (system texts of live rooms, official
 * messages). One table per app language, fetched from the server and kept in a file.
 */
public class I18nRepo {

    private static final String TAG = "I18nRepo";
    private static final String DIR_NAME = "i18n";

    private final Gson gson = new Gson();

    /**
     * Only one table is cached, for the locale named in resourcesLocale; a lookup for any other
     * locale replaces it.
     */
    private Map<String, String> resources;
    private String resourcesLocale;

    private static class SingletonFactory {
        private static final I18nRepo sInstance = new I18nRepo();
    }

    public static I18nRepo getInstance() {
        return SingletonFactory.sInstance;
    }

    private I18nRepo() {
    }

    /**
     * Fetches the table of the current app language in the background and keeps it.
     */
    public void checkResource() {
        Locale locale = currentLocale();
        // The name is captured before the request, so the answer is saved under the language that
        // was asked for even if the language changes while the request is in flight. Example:
        // language "pt" and country "BR" give "pt_BR" and the file pt_BR.json.
        String localeName = locale.toString();
        Map<String, String> params = new HashMap<>();
        params.put("language", locale.getLanguage());
        params.put("country", locale.getCountry());
        ApiClient.create(MiscService.class)
                .fetchI18nResource(new BaseParam<>(params))
                .enqueue(new ApiCallback<ApiResult<Map<String, String>>>() {
                    @Override
                    public void onSucceed(ApiResult<Map<String, String>> result) {
                        // A failed or empty answer leaves both the file and the cache as they
                        // were.
                        if (result.isSuccess() && result.getData() != null) {
                            save(localeName, result.getData());
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        Logger.e(TAG, String.format("fetch i18n failed: %s", error));
                    }
                });
    }

    /**
     * The text for the key in the current app language, or "" when the key is empty or has none.
     */
    public String getResource(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // The locale is rebuilt through LanguageRepo before the cache check, so a language change
        // takes effect on the next lookup without any reset.
        String text = load(currentLocale().toString()).get(key);
        return text == null ? "" : text;
    }

    /**
     * The selected app language, or the system's when the app follows the system.
     */
    private Locale currentLocale() {
        Language language = new LanguageRepo(PearApplication.getInstance()).getSelectedLanguage();
        // An empty selected language code means the app follows the system, so the device
        // configuration's locale is used.
        if (TextUtils.isEmpty(language.getLanguage())) {
            return Resources.getSystem().getConfiguration().locale;
        }
        // A null country becomes "", giving a language-only locale whose name is just the code,
        // e.g. "en".
        return new Locale(language.getLanguage(), language.getCountry() == null ? "" : language.getCountry());
    }

    private synchronized Map<String, String> load(String localeName) {
        if (resources != null && localeName.equals(resourcesLocale)) {
            return resources;
        }
        Map<String, String> map = null;
        File file = getFile(localeName);
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                map = gson.fromJson(reader, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Exception e) {
                Logger.e(TAG, String.format("read i18n failed: %s", e.getMessage()));
            }
        }
        // A missing, empty or unreadable file caches an empty map under this locale, so lookups
        // return "" and the file is not read again until the locale changes or a fetch saves a
        // table.
        resources = map == null ? new HashMap<>() : map;
        resourcesLocale = localeName;
        return resources;
    }

    private synchronized void save(String localeName, Map<String, String> map) {
        File file = getFile(localeName);
        // Creates files/i18n on the first save.
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(map, writer);
        } catch (Exception e) {
            Logger.e(TAG, String.format("write i18n failed: %s", e.getMessage()));
        }
        // The map becomes the cache even when writing failed, so its texts are served for this run
        // but not kept across restarts.
        resources = map;
        resourcesLocale = localeName;
    }

    private File getFile(String localeName) {
        return new File(new File(PearApplication.getInstance().getFilesDir(), DIR_NAME), localeName + ".json");
    }
}
