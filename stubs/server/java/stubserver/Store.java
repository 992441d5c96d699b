// Part of the stand-in server: its data, in memory. Tables are JSON arrays of row objects, merged at start
// from the seed files stubs/server/seed/*.json; uploaded and generated files are kept by their path.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    /** "{{date:+N:pattern}}" in a seed value becomes today plus N days in that pattern. */
    private static final Pattern DATE = Pattern.compile("\\{\\{date:([+-]?\\d+):([^}]*)}}");

    private final JSONObject tables = new JSONObject();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The stand-in SMS gateway's outbox: each message as {mobile, text}, newest last. */
    public final List<String[]> sms = new ArrayList<>();

    public static Store load() throws Exception {
        Store s = new Store();
        s.reload();
        return s;
    }

    /** Forgets all changes: the tables, files and messages are those of the seed files again. */
    public void reload() throws Exception {
        for (String name : names(tables)) tables.remove(name);
        files.clear();
        sms.clear();
        File dir = new File(System.getProperty("stubserver.seed", "stubs/server/seed"));
        File[] seeds = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (seeds == null) throw new IllegalStateException("No seed files in " + dir.getAbsolutePath());
        Arrays.sort(seeds);
        for (File f : seeds) {
            JSONObject seed = new JSONObject(dates(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            for (String name : names(seed)) {
                JSONArray rows = seed.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) table(name).put(rows.get(i));
            }
        }
    }

    private static String dates(String text) {
        Matcher m = DATE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(date(Integer.parseInt(m.group(1).replace("+", "")), m.group(2))));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Today plus the given days, in the given pattern. */
    public static String date(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    private static List<String> names(JSONObject o) {
        List<String> names = new ArrayList<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) names.add(it.next());
        return names;
    }

    public JSONArray table(String name) {
        JSONArray t = tables.optJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            try {
                tables.put(name, t);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return t;
    }

    public List<JSONObject> rows(String table) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) rows.add(t.optJSONObject(i));
        return rows;
    }

    /** The rows whose key holds the value (compared as text). */
    public List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (String.valueOf(row.opt(key)).equals(value)) found.add(row);
        }
        return found;
    }

    public JSONObject find(String table, String key, String value) {
        List<JSONObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row, giving it the next number under idKey. */
    public JSONObject insert(String table, String idKey, JSONObject row) throws Exception {
        int max = 0;
        for (JSONObject r : rows(table)) max = Math.max(max, r.optInt(idKey, 0));
        row.put(idKey, String.valueOf(max + 1));
        table(table).put(row);
        return row;
    }

    public void delete(String table, JSONObject row) {
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            if (t.opt(i) == row) {
                t.remove(i);
                return;
            }
        }
    }

    /** The account that the request's u / p / type headers name, or null. */
    public JSONObject account(StubServer.Req r) {
        String u = r.header("u"), p = r.header("p"), type = r.header("type");
        if (u.isEmpty()) return null;
        String table = type.equals("company") ? "companies" : type.equals("general") ? "generals" : "users";
        for (JSONObject row : rows(table)) {
            boolean name = u.equalsIgnoreCase(row.optString("Username")) || u.equals(row.optString("Contact1"))
                    || u.equalsIgnoreCase(row.optString("Email1"));
            if (name && p.equals(row.optString("Password"))) return row;
        }
        return null;
    }

    /** The user of a request: the one its headers log in, else the one its body's UserIDP names. */
    public JSONObject user(StubServer.Req r) {
        JSONObject a = r.header("type").equals("user") ? account(r) : null;
        return a != null ? a : find("users", "UserIDP", r.str("UserIDP"));
    }

    public void sendSms(String mobile, String text) {
        sms.add(new String[]{mobile, text});
        System.out.println("SMS to " + mobile + ": " + text);
    }

    public void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** A stored file, else a generated placeholder for an image path, else null. */
    public byte[] file(String path) {
        byte[] f = files.get(path);
        if (f == null && (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg"))) {
            f = Media.placeholder(path);
        }
        return f;
    }

    /** A copy of a row, without the keys that are never sent (passwords). */
    public static JSONObject visible(JSONObject row) throws Exception {
        JSONObject copy = new JSONObject(row.toString());
        copy.remove("Password");
        return copy;
    }
}
