// Part of the replacement for the outside framework's request executor (com.belraria.framework is not
// served anywhere): the session cookies, kept in memory and written to the app's preferences so the
// login session survives a restart. Without a context it only keeps them in memory.
package com.belraria.framework.network.ajax.callback;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PersistentCookieStore implements CookieStore {
    private final CookieStore memory = new CookieManager().getCookieStore();
    private final Map<String, JSONObject> records = new LinkedHashMap<>();
    private final SharedPreferences prefs;

    PersistentCookieStore(Context context) {
        prefs = context == null ? null : context.getSharedPreferences("framework_cookies", Context.MODE_PRIVATE);
        if (prefs == null) {
            return;
        }
        try {
            JSONArray saved = new JSONArray(prefs.getString("cookies", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject r = saved.getJSONObject(i);
                long expiry = r.optLong("expiry", -1);
                if (expiry >= 0 && expiry <= System.currentTimeMillis()) {
                    continue;
                }
                HttpCookie c = new HttpCookie(r.getString("name"), r.optString("value"));
                c.setDomain(r.optString("domain", null));
                c.setPath(r.optString("path", null));
                c.setSecure(r.optBoolean("secure"));
                c.setMaxAge(expiry < 0 ? -1 : (expiry - System.currentTimeMillis()) / 1000);
                URI uri = r.has("uri") ? URI.create(r.getString("uri")) : null;
                memory.add(uri, c);
                records.put(key(c), r);
            }
        } catch (Exception e) {
            records.clear();
        }
    }

    private static String key(HttpCookie c) {
        return c.getName() + "|" + c.getDomain() + "|" + c.getPath();
    }

    private synchronized void save() {
        if (prefs != null) {
            prefs.edit().putString("cookies", new JSONArray(records.values()).toString()).apply();
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        memory.add(uri, cookie);
        if (cookie.getMaxAge() == 0) {
            records.remove(key(cookie));
        } else {
            try {
                JSONObject r = new JSONObject().put("name", cookie.getName()).put("value", cookie.getValue())
                        .put("domain", cookie.getDomain()).put("path", cookie.getPath()).put("secure", cookie.getSecure())
                        .put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
                if (uri != null) {
                    r.put("uri", uri.toString());
                }
                records.put(key(cookie), r);
            } catch (Exception ignored) {
                // a cookie that cannot be written down stays for this run only
            }
        }
        save();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return memory.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return memory.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return memory.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        records.remove(key(cookie));
        save();
        return memory.remove(uri, cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        records.clear();
        save();
        return memory.removeAll();
    }
}
