package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

/**
 * Resume header. The show*Flg fields are strings, "1" to show and "0" to hide. workStartCtg,
 * hopeSalaryCtg and jobNatureCtg mark a hand-typed value in their paired field; jobWantedCtg is a
 * category instead.
 */
public class We0020ResumeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 简历ID
    public String resumeId;

    // 姓名
    public String name;

    // 照片路径小
    public String photoPathS;

    // 生日
    public String birthday;

    // 户籍省ID
    public String hukouProvinceId;

    // 户籍省名
    public String hukouProvinceNm;

    // 户籍城市ID
    public String hukouCityId;

    // 户籍城市名
    public String hukouCityNm;

    // 现居住地省ID
    public String domicileProvinceId;

    // 现居住地省名
    public String domicileProvinceNm;

    // 现居住地城市ID
    public String domicileCityId;

    // 现居住地城市名
    public String domicileCityNm;

    // 性别
    public String gender;

    // 学校
    public String schNm;

    // 专业
    public String majorNm;

    // 自我评价
    public String evaluation;

    // 意向行业
    public String jobWanted;

    // 意向薪资
    public String hopeSalary;

    // 工作性质
    public String jobNature;

    // 可正式上班
    public String workStart;

    // 分数显示 1：显示 0：不显示
    public String showScoresFlg;

    // 获奖显示 1：显示 0：不显示
    public String showRewardFlg;

    // 项目经历显示 1：显示 0：不显示
    public String showPrcFlg;

    // 手机号
    public String mobileNo;

    // 电话号
    public String phoneNo;

    // 邮箱
    public String eMail;

    // 可正式上班手动直接写入时区分
    public String workStartCtg;

    // 意向行业类别
    public String jobWantedCtg;

    // 意向薪资手动直接写入时区分
    public String hopeSalaryCtg;

    // 工作性质手动直接写入时区分
    public String jobNatureCtg;
}
