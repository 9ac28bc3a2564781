package com.sm.pl.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static com.sm.pl.stub.server.Server.ApiError;

/**
 * The stand-in server's odds and ends: app settings, i18n texts, version, bulletins, banners,
 * games, IP to country, resources to preload, feedback and its records, the upload token and the
 * upload itself, and the raw files: uploads, generated images, H5 pages and the discovery file.
 */
class Misc {

    private final Server server;
    private final Data data;
    /** Upload key to content type, for keys a token was issued for. */
    private final Map<String, String> types = new HashMap<>();
    /** The release published with publishApk, or null: the app is then up to date. */
    private JsonObject release;
    /** What the discovery file says: the gateway and H5 addresses (null: this server's). */
    private JsonObject discovery;

    Misc(Server server) {
        this.server = server;
        this.data = server.data;
    }

    private JsonObject misc() {
        return data.catObject("misc");
    }

    void routes() {
        server.route("/misc/app/confs", r -> misc().get("confs"));
        server.route("/misc/i18n", r -> {
            JsonObject all = data.catObject("i18n");
            String lang = r.s("language") == null ? "en" : r.s("language");
            return all.has(lang) ? all.get(lang) : all.get("en");
        });
        server.route("/misc/version", r -> release != null ? release : misc().get("version"));
        server.route("/misc/game/list", r -> Server.page(list(data.abs(data.cat("games"))), r));
        server.route("/misc/bulletin/list", r -> data.abs(misc().get("bulletins")));
        server.route("/misc/banner/gift", r -> banners("gift"));
        server.route("/misc/banner/new", r -> banners("new"));
        server.route("/misc/banner/splash", r -> banners("splash"));
        server.route("/misc/ip/country", r -> {
            JsonObject ips = misc().getAsJsonObject("ipCountries");
            return Json.o("country", ips.has(r.ip) ? ips.get(r.ip) : ips.get("default"));
        });
        server.route("/misc/res/webp", r -> urls(misc().getAsJsonObject("res").get("webp")));
        server.route("/misc/res/svga", r -> urls(misc().getAsJsonObject("res").get("svga")));
        server.route("/misc/res/mp4", r -> urls(misc().getAsJsonObject("res").get("mp4")));
        server.route("/misc/res/bubble", r -> {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : misc().getAsJsonObject("res").getAsJsonObject("bubble").entrySet()) {
                out.addProperty(e.getKey(), server.url(e.getValue().getAsString()));
            }
            return out;
        });
        server.route("/misc/feedback/add", r -> {
            if (r.s("content") == null || r.s("content").trim().isEmpty()) {
                throw new ApiError(Server.F_UNKNOWN, "please describe the problem");
            }
            r.me.feedbacks.add(Json.o("feedbackText", r.s("content"), "feedbackImg", r.s("image"),
                    "feedbackTime", System.currentTimeMillis(), "replyTime", 0));
            return null;
        });
        server.route("/misc/feedback/charge", r -> {
            r.me.feedbacks.add(Json.o("feedbackText", "[" + r.s("type") + "] " + r.s("content")
                    + (r.s("contact") == null ? "" : " (" + r.s("contact") + ")"), "feedbackTime", System.currentTimeMillis(),
                    "replyTime", 0));
            return null;
        });
        server.route("/misc/feedback/list", r -> {
            List<Object> out = new ArrayList<>();
            for (int i = r.me.feedbacks.size() - 1; i >= 0; i--) {
                out.add(r.me.feedbacks.get(i));
            }
            return Server.page(out, r);
        });
        server.route("/file/get/token", r -> {
            String name = r.s("name") == null ? "file" : r.s("name").replaceAll("[^A-Za-z0-9._-]", "_");
            String key = UUID.randomUUID().toString().substring(0, 12) + "_" + name;
            String type = type(name);
            types.put(key, type);
            return Json.o("uploadUrl", server.baseUrl() + "/upload/" + key, "contentType", type,
                    "downloadUrl", server.baseUrl() + "/files/" + key);
        });
    }

    /** A newer app release: its APK is served under /files/{fileName} and /misc/version offers it. */
    void publishApk(String fileName, boolean force, String tips, byte[] apk) {
        types.put(fileName, "application/vnd.android.package-archive");
        data.files.put(fileName, apk);
        release = Json.o("update", true, "force", force, "updateTips", tips,
                "downloadUrl", server.baseUrl() + "/files/" + fileName);
    }

    void withdrawApk() {
        release = null;
    }

    void setDiscovery(String gateway, String h5) {
        discovery = Json.o("url", gateway, "h5Url", h5);
    }

    /** The resource paths of a list as absolute URLs. */
    private List<String> urls(JsonElement paths) {
        List<String> out = new ArrayList<>();
        paths.getAsJsonArray().forEach(p -> out.add(server.url(p.getAsString())));
        return out;
    }

    private static List<JsonElement> list(JsonElement array) {
        List<JsonElement> out = new ArrayList<>();
        array.getAsJsonArray().forEach(out::add);
        return out;
    }

    private JsonElement banners(String where) {
        return data.abs(misc().getAsJsonObject("banners").get(where));
    }

    private static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- raw files

    void serveRaw(HttpExchange ex, String path, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        if (path.equals("/c.meta")) {
            JsonObject file;
            synchronized (server) {
                file = discovery != null ? discovery : Json.o("url", server.baseUrl(), "h5Url", server.h5Url());
            }
            Server.send(ex, 200, "application/json", file.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/upload/") && method.equals("PUT")) {
            String key = path.substring(8);
            synchronized (server) {
                if (!types.containsKey(key) || data.files.containsKey(key)) {
                    Server.send(ex, 403, "text/plain", "no upload token".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                data.files.put(key, body);
            }
            Server.send(ex, 200, "text/plain", new byte[0]);
        } else if (path.startsWith("/files/")) {
            String key = path.substring(7);
            byte[] bytes;
            synchronized (server) {
                bytes = data.files.get(key);
            }
            if (bytes == null) {
                Server.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                Server.send(ex, 200, types.get(key), bytes);
            }
        } else if (path.startsWith("/res/") && path.matches(".*\\.(png|webp|jpg|svga|mp4)$")) {
            Server.send(ex, 200, "image/png", image(path));
        } else if (path.startsWith("/res/") && path.endsWith(".bundle")) {
            // A face effect bundle: the renderer stand-in only reads it.
            Server.send(ex, 200, "application/octet-stream", path.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/h5")) {
            Server.send(ex, 200, "text/html; charset=utf-8", page(path, ex.getRequestURI().getQuery()));
        } else {
            Server.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A small picture in a colour of the name's own, with its initial. */
    private static byte[] image(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.drawString(name.substring(0, 1).toUpperCase(Locale.ROOT), 44, 52);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private byte[] page(String path, String query) {
        JsonObject pages = misc().getAsJsonObject("h5");
        String key = path.replaceFirst("^/h5/?", "");
        String text = pages.has(key) ? pages.get(key).getAsString() : "This page is not available.";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Im.esc(key) + "</title></head><body><p>"
                + Im.esc(text) + "</p>" + (query == null ? "" : "<p>" + Im.esc(query) + "</p>") + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
