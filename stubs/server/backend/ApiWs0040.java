// Replacement of the app's backend: program ws0040 (share pages of the reports).
package backend;

public class ApiWs0040 {
    /** The absolute URL of the share page of report rptId of this type, as plain text. */
    private static Object url(Call c, String type, String page) {
        ApiWe0040.Report r = ApiWe0040.find(c, type, c.need("rptId", "报告不存在"));
        return "http://demo.example/share/" + page + "/" + r.rptId;
    }

    public Object getShareDailyRptUrl(Call c) {
        return url(c, "D", "daily");
    }

    public Object getShareWeekRptUrl(Call c) {
        return url(c, "W", "weekly");
    }

    public Object getShareMonthRptUrl(Call c) {
        return url(c, "M", "monthly");
    }
}
