// Stand-in for the com.sm.im IM client library : fetches the broker address and the topics to subscribe.
package com.sm.im.client;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POSTs {"username":..,"clientId":..} as JSON to the URL and reads the gateway answer
 * {"code":0,"data":{"url":"tcp://host:port","topics":["...",...]}}: the broker URI to connect
 * to and the topics this client subscribes to. A failed attempt is repeated retryCount times.
 */
public class ServerUrlRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient httpClient = new OkHttpClient();
    private final String url;
    private int retryCount;

    public ServerUrlRequest(String url) {
        this.url = url;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * The broker URI and the topics, as answered for these credentials.
     */
    static final class ServerInfo {
        final String brokerUri;
        final List<String> topics;

        ServerInfo(String brokerUri, List<String> topics) {
            this.brokerUri = brokerUri;
            this.topics = topics;
        }
    }

    ServerInfo fetch(ConnectOptions options) throws IOException {
        IOException failure = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            try {
                return fetchOnce(options);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }

    private ServerInfo fetchOnce(ConnectOptions options) throws IOException {
        try {
            JSONObject param = new JSONObject();
            param.put("username", options.username);
            param.put("clientId", options.clientId);
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, param.toString()))
                    .build();
            try (Response response = httpClient.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                JSONObject answer = new JSONObject(body.string());
                if (answer.optInt("code", -1) != 0) {
                    throw new IOException("code " + answer.optInt("code", -1) + ": " + answer.optString("message"));
                }
                JSONObject data = answer.getJSONObject("data");
                List<String> topics = new ArrayList<>();
                JSONArray array = data.optJSONArray("topics");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        topics.add(array.getString(i));
                    }
                }
                return new ServerInfo(data.getString("url"), topics);
            }
        } catch (JSONException e) {
            throw new IOException("bad answer from " + url + ": " + e.getMessage(), e);
        }
    }
}
