/*
 * Key names for passing ids, a name, a phone number, a role, a photo path, QQ and WeChat ids and a
 * gender between the screens under program ws0050.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.modules;

public interface AE005xConst {

    String PRG_ID = "ws0050";

    // intentKey
    String CMP_ID = "cmpId";
    String SCH_ID = "schId";
    String TEA_ID = "teaId";
    String TEA_NM = "teaNm";
    String MOBILE_NO = "mobileNo";
    String TEA_ROLE_ID = "teaRoleId";
    String PHOTOPATH_M = "photoPathM";
    String QQ_Id = "qqId";
    String WE_CHAT_ID = "wechatId";
    String GENDER = "gender";
}
