// Replacement of the app's backend: program wc0110 (the message board: subjects, replies with pictures, periods).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class ApiWc0110 {
    public static class BbsFile { public String fileNm, filePath, thumbFilePath; }
    public static class Reply {
        public int replySeqNo;
        public String replyUserId, replyUserNm, identityCtg, deptNm, replyContent, replyDt;
        public List<BbsFile> attachFileDtoList;
    }
    /** A subject of board bbsId seen by company cmpId; author userId of identityCtg ("01" student, "02" teacher, "03" employee). */
    public static class Subject {
        public String subjectId, bbsId, cmpId, prcPeriodId, userId, name, identityCtg, deptNm, content, subjectDt, openFlg;
        public List<BbsFile> attachFileDtoList;
        public List<Reply> replies = new ArrayList<>();
    }

    static List<Subject> subjects(Call c) {
        return c.db.data("bbs", new TypeToken<List<Subject>>() {}.getType());
    }

    /** The company's subjects of board bbsId, newest first, by replyFlg ("" all, "0" none, "1" replied), paged. */
    public Object getEmpSubjectList(Call c) {
        String bbsId = c.need("bbsId", "参数错误");
        String flg = c.str("replyFlg") == null ? "" : c.str("replyFlg");
        if (!flg.matches("[01]?")) throw new Fail("参数错误");
        List<JsonObject> rows = subjects(c).stream()
                .filter(s -> s.cmpId.equals(c.emp.cmpId) && s.bbsId.equals(bbsId))
                .filter(s -> flg.isEmpty() || flg.equals("1") == !s.replies.isEmpty())
                .sorted(Comparator.comparing((Subject s) -> s.subjectDt).thenComparing(s -> s.subjectId).reversed())
                .map(s -> {
                    JsonObject o = Store.GSON.toJsonTree(s).getAsJsonObject();
                    o.remove("replies");
                    o.remove("cmpId");
                    Store.Period p = c.db.period(s.prcPeriodId);
                    // A subject outside any practice period has no category: the field is left out.
                    o.addProperty("prcPeriodCtg", p == null ? null : p.prcPeriodCtg);
                    o.addProperty("replyCnt", s.replies.size());
                    o.addProperty("subjectDt", s.subjectDt.replaceAll("(\\d{4})(\\d{2})(\\d{2})", "$1-$2-$3"));
                    o.addProperty("photoPathM", photo(c, s.identityCtg, s.userId));
                    return o;
                }).collect(Collectors.toList());
        return c.page(rows, "detailDtoList", "暂无留言");
    }

    /** A new subject of the session employee in one of the company's periods, with the uploaded pictures. */
    public Object createEmpBbsSubject(Call c) throws IOException {
        JsonObject dto = JsonParser.parseString(c.need("bbsSubjectInfoJSON", "参数错误")).getAsJsonObject();
        Subject s = new Subject();
        s.prcPeriodId = dto.has("prcPeriodId") ? dto.get("prcPeriodId").getAsString() : "";
        if (!periodIds(c).contains(s.prcPeriodId)) throw new Fail("请选择实习阶段");
        s.content = dto.has("content") ? dto.get("content").getAsString().trim() : "";
        if (s.content.isEmpty()) throw new Fail("请输入留言内容");
        List<Subject> all = subjects(c);
        s.subjectId = String.format("BBS%04d", all.size() + 1);
        s.bbsId = dto.has("bbsId") ? dto.get("bbsId").getAsString() : "1";
        s.cmpId = c.emp.cmpId;
        s.userId = c.emp.empId;
        s.name = author(c);
        s.identityCtg = "03";
        s.deptNm = c.emp.postNm;
        s.subjectDt = Store.now("yyyyMMdd");
        s.openFlg = "1";
        s.attachFileDtoList = pictures(c);
        all.add(s);
        return null;
    }

    /** Appends the session employee's reply (with the uploaded pictures) to a subject of the company. */
    public Object createEmpBbsReply(Call c) throws IOException {
        Subject s = subject(c);
        Reply r = new Reply();
        r.replyContent = c.need("replyContent", "请输入回复内容").trim();
        r.replySeqNo = s.replies.size() + 1;
        r.replyUserId = c.emp.empId;
        r.replyUserNm = author(c);
        r.identityCtg = "03";
        r.deptNm = c.emp.postNm;
        r.replyDt = Store.now("yyyy-MM-dd HH:mm");
        r.attachFileDtoList = pictures(c);
        s.replies.add(r);
        return null;
    }

    /** All replies of a subject of the company, oldest first. */
    public Object getEmpBbsReplyList(Call c) {
        List<JsonObject> rows = subject(c).replies.stream().map(r -> {
            JsonObject o = Store.GSON.toJsonTree(r).getAsJsonObject();
            o.addProperty("photoPathM", photo(c, r.identityCtg, r.replyUserId));
            return o;
        }).collect(Collectors.toList());
        JsonObject page = new JsonObject();
        page.addProperty("totalPageNo", 1);
        page.add("detailDtoList", Store.GSON.toJsonTree(rows));
        page.addProperty("noData", "暂无回复");
        return page;
    }

    /** The periods in which the company has interns. */
    public Object getEmpMschExtPrcPeriodList(Call c) {
        return periodIds(c).stream().map(c.db::period).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private static Set<String> periodIds(Call c) {
        return c.db.internships.stream().filter(i -> i.cmpId.equals(c.emp.cmpId)).map(i -> i.prcPeriodId)
                .collect(Collectors.toCollection(java.util.TreeSet::new));
    }

    private static Subject subject(Call c) {
        String id = c.need("subjectId", "参数错误");
        return subjects(c).stream().filter(s -> s.subjectId.equals(id) && s.cmpId.equals(c.emp.cmpId)).findFirst()
                .orElseThrow(() -> new Fail("该留言不存在"));
    }

    /** EmpNm as sent, else the employee's name. */
    private static String author(Call c) {
        String nm = c.str("EmpNm");
        return nm == null || nm.trim().isEmpty() ? c.emp.empNm : nm;
    }

    /** The current avatar of an author. */
    private static String photo(Call c, String identityCtg, String userId) {
        if ("01".equals(identityCtg)) {
            Store.Student st = c.db.student(userId);
            return st == null ? null : st.photoPathS;
        }
        if ("02".equals(identityCtg))
            return c.db.teachers.stream().filter(t -> t.teaId.equals(userId)).map(t -> t.photoPathM).findFirst().orElse(null);
        Store.Employee e = c.db.emp(c.emp.cmpId, userId);
        return e == null ? null : e.photoPathM;
    }

    /** bbsImgInfoJSON ([{filePath, fileNm}] or "null"): at most 3 uploaded files, moved under /docs/bbs/; null if none. */
    private static List<BbsFile> pictures(Call c) throws IOException {
        String json = c.str("bbsImgInfoJSON");
        JsonElement arr = json == null ? null : JsonParser.parseString(json);
        if (arr == null || !arr.isJsonArray() || arr.getAsJsonArray().isEmpty()) return null;
        if (arr.getAsJsonArray().size() > 3) throw new Fail("最多上传3张图片");
        List<BbsFile> out = new ArrayList<>();
        for (JsonElement e : arr.getAsJsonArray()) {
            BbsFile f = Store.GSON.fromJson(e, BbsFile.class);
            if (f.filePath == null || !f.filePath.startsWith("/docs/u/") || !Files.isRegularFile(c.db.file(f.filePath)))
                throw new Fail("图片上传失败，请重试");
            String ext = f.filePath.contains(".") ? f.filePath.substring(f.filePath.lastIndexOf('.') + 1) : "";
            String path = Store.newPath("bbs", ext);
            Files.createDirectories(c.db.file(path).getParent());
            Files.move(c.db.file(f.filePath), c.db.file(path));
            f.filePath = f.thumbFilePath = path;
            out.add(f);
        }
        return out;
    }
}
