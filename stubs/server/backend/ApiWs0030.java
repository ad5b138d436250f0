// Replacement of the app's backend: program ws0030 (the public share page of a position).
package backend;

public class ApiWs0030 {
    /** The absolute URL of the position's share page, as plain text. */
    public Object getShareJobUrl(Call c) {
        return "http://demo.example/share/job.html?jobId=" + ApiWe0020.job(c, c.need("jobId", "参数错误")).jobId;
    }
}
