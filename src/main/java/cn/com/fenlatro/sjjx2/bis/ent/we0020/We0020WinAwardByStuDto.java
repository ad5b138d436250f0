/*
 * One award won by a student: the student's name, award year-month, project category, award name
 * and contest level.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

public class We0020WinAwardByStuDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 学生名
    public String stuNm;

    // 获奖年月
    public String getYm;

    // 项目分类
    public String prjCtg;

    // 奖项名称
    public String winAwardPrjNm;

    // 赛事级别
    public String prjLevelCtg;
}
