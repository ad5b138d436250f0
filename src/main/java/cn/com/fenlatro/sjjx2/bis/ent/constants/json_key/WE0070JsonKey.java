/*
 * JSON field names for a feedback submission: the text, company and employee IDs, company and user
 * names, an about flag and contact details.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.json_key;

public interface WE0070JsonKey {
    /**
     * 反馈内容
     */
    String FEEDBACK_WORDS = "feedbackWords";
    /**
     * 企业id
     */
    String CMP_ID = "cmpId";
    /**
     * 员工id
     */
    String EMP_ID = "empId";
    /**
     * 企业名
     */
    String ORG_NM = "orgNm";
    /**
     * 用户名
     */
    String USER_NM = "userNm";
    /**
     * 是否关于查询
     */
    String ABOUT_FLG = "aboutFlg";
    /**
     * 联系方式
     */
    String CONTRACT = "contract";
}
