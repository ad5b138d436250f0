/*
 * JSON field names for account settings: mailbox, old and new passwords, mobile number, uploaded
 * photo path, type and name, and QQ and WeChat IDs.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.json_key;

/**
 * The mobile key here is "mobileNo", unlike "mobilePhoneNo" in WE0080JsonKey.
 */
public interface WE0100JsonKey {

    /** 邮箱 */
    String POST_NM    = "postNm";
    /** 原密码 */
    String OLD_PWD    = "oldPwd";
    /** 新密码 */
    String NEW_PWD     = "newPwd";
    /** 手机号 */
    String MOBILE_NO     = "mobileNo";
    /** 文件临时路径 */
    String TEMP_FILE_PATH    = "tempFilePath";
    /** 文件类型 */
    String PIC_FILE_TYPE    = "picFileType";
    /** 图片名 */
    String PHOTO_NM    = "photoNm";
    /** qq号 */
    String QQ_ID = "qqId";
    /** we chat号 */
    String WE_CHAT_ID = "weChatId";
}
