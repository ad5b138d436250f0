/*
 * Declares an empty class with no fields, methods or superclass.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

public class AtMemberActivity {
}
