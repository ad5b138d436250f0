// Replacement of the app's backend: program we0080 (company picker, login, password recovery by SMS code).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

public class ApiWe0080 {
    /** The companies whose name contains cmpNm, paged; always the object with noData. */
    @Call.Public
    public Object getCmpList(Call c) {
        String nm = c.str("cmpNm") == null ? "" : c.str("cmpNm").trim();
        return c.page(c.db.companies.stream().filter(x -> x.cmpNm.contains(nm)).collect(Collectors.toList()),
                "we0080CmpDtoList", "没有找到企业");
    }

    /** Checks cmpId + empId (any case) + password, issues a token and returns the UserCmpDto. */
    @Call.Public
    public Object loginByCmp(Call c) {
        Store.Employee e = c.db.emp(c.need("cmpId", "请选择企业"), c.need("empId", "请输入账号"));
        if (e == null || !e.password.equals(c.str("password"))) throw new Fail("账号或密码错误");
        String token = UUID.randomUUID().toString();
        c.db.sessions.put(token, e);
        JsonObject u = Store.GSON.toJsonTree(e).getAsJsonObject();
        u.remove("password");
        u.addProperty("appTokenKey", token);
        u.addProperty("companyId", e.cmpId);
        u.addProperty("companyNm", c.db.cmp(e.cmpId).cmpNm);
        u.add("functionIdList", new JsonArray());
        u.addProperty("ulMaxImgSize", ApiWe0100.MAX_IMG_SIZE);
        u.addProperty("ulMaxFileSize", "16000000");
        return u;
    }

    /** The mobile number of employee userId of company schId (sic); remembers the reset for that mobile. */
    @Call.Public
    public Object findPwd(Call c) {
        Store.Employee e = c.db.emp(c.need("schId", "请选择企业"), c.need("userId", "请输入账号"));
        if (e == null) throw new Fail("该账号不存在");
        if (e.mobileNo == null || e.mobileNo.length() < 11) throw new Fail("该账号未登记手机号，请联系管理员");
        c.db.pwdResets.put(e.mobileNo, e);
        JsonObject r = new JsonObject();
        r.addProperty("mobileNo", e.mobileNo);
        r.addProperty("showMobileNo", e.mobileNo.substring(0, 3) + "****" + e.mobileNo.substring(7));
        return r;
    }

    /** A new 6-digit code for the mobile of a pending reset; with no SMS gateway the code is in msg. */
    @Call.Public
    public Object reqSmsCode(Call c) {
        String mobile = c.need("mobilePhoneNo", "请输入手机号");
        if (!c.db.pwdResets.containsKey(mobile)) throw new Fail("该手机号未关联账号");
        String code = String.format("%06d", new Random().nextInt(1000000));
        String bizId = UUID.randomUUID().toString();
        c.db.smsCodes.put(bizId, new String[] {mobile, code});
        JsonObject r = new JsonObject();
        r.addProperty("result", "1");
        r.addProperty("bizId", bizId);
        r.addProperty("msg", "验证码已发送：" + code);
        return r;
    }

    /** A wrong code is flag 0; a right one marks the mobile verified. */
    @Call.Public
    public Object validSmsCd(Call c) {
        String mobile = c.str("mobilePhoneNo");
        String[] sms = c.str("bizId") == null ? null : c.db.smsCodes.get(c.str("bizId"));
        if (sms == null || !sms[0].equals(mobile) || !sms[1].equals(c.str("smsCd"))) throw new Fail("验证码错误");
        c.db.smsCodes.remove(c.str("bizId"));
        c.db.verifiedMobiles.add(mobile);
        return null;
    }

    /** Sets the password of the account from findPwd, once the mobile was verified by validSmsCd. */
    @Call.Public
    public Object setNewPassword(Call c) {
        String mobile = c.str("mobilePhoneNo");
        String pwd = c.str("password");
        if (pwd == null || !pwd.matches("[A-Za-z0-9]{6,20}")) throw new Fail("密码须为6-20位字母或数字");
        if (!c.db.verifiedMobiles.remove(mobile)) throw new Fail("请先验证手机号");
        Store.Employee e = c.db.pwdResets.remove(mobile);
        e.password = pwd;
        e.updateDt = Store.now("yyyyMMddHHmmssSSS");
        return null;
    }
}
