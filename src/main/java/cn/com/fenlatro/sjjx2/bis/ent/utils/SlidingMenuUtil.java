/*
 * Declares a class with no fields or methods.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

public class SlidingMenuUtil {
}
