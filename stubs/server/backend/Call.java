// Replacement of the app's backend: one web call as a program method sees it (request body, session).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class Call {
    /** Marks a program method that needs no login; every other method gets flag 3 without a valid XQ_TOKEN. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Public {}

    /** Rows per page of a paged list. */
    public static final int PAGE_SIZE = 10;

    public final JsonObject body;
    /** The session from XQ_TOKEN, or null. */
    public final Store.Employee emp;
    public final Store.Company cmp;
    public final Store db;

    public Call(JsonObject body, Store.Employee emp, Store db) {
        this.body = body;
        this.emp = emp;
        this.db = db;
        this.cmp = emp == null ? null : db.cmp(emp.cmpId);
    }

    /** A request value as text (ints too); null when the key is absent. */
    public String str(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A request value that must not be blank, else flag 0 with the message. */
    public String need(String key, String message) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(message);
        return v;
    }

    /** The session employee; flag 3 if there is none (for methods marked Public that need a login in some cases). */
    public Store.Employee login() {
        if (emp == null) throw new Fail(3, "请重新登录");
        return emp;
    }

    /**
     * One page of rows by the request's current_page_no: {totalPageNo, listKey: [...], noData}. totalPageNo is exact
     * (0 when there are no rows); a page past the end is empty.
     */
    public JsonObject page(List<?> rows, String listKey, String noData) {
        int no = 1;
        try {
            no = Math.max(1, Integer.parseInt(str("current_page_no")));
        } catch (RuntimeException ignored) {
        }
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * PAGE_SIZE; i < Math.min(rows.size(), no * PAGE_SIZE); i++)
            list.add(Store.GSON.toJsonTree(rows.get(i)));
        JsonObject page = new JsonObject();
        page.addProperty("totalPageNo", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        page.add(listKey, list);
        page.addProperty("noData", noData);
        return page;
    }
}
