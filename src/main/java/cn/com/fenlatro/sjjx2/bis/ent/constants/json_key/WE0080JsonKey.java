/*
 * JSON field names for login and registration. They cover password, SMS code and mobile number,
 * the user, company, business, school and employee IDs, the user identity flag, auto-login, and
 * the device model, OS and type.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.json_key;

/**
 * The explicit public static final changes nothing, since interface fields are already implicitly
 * public static final. REGISTERED_USER's value is all lowercase, "registereduser", unlike the
 * camelCase keys around it, and must be sent exactly so.
 */
public interface WE0080JsonKey {
    /**
     * 密码
     */
    public static final String PASSWORD      = "password";
    /**
     * 短信验证码
     */
    public static final String SMS_CD        = "smsCd";
    /**
     * 手机号
     */
    public static final String MOBILE_PHONE_NO        = "mobilePhoneNo";
    /**
     * [学生状态]注册用户
     */
    public static final String REGISTERED_USER        = "registereduser";

    /**
     * 标识
     */
    public static final String MSG        = "msg";
    /**
     * 用户ID
     */
    public static final String USER_ID        = "userId";
    /**
     * 企业ID
     */
    public static final String CMP_ID        = "cmpId";
    /**
     * 核心业务ID
     */
    public static final String BIZ_ID        = "bizId";
    /**
     * 学校ID
     */
    public static final String SCH_ID        = "schId";
    /**
     * 用户身份标识
     */
    public static final String USER_FLG        = "userFlg";
    /**
     * 员工ID
     */
    public static final String EMP_ID        = "empId";
    /**
     * 是否自动登录标识
     */
    public static final String AUTO_LOGIN_FLG        = "autoLoginFlg";
    /**
     * 登录设备型号
     */
    public static final String LOGIN_DEVICE_NO        = "loginDeviceNo";
    /**
     * 登录操作系统
     */
    public static final String LOGIN_OS        = "loginOs";
    /**
     * 登录设备种类
     */
    public static final String LOGIN_DEVICE_TYPE        = "loginDeviceType";

}
