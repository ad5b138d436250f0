/*
 * Holds string constants for one screen group: a program id, "text" and "image" type tags, top and
 * bottom promotion ids, and four two-digit function ids.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.modules;

public interface AE001xConst {

    String PRG_ID = "we0010";

    interface StartActivityForResult {
    }

    String TEXT = "text";
    String IMAGE = "image";
    String PROMOTE_TOP_ID = "01";
    String PROMOTE_BOTTOM_ID = "02";
    String PACKAGE_NAME = "PackageName";

    interface FunctionId {
        String RES = "01"; // 简历
        String PRACTICE = "02"; // 实习
        String JOB = "03"; // 职位
        String SCH = "04"; // 学校
    }

    interface IntentKey {

    }
}
