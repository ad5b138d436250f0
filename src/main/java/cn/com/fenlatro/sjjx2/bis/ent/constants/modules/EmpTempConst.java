/*
 * Repeats the "reqCode" key and request code 1 from AE010xConst; both nested interfaces are empty.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.modules;

public interface EmpTempConst {

    // intentKey
    String REQ_CODE = "reqCode";

    // UserInfoActivity进入ModifyPassActivity时的reqCode(请求标志)
    int MODIFY_PASS_REQ_CODE = 1;

    interface StartActivityForResult {
    }

    interface IntentKey {
    }
}
