/*
 * One row of a posted-job listing: the job's id and name, its release, refresh and end dates, and
 * the application count, all kept as strings.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

public class We0020GetPositionInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 就业岗位id
    public String jobId;

    // 岗位名
    public String jobNm;

    // 发布日期
    public String releaseDate;

    // 投递数
    public String scount;

    // 刷新日期
    public String refreshDate;

    // 截止日期
    public String endDate;

}
