/*
 * One language entry of a résumé, identified by seqNo. Each skill value (language, mastery,
 * listening-speaking, reading-writing) has a matching Ctg field that marks whether it was typed in
 * by hand.
 */
package cn.com.fenlatro.sjjx2.bis.ent.we0020;

import java.io.Serializable;

public class We0020ResumeLanguageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    // seq_no
    public String seqNo;

    // 语言
    public String lang;

    // 语言分类手动直接写入时区分
    public String langCtg;

    // 掌握程度
    public String mstDegree;

    // 掌握程度分类手动直接写入时区分
    public String mstDegreeCtg;

    // 听说能力
    public String lsAbility;

    // 听说能力分类手动直接写入时区分
    public String lsAbilityCtg;

    // 读写能力
    public String rwAbility;

    // 读写能力分类手动直接写入时区分
    public String rwAbilityCtg;
}
