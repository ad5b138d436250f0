// Replacement of the app's backend: program we0020 (recruiting: the company's positions and the resumes sent to them).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ApiWe0020 {
    /** Seed recruit.json: code lists, company profiles, positions, resumes and applications (resume × position). */
    public static class Recruit {
        public List<JsonObject> jobTypes, cls2s, cmps, resumes;
        public List<Job> jobs;
        public List<Apply> applies;
    }
    /** A position; closeFlg "1" once closed (endDate is then the closing day). */
    public static class Job {
        public String jobId, cmpId, jobNm, jobType, tradeCls2, releaseDate, endDate, closeFlg, salary, edu, languageType,
                browseTimes, jobDescribe;
        public Integer recruitCnt;
        public List<String> schIds;
    }
    public static class Apply { public String resumeId, jobId, sendDate, readedFlg; }

    public static Recruit data(Store db) {
        return db.data("recruit", Recruit.class);
    }

    /** A position of the session company, else flag 0. */
    static Job job(Call c, String jobId) {
        return data(c.db).jobs.stream().filter(j -> j.jobId.equals(jobId) && j.cmpId.equals(c.emp.cmpId)).findFirst()
                .orElseThrow(() -> new Fail("该职位不存在"));
    }

    private static JsonObject byKey(List<JsonObject> rows, String key, String value) {
        return rows.stream().filter(o -> o.get(key).getAsString().equals(value)).findFirst().orElse(new JsonObject());
    }

    /** The company's open positions, newest first, paged; endDate is "0", or "1" once past its end date. */
    public Object getPostionInfo(Call c) {
        Recruit r = data(c.db);
        String today = Store.now("yyyy-MM-dd");
        List<JsonObject> rows = r.jobs.stream().filter(j -> j.cmpId.equals(c.emp.cmpId) && !"1".equals(j.closeFlg))
                .sorted(Comparator.comparing((Job j) -> j.releaseDate + j.jobId).reversed()).map(j -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("jobId", j.jobId);
                    o.addProperty("jobNm", j.jobNm);
                    o.addProperty("releaseDate", j.releaseDate);
                    o.addProperty("scount", String.valueOf(r.applies.stream().filter(a -> a.jobId.equals(j.jobId)).count()));
                    o.addProperty("endDate", j.endDate.compareTo(today) < 0 ? "1" : "0");
                    return o;
                }).collect(Collectors.toList());
        return c.page(rows, "detailDtoList", "暂无发布的职位");
    }

    /** Closes an open position of the company; it drops out of getPostionInfo, and getJobDetails shows the closing day as its end. */
    public Object closePosition(Call c) {
        Job j = job(c, c.need("jobId", "参数错误"));
        if ("1".equals(j.closeFlg)) throw new Fail("该职位已关闭");
        j.closeFlg = "1";
        j.endDate = Store.now("yyyy-MM-dd");
        return null;
    }

    /** We0020JobDto of a position of the company. */
    public Object getJobDetails(Call c) {
        Recruit r = data(c.db);
        Job j = job(c, c.need("jobId", "参数错误"));
        JsonObject d = Store.GSON.toJsonTree(j).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : byKey(r.cmps, "cmpId", j.cmpId).entrySet()) d.add(e.getKey(), e.getValue());
        d.addProperty("cmpNm", c.cmp.cmpNm);
        d.add("jobType", byKey(r.jobTypes, "subCd", j.jobType).get("subNm"));
        JsonObject dto = new JsonObject();
        dto.add("jobInfoDetailDto", d);
        dto.add("schInfoDtoList", Store.GSON.toJsonTree(
                c.db.schools.stream().filter(s -> j.schIds.contains(s.schId)).collect(Collectors.toList())));
        return dto;
    }

    /**
     * Resumes sent to the company's positions, filtered by resumeName (in the position or applicant name), jobType,
     * tradeCls2 and schId, sorted by orderType (1 or absent: newest first; 2: by school, then newest), paged.
     */
    public Object getResumeInfo(Call c) {
        Recruit r = data(c.db);
        String name = c.str("resumeName"), type = c.str("jobType"), cls2 = c.str("tradeCls2"), sch = c.str("schId");
        String order = c.str("orderType");
        if (order != null && !order.matches("[12]")) throw new Fail("排序方式不正确");
        List<JsonObject> rows = r.applies.stream().map(a -> {
            Job j = r.jobs.stream().filter(x -> x.jobId.equals(a.jobId)).findFirst().get();
            Store.Student s = c.db.student(byKey(r.resumes, "resumeId", a.resumeId).get("stuId").getAsString());
            if (!j.cmpId.equals(c.emp.cmpId) || name != null && !j.jobNm.contains(name) && !s.name.contains(name)
                    || !empty(type) && !type.equals(j.jobType) || !empty(cls2) && !cls2.equals(j.tradeCls2)
                    || !empty(sch) && !sch.equals(s.schId)) return null;
            JsonObject o = new JsonObject();
            o.addProperty("resumeId", a.resumeId);
            o.addProperty("name", s.name);
            o.addProperty("jobId", j.jobId);
            o.addProperty("jobNm", j.jobNm);
            o.addProperty("schNm", s.schNm);
            o.addProperty("resumeSendDate", a.sendDate);
            o.addProperty("readedFlg", a.readedFlg);
            o.addProperty("schId", s.schId);
            return o;
        }).filter(o -> o != null).sorted(Comparator.comparing(
                (JsonObject o) -> "2".equals(order) ? o.get("schId").getAsString() : "").thenComparing(
                o -> o.get("resumeSendDate").getAsString(), Comparator.reverseOrder())).collect(Collectors.toList());
        return c.page(rows, "detailDtoList", "暂无收到的简历");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Job types, the "all" row (subCd "") first. */
    public Object getJobTypeInfo(Call c) {
        return data(c.db).jobTypes;
    }

    /** Industry sub-classes, the "all" row first. */
    public Object getCls2Info(Call c) {
        return data(c.db).cls2s;
    }

    /** The "all" row and the schools linked to the company (its own, and those of its interns). */
    public Object getCmpToSchInfo(Call c) {
        JsonArray out = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("schId", "");
        all.addProperty("schNm", "全部");
        out.add(all);
        c.db.schools.stream().filter(s -> s.schId.equals(c.cmp.schId) || c.db.internships.stream().anyMatch(
                i -> i.cmpId.equals(c.cmp.cmpId) && i.schId.equals(s.schId))).forEach(s -> out.add(Store.GSON.toJsonTree(s)));
        return out;
    }

    /** We0020ResumeDetailInfoDto of a resume sent to a position of the company; marks that application read. */
    public Object getResumeDetailInfo(Call c) {
        Recruit r = data(c.db);
        String resumeId = c.need("resumeId", "参数错误"), jobId = c.need("jobId", "参数错误");
        Apply a = r.applies.stream().filter(x -> x.resumeId.equals(resumeId) && x.jobId.equals(jobId)
                && r.jobs.stream().anyMatch(j -> j.jobId.equals(jobId) && j.cmpId.equals(c.emp.cmpId)))
                .findFirst().orElseThrow(() -> new Fail("该简历不存在"));
        a.readedFlg = "1";
        JsonObject out = byKey(r.resumes, "resumeId", resumeId).deepCopy();
        Store.Student s = c.db.student(out.get("stuId").getAsString());
        JsonObject dto = out.getAsJsonObject("resumeDto");
        dto.addProperty("resumeId", resumeId);
        dto.addProperty("name", s.name);
        dto.addProperty("schNm", s.schNm);
        dto.addProperty("majorNm", s.majorNm);
        dto.addProperty("gender", s.sex);
        dto.addProperty("mobileNo", s.mobileNo);
        dto.addProperty("photoPathS", s.photoPathS);
        if (!out.has("resumeLanguageDtoList")) out.add("resumeLanguageDtoList", new JsonArray());
        return out;
    }
}
