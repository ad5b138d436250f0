/*
 * Checks whether a string is a QQ number: 5 to 11 digits with no leading zero.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

/**
 * 输入校验工具类
 *
 */
public class Validator {

    /**
     * QQ号校验：5-11位数字，不以0开头
     */
    public static boolean isQQ(String qq) {
        // E.g. "12345" passes, "01234" and 12-digit strings fail, null gives false.
        return qq != null && qq.matches("[1-9][0-9]{4,10}");
    }
}
