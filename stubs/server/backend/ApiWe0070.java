// Replacement of the app's backend: program we0070 (about us / service agreement, feedback).
package backend;

import com.google.gson.JsonObject;

public class ApiWe0070 {
    /** The MAboutUs row of aboutFlg ("1" about us, needs a login; "2" service agreement, public). */
    @Call.Public
    public Object aboutUs(Call c) {
        String flg = c.need("aboutFlg", "参数错误");
        if (!"2".equals(flg)) c.login();
        return c.db.about.stream().filter(a -> a.get("aboutId").getAsString().equals(flg)).findFirst()
                .orElseThrow(() -> new Fail("参数错误"));
    }

    /** Stores the feedback. */
    public Object feedback(Call c) {
        JsonObject f = c.body.deepCopy();
        c.need("feedbackWords", "请输入反馈内容");
        f.addProperty("cmpId", c.emp.cmpId);
        f.addProperty("empId", c.emp.empId);
        f.addProperty("createDt", Store.now("yyyy-MM-dd HH:mm:ss"));
        c.db.feedback.add(f);
        return null;
    }
}
