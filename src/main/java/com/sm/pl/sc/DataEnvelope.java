/*
 * Wraps, unwraps and flattens JSON payloads built around one "data" field. wrapData puts a raw
 * string under "data". decryptData takes such an envelope, passes the string through the native
 * SecurityUtil.ad and puts the result back as a nested object or array. buildSignString joins the
 * top-level keys into a sorted key=value& string. All three are static synchronized, so they share
 * the DataEnvelope class lock and never run at the same time, and each returns an empty string
 * rather than throwing when JSON handling fails.
 */
package com.sm.pl.sc;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sm.pl.PearApplication;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataEnvelope {

    /**
     * 封装数据
     *
     * @param rawData 原始数据
     * @return {"data":"sxx23x23"}
     */
    public synchronized static String wrapData(String rawData) {
        // Example: rawData "abc" yields {"data":"abc"}.
        JSONObject wrapObj = new JSONObject();
        try {
            wrapObj.put("data", rawData);
            return wrapObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解密数据
     *
     * @param encryptedData {"data":"{encrypted data}"}
     * @return 解密的数据
     */
    public synchronized static String decryptData(String encryptedData) {
        try {
            JSONObject rootObj = new JSONObject(encryptedData);
            // isNull is true both for a missing key and for JSON null, so an envelope without
            // usable data is returned unchanged, as is one whose "data" string is empty.
            if (rootObj.isNull("data")) {
                return encryptedData;
            } else {
                String cipherData = rootObj.optString("data");
                if (TextUtils.isEmpty(cipherData)) {
                    return encryptedData;
                }
                // The application instance is the context the native routine receives. Only a
                // result starting with "{" or "[" is parsed again, and anything else yields an
                // empty string.
                String source = SecurityUtil.ad(PearApplication.getInstance(), cipherData);
                if (source.startsWith("{")) {
                    JSONObject dataObj = new JSONObject(source);
                    rootObj.remove("data");
                    rootObj.put("data", dataObj);
                    return rootObj.toString();
                } else if (source.startsWith("[")) {
                    JSONArray dataArr = new JSONArray(source);
                    rootObj.remove("data");
                    rootObj.put("data", dataArr);
                    return rootObj.toString();
                } else {
                    return "";
                }
            }
        } catch (JSONException e) {
            // Input that is not JSON, or a returned string that fails to parse, lands here: the
            // error is reported to Crashlytics and the caller gets an empty string.
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Joins all keys except "params" in sorted order as key=value&amp;...
     */
    public synchronized static String buildSignString(String dataString) {
        try {
            // TreeMap orders keys by natural String order, and a top-level "params" key is
            // skipped. Example: {"b":2,"a":"x","params":{}} becomes "a=x&b=2&", with an ampersand
            // after the last pair too.
            SortedMap<String, Object> sortedMap = new TreeMap<>();
            StringBuilder sb = new StringBuilder();
            JSONObject jsonObject = new JSONObject(dataString);
            String key;
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                key = it.next();
                if (!key.equals("params")) {
                    sortedMap.put(key, jsonObject.get(key));
                }
            }
            Set<String> set = sortedMap.keySet();
            for (String k : set) {
                sb.append(k);
                sb.append("=");
                sb.append(sortedMap.get(k));
                sb.append("&");
            }
            return sb.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            return "";
        }
    }

}
