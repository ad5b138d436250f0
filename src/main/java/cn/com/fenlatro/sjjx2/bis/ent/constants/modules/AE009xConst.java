/*
 * Holds only the cancel and confirm labels; both nested interfaces are empty.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.modules;

public interface AE009xConst {
    String CANCEL = "取消";
    String OK = "确认";

    interface IntentKey {
    }

    interface StartActivityForResult {

    }
}
