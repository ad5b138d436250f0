/*
 * One education entry of a résumé: school, subject, degree type, major, and start and end
 * year-months kept as strings.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

public class We0020ResumeEduDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 学校
    public String schNm;

    // 专业
    public String subNm;

    // 学位类型
    public String degreesCtg;

    // 主修专业
    public String majorNm;

    // 开始年月
    public String startYm;

    // 结束年月
    public String endYm;
}
