/*
 * Carries one student's id, name, photo path, school id, school name and status, and is the
 * element type of We0040StuInternshipPagingDto's list.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0040;

import java.io.Serializable;

/**
 * web端校企传输dto
 */
public class We0040InternshipStuDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 学号
    public String stuId;
    // 姓名
    public String name;
    // 学生照片
    public String photoPathS;
    // 所属学校ID
    public String schId;
    // 所属学校名
    public String schNm;

    public String processStatus;
}
