/*
 * The server stand-in's state: its tables of JSON records (merchants, orders, calls, ...), the
 * sessions and the SMS codes. It starts from seed.json, which holds what no app action creates.
 */
package cn.drabedor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {
    /** The seed file as read: its arrays become tables, its other entries stay here. */
    public JSONObject seed;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Session id to merId. */
    public final Map<String, String> sessions = new HashMap<>();
    /** Mobile number to the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private long sequence = 1000;

    State() throws IOException {
        reset();
    }

    /** Back to the seed: the tables as seed.json gives them, no sessions and no codes. */
    public synchronized void reset() throws IOException {
        tables.clear();
        sessions.clear();
        smsCodes.clear();
        seed = readSeed();
        for (String key : seed.keySet()) {
            Object value = seed.get(key);
            if (value instanceof JSONArray) {
                List<JSONObject> rows = table(key);
                for (Object row : (JSONArray) value) {
                    rows.add((JSONObject) row);
                }
            }
        }
    }

    private static JSONObject readSeed() throws IOException {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /** The table of that name, created empty when missing. */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public JSONObject merchant(String merId) {
        for (JSONObject m : table("merchants")) {
            if (m.getString("merId").equals(merId)) {
                return m;
            }
        }
        return null;
    }

    public JSONObject merchantByMobile(String mobile) {
        for (JSONObject m : table("merchants")) {
            if (m.getString("loginId").equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    public JSONObject sessionMerchant(String sessionId) {
        String merId = sessionId == null ? null : sessions.get(sessionId);
        return merId == null ? null : merchant(merId);
    }

    public String newSession(JSONObject merchant) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, merchant.getString("merId"));
        return id;
    }

    /** A new number, unique in this state. */
    public String nextId() {
        return String.valueOf(++sequence);
    }

    /** Upper-case hex MD5, as the app's MD5Hash makes it. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
