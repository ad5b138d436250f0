// Replacement of the app's backend: program we0100 (the employee's profile and password).
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;

public class ApiWe0100 {
    /** Largest avatar in bytes (ulMaxImgSize). */
    static final String MAX_IMG_SIZE = "2000000";

    /** We0100EmpInfoDto of the session employee. */
    public Object getEmpInfo(Call c) {
        JsonObject r = new JsonObject();
        r.addProperty("name", c.emp.empNm);
        r.addProperty("postNm", c.emp.postNm);
        r.addProperty("qqId", c.emp.qqId);
        r.addProperty("weChatId", c.emp.weChatId);
        r.addProperty("photoPathS", c.emp.photoPathS);
        r.addProperty("ulMaxImgSize", MAX_IMG_SIZE);
        return r;
    }

    /** Updates the profile (and the avatar from an uploaded tempFilePath); answers the new timestamp as text. */
    public Object updateUserInfo(Call c) throws IOException {
        Store.Employee e = c.emp;
        String mobile = c.str("mobileNo");
        if (mobile != null && !mobile.isEmpty() && !mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String temp = c.str("tempFilePath");
        if (temp != null && !temp.isEmpty()) {
            if (!Files.isRegularFile(c.db.file(temp))) throw new Fail("头像上传失败，请重试");
            String photo = Store.newPath("photo", c.str("picFileType"));
            Files.createDirectories(c.db.file(photo).getParent());
            Files.move(c.db.file(temp), c.db.file(photo));
            e.photoPath = e.photoPathS = e.photoPathM = photo;
        }
        if (c.str("postNm") != null) e.postNm = c.str("postNm");
        if (mobile != null) e.mobileNo = mobile;
        if (c.str("qqId") != null) e.qqId = c.str("qqId");
        if (c.str("weChatId") != null) e.weChatId = c.str("weChatId");
        e.updateDt = Store.now("yyyyMMddHHmmssSSS");
        return e.updateDt;
    }

    /** A wrong old password is flag 0; afterwards the new password logs in. */
    public Object modifyPwd(Call c) {
        if (!c.emp.password.equals(c.str("oldPwd"))) throw new Fail("原密码错误");
        String pwd = c.str("newPwd");
        if (pwd == null || !pwd.matches("[A-Za-z0-9]{6,20}")) throw new Fail("密码须为6-20位字母或数字");
        c.emp.password = pwd;
        c.emp.updateDt = Store.now("yyyyMMddHHmmssSSS");
        return null;
    }
}
