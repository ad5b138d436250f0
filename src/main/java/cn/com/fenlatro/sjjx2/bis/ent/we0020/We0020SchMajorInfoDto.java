/*
 * Pairs a major name with its school name; no ids are kept.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

public class We0020SchMajorInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // 专业名
    public String majorNm;

    // 学校名
    public String schNm;

}
