/*
 * Holds one school's settings for a school year, term and prc period: which reports, plan and
 * protocol must be submitted, the weekly, daily and monthly report limits, term names and dates, a
 * sign-in radius, and archive, audit and delete-flag columns.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0030;

import java.io.Serializable;

public class We0030SchPrcDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String schId;
    public String majorGrpId;
    public String schYearId;
    public String termId;
    public String prcCtg;
    public String prcPeriodId;
    public String prcPeriodCtg;
    public String deptId;
    /**
     * The limit counts are Integer, so unlike an int they may be null.
     */
    public Integer weeklyRptLimitTimes;
    public Integer dailyRptLimitTimes;
    public String weeklyRptSubmitFlg;
    public String dailyRptSubmitFlg;
    public String planSubmitFlg;
    public String planId;
    public String monthlyRptSubmitFlg;
    public Integer monthlyRptLimitTimes;
    public String typeAssessFlg;
    public String prcProtocolSubmitFlg;
    public String schYearNm;
    public String termNm;
    public String termBeginDate;
    public String termEndDate;
    public Integer radiusOfSignIn;
    public String archiveFlg;
    public String archiveDt;
    public String createrId;
    public String createDt;
    public String updaterId;
    public String updateDt;
    public String delFlg;
}
