// Replacement of the app's backend: program we0040 (the company's interns, their sign-ins and their reports).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ApiWe0040 {
    /** A daily (D), weekly (W) or monthly (M) report of a student, with the teacher's and the company's review. */
    public static class Report {
        public String type, rptId, stuId, schId, prcPeriodId, rptDate, prcMonth, beginDate, endDate, rptContent, createDt,
                teaId, teaConfirmDt, teaRemark, empConfirmFlg, empConfirmDt, empRemark, empId, empNm;
        public Integer prcWeek, teaJudgeStarCnt, empJudgeStarCnt;
        public List<JsonObject> picList = new ArrayList<>(), fileList = new ArrayList<>();

        boolean reviewed() {
            return "1".equals(empConfirmFlg);
        }

        /** The period the range filters compare: yyyyMMdd, the week number (zero-padded) or yyyyMM. */
        String period() {
            return "W".equals(type) ? String.format("%03d", prcWeek) : ("D".equals(type) ? rptDate : prcMonth).replace("-", "");
        }
    }

    static List<Report> reports(Call c) {
        return c.db.data("reports", new TypeToken<List<Report>>() {}.getType());
    }

    /** The list of one report type, filtered by the request and the session's company, sorted and paged. */
    private static Object list(Call c, String type, Function<String, String> bound) {
        String status = c.str("KEY_WORK_TIME_STATUS"), stuId = c.str("KEY_STU_ID"), schId = c.str("KEY_SCH_ID"),
                period = c.str("prcPeriodId"), begin = bound.apply(c.str("KEY_FILTER_BEGIN")),
                end = bound.apply(c.str("KEY_FILTER_END"));
        String order = c.str("KEY_ORDER_TYPE");
        Comparator<Report> sort = "1".equals(order) ? Comparator.comparing((Report r) -> r.createDt)
                : "2".equals(order) ? Comparator.comparing((Report r) -> r.empConfirmDt == null ? "" : r.empConfirmDt)
                : Comparator.comparing(Report::period);
        List<JsonObject> rows = reports(c).stream()
                .filter(r -> r.type.equals(type) && c.emp.cmpId.equals(cmpOf(c, r))
                        && (isBlank(stuId) || stuId.equals(r.stuId)) && (isBlank(schId) || schId.equals(r.schId))
                        && (isBlank(period) || period.equals(r.prcPeriodId))
                        && ("1".equals(status) ? !r.reviewed() : !"2".equals(status) || r.reviewed())
                        && (begin == null || r.period().compareTo(begin) >= 0) && (end == null || r.period().compareTo(end) <= 0))
                .sorted(sort.reversed().thenComparing(r -> r.stuId))
                .map(r -> item(c, r)).collect(Collectors.toList());
        return c.page(rows, "detailDtoList", "暂无数据");
    }

    /** A list row (We0040StuInfoDto). */
    private static JsonObject item(Call c, Report r) {
        Store.Student s = c.db.student(r.stuId);
        JsonObject o = new JsonObject();
        o.addProperty("rptId", r.rptId);
        o.addProperty("schId", r.schId);
        o.addProperty("prcPeriod", r.prcPeriodId);
        o.addProperty("confirmFlg", r.reviewed() ? "[已批阅]" : "[未批阅]");
        o.addProperty("rptDay", "W".equals(r.type) ? "第" + r.prcWeek + "周" : "D".equals(r.type) ? r.rptDate : r.prcMonth);
        o.addProperty("startDt", r.beginDate);
        o.addProperty("endDt", r.endDate);
        o.addProperty("comment", r.rptContent);
        o.addProperty("createDt", r.createDt);
        o.addProperty("name", s.name);
        o.addProperty("schNm", s.schNm);
        o.addProperty("teaRemark", r.teaRemark);
        o.addProperty("empRemark", r.empRemark);
        o.addProperty("teaJudgeStarCnt", r.teaJudgeStarCnt == null ? "" : r.teaJudgeStarCnt.toString());
        o.addProperty("empJudgeStarCnt", r.empJudgeStarCnt == null ? "" : r.empJudgeStarCnt.toString());
        return o;
    }

    private static String cmpOf(Call c, Report r) {
        return c.db.internships.stream().filter(i -> i.stuId.equals(r.stuId) && i.prcPeriodId.equals(r.prcPeriodId))
                .map(i -> i.cmpId).findFirst().orElse(null);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A date bound "yyyyMMdd" (digits = length); blank is unbounded, anything else flag 0. */
    private static Function<String, String> digits(int length, String message) {
        return v -> {
            if (isBlank(v)) return null;
            if (!v.matches("\\d{" + length + "}")) throw new Fail(message);
            return v;
        };
    }

    /** A sign-in record (TSchExtPrcWorkTime) of a student at a company: workDate "yyyy-MM-dd", times "HH:mm". */
    public static class Sign {
        public String stuId, schId, cmpId, workDate, beginTime, endTime, checkinPosNm, checkoutPosNm;

        boolean signed() {
            return !isBlank(beginTime);
        }
    }

    static List<Sign> signs(Call c) {
        return c.db.data("signs", new TypeToken<List<Sign>>() {}.getType());
    }

    /** The session company's internship of student KEY_STU_ID (of school KEY_SCH_ID when given), else flag 0. */
    private static Store.Internship intern(Call c) {
        String stuId = c.need("KEY_STU_ID", "请选择学生"), schId = c.str("KEY_SCH_ID");
        return c.db.internships.stream().filter(i -> i.stuId.equals(stuId) && c.emp.cmpId.equals(i.cmpId)
                && (isBlank(schId) || schId.equals(i.schId))).findFirst().orElseThrow(() -> new Fail("该学生不是本企业的实习生"));
    }

    /** "yyyyMMdd" as "yyyy-MM-dd"; other text as it is. */
    private static String day(String ymd) {
        return ymd == null || ymd.length() != 8 ? ymd : ymd.substring(0, 4) + "-" + ymd.substring(4, 6) + "-" + ymd.substring(6);
    }

    /** Adds the term dates ("yyyyMMdd") of the employee's practice period to a page as beginDate and endDate. */
    private static JsonObject term(Call c, JsonObject page) {
        Store.Period p = c.db.period(c.emp.prcPeriodId);
        page.addProperty("beginDate", p == null ? null : p.termBeginDate);
        page.addProperty("endDate", p == null ? null : p.termEndDate);
        return page;
    }

    /** The company's interns whose name contains KEY_STU_NM, paged, with the term dates. */
    public Object initBasicInfo(Call c) {
        String nm = isBlank(c.str("KEY_STU_NM")) ? "" : c.str("KEY_STU_NM").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Internship i : c.db.internships) {
            Store.Student s = c.db.student(i.stuId);
            if (!c.emp.cmpId.equals(i.cmpId) || !s.name.contains(nm)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("stuId", s.stuId);
            o.addProperty("name", s.name);
            o.addProperty("photoPathS", s.photoPathS);
            o.addProperty("schId", i.schId);
            o.addProperty("schNm", s.schNm);
            o.addProperty("processStatus", i.processStatus);
            rows.add(o);
        }
        return term(c, c.page(rows, "detailDtoList", "暂无实习学生"));
    }

    /** The student's internship at this company, one element. */
    public Object getStuInfo(Call c) {
        Store.Internship i = intern(c);
        Store.Student s = c.db.student(i.stuId);
        JsonObject o = Store.GSON.toJsonTree(i).getAsJsonObject();
        for (String k : new String[] {"schePrcStartDate", "schePrcEndDate", "actualPrcStartDate", "actualPrcEndDate"})
            if (o.has(k)) o.addProperty(k, day(o.get(k).getAsString()));
        o.addProperty("name", s.name);
        o.addProperty("schNm", s.schNm);
        o.addProperty("deptNm", s.deptNm);
        o.addProperty("majorNm", s.majorNm);
        o.addProperty("classNm", s.classNm);
        o.addProperty("cmpNm", c.cmp.cmpNm);
        c.db.teachers.stream().filter(t -> t.teaId.equals(i.teaId)).findFirst().ifPresent(t -> o.addProperty("teaNm", t.teaNm));
        Store.Employee coach = c.db.emp(i.cmpId, i.empId);
        if (coach != null) o.addProperty("cmpCoachTeaNm", coach.empNm);
        List<JsonObject> list = new ArrayList<>();
        list.add(o);
        return list;
    }

    /** The student's sign-in records at this company in KEY_WORK_DATE_YEAR / KEY_WORK_DATE_MONTH ("4" or "04"). */
    public Object getSignHistory(Call c) {
        Store.Internship i = intern(c);
        String y = c.str("KEY_WORK_DATE_YEAR"), m = c.str("KEY_WORK_DATE_MONTH");
        if (y == null || m == null || !y.matches("\\d{4}") || !m.matches("0?[1-9]|1[0-2]")) throw new Fail("日期格式不正确");
        String month = y + "-" + (m.length() == 1 ? "0" + m : m);
        return signs(c).stream().filter(r -> r.stuId.equals(i.stuId) && r.cmpId.equals(i.cmpId) && r.workDate.startsWith(month))
                .sorted(Comparator.comparing((Sign r) -> r.workDate)).collect(Collectors.toList());
    }

    /** The student's sign-in record of workDate ("yyyyMMdd"); no data when there is none. */
    public Object getSignInfo(Call c) {
        Store.Internship i = intern(c);
        String date = day(digits(8, "日期格式不正确").apply(c.need("workDate", "请选择日期")));
        return signs(c).stream().filter(r -> r.stuId.equals(i.stuId) && r.cmpId.equals(i.cmpId) && r.workDate.equals(date))
                .findFirst().orElse(null);
    }

    /**
     * The sign-in records of the company's interns, newest first, paged; KEY_FILTER_BEGIN/END
     * "yyyyMMdd" (blank is open), workStatus "1" not signed in, "2" signed in, else all.
     */
    public Object getSignInfoList(Call c) {
        Function<String, String> bound = digits(8, "日期格式不正确");
        String begin = bound.apply(c.str("KEY_FILTER_BEGIN")), end = bound.apply(c.str("KEY_FILTER_END")),
                status = c.str("workStatus");
        List<JsonObject> rows = signs(c).stream()
                .filter(r -> r.cmpId.equals(c.emp.cmpId) && ("1".equals(status) ? !r.signed() : !"2".equals(status) || r.signed())
                        && (begin == null || r.workDate.replace("-", "").compareTo(begin) >= 0)
                        && (end == null || r.workDate.replace("-", "").compareTo(end) <= 0))
                .sorted(Comparator.comparing((Sign r) -> r.workDate).reversed().thenComparing(r -> r.stuId))
                .map(r -> {
                    Store.Student s = c.db.student(r.stuId);
                    JsonObject o = new JsonObject();
                    o.addProperty("stuId", r.stuId);
                    o.addProperty("schId", r.schId);
                    o.addProperty("name", s.name);
                    o.addProperty("schNm", s.schNm);
                    o.addProperty("workDate", r.workDate);
                    o.addProperty("beginDate", r.beginTime);
                    o.addProperty("endDate", r.endTime);
                    o.addProperty("checkinPosNm", r.checkinPosNm);
                    o.addProperty("checkoutPosNm", r.checkoutPosNm);
                    return o;
                }).collect(Collectors.toList());
        return c.page(rows, "detailDtoList", "暂无签到记录");
    }

    /** The company's daily reports; KEY_FILTER_BEGIN/END "yyyyMMdd". */
    public Object getPrcDailyInfo(Call c) {
        return list(c, "D", digits(8, "日期格式不正确"));
    }

    /** Weekly reports; KEY_FILTER_BEGIN/END week numbers, "" or "0" unbounded. */
    public Object getPrcWeeklyInfo(Call c) {
        return list(c, "W", v -> {
            if (isBlank(v) || "0".equals(v)) return null;
            if (!v.matches("\\d{1,3}")) throw new Fail("周次格式不正确");
            return String.format("%03d", Integer.parseInt(v));
        });
    }

    /** Monthly reports; KEY_FILTER_BEGIN/END "yyyyMM". */
    public Object getPrcMonthlyInfo(Call c) {
        return list(c, "M", digits(6, "月份格式不正确"));
    }

    /** The term of the employee's practice period, with its number of weeks. */
    public Object getTermWeeks(Call c) {
        Store.Period p = c.db.period(c.emp.prcPeriodId);
        if (p == null) throw new Fail("没有实习学期");
        DateTimeFormatter f = DateTimeFormatter.BASIC_ISO_DATE;
        long days = ChronoUnit.DAYS.between(LocalDate.parse(p.termBeginDate, f), LocalDate.parse(p.termEndDate, f)) + 1;
        JsonObject t = new JsonObject();
        t.addProperty("termId", p.prcPeriodId);
        t.addProperty("weeks", String.valueOf((days + 6) / 7));
        t.addProperty("termNm", p.termNm);
        List<JsonObject> terms = new ArrayList<>();
        terms.add(t);
        return terms;
    }

    /** The report KEY_RPT_ID of this type of one of the company's students, else flag 0. */
    static Report find(Call c, String type, String rptId) {
        return reports(c).stream().filter(r -> r.type.equals(type) && r.rptId.equals(rptId)
                && c.emp.cmpId.equals(cmpOf(c, r))).findFirst().orElseThrow(() -> new Fail("报告不存在"));
    }

    /** The details of a report: {rptKey: report with stuNm and teaNm, picList, fileList}. */
    private static Object detail(Call c, String type, String rptKey) {
        Report r = find(c, type, c.str("KEY_RPT_ID"));
        JsonObject rpt = Store.GSON.toJsonTree(r).getAsJsonObject();
        rpt.remove("picList");
        rpt.remove("fileList");
        rpt.addProperty("stuNm", c.db.student(r.stuId).name);
        c.db.teachers.stream().filter(t -> t.teaId.equals(r.teaId)).findFirst()
                .ifPresent(t -> rpt.addProperty("teaNm", t.teaNm));
        JsonObject o = new JsonObject();
        o.add(rptKey, rpt);
        o.add("picList", Store.GSON.toJsonTree(r.picList));
        o.add("fileList", Store.GSON.toJsonTree(r.fileList));
        return o;
    }

    /** The company's stars (1-5) and remark; a report is reviewed once. */
    private static Object review(Call c, String type) {
        Report r = find(c, type, c.str("KEY_RPT_ID"));
        String stars = c.need("KEY_JUDGE_STAR_CNT", "评分不能为空");
        if (!stars.matches("[1-5]")) throw new Fail("评分不能为空");
        String remark = c.need("KEY_REMARK", "请输入评语");
        if (r.reviewed()) throw new Fail("该报告已批阅");
        r.empConfirmFlg = "1";
        r.empConfirmDt = Store.now("yyyy-MM-dd HH:mm:ss");
        r.empJudgeStarCnt = Integer.valueOf(stars);
        r.empRemark = remark;
        r.empId = c.emp.empId;
        r.empNm = isBlank(c.str("KEY_EMP_NM")) ? c.emp.empNm : c.str("KEY_EMP_NM");
        return null;
    }

    public Object getDailyInfo(Call c) {
        return detail(c, "D", "tPrcDailyRpt");
    }

    public Object getWeeklyInfo(Call c) {
        return detail(c, "W", "tPrcWeeklyRpt");
    }

    public Object getMonthlyInfo(Call c) {
        return detail(c, "M", "tPrcMonthlyRpt");
    }

    public Object setDailyInfo(Call c) {
        return review(c, "D");
    }

    public Object setWeeklyInfo(Call c) {
        return review(c, "W");
    }

    public Object setMonthlyInfo(Call c) {
        return review(c, "M");
    }
}
