/*
 * One project-experience entry of a résumé: actual start and end dates, company and role, all as
 * strings.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

public class We0020StuResumePrcExpDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 实际项目开始日
    public String actualPrcStartDate;

    // 实际项目终了日
    public String actualPrcEndDate;

    // 公司名称
    public String cmpNm;

    // 项目岗位
    public String prcStation;
}
