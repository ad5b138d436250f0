package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

/**
 * Detail of one posting. Dates and counts are strings, except recruitCnt, an Integer that is null
 * when unset, so check before unboxing.
 */
public class We0020JobInfoDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 岗位名称
    public String jobNm;
    // 公司名称
    public String cmpNm;
    // 公司规模
    public String cmpScale;
    // 省名
    public String provinceNm;
    // 发布日期
    public String releaseDate;
    // 截止日期
    public String endDate;
    // 薪资
    public String salary;
    // 市名
    public String cityNm;
    // 学历
    public String edu;
    // 浏览人数
    public String browseTimes;
    // 岗位[全职实习其他]
    public String jobType;
    // 岗位类型[技术销售行政]
    public String jobDescribe;
    // 公司类型[国企事业众企]
    public String cmpType;
    // 语言要求
    public String languageType;
    // 主页
    public String homepage;
    // 地址
    public String address;
    // 人数
    public Integer recruitCnt;

}
