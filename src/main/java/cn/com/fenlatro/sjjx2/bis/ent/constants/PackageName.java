package cn.com.fenlatro.sjjx2.bis.ent.constants;

/**
 * Fully qualified class names stored as plain strings. The compiler does not check them, so
 * renaming or moving a class under cn.com.fenlatro.sjjx2.bis.ent.ent leaves a stale name here
 * without any build error.
 */
public interface PackageName {
    /**
     * E端の履歴
     */
    String AE0020 = "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0020";
    /**
     * E端のテーブル分けの履歴
     */
    String AE0030 = "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0030";
    /**
     * E端のビューグループの履歴
     */
    String AE0040 = "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0040";
    /**
     * エチケットト紹介
     */
    String AE0041 = "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0041";
    /**
     * 会社の紹介
     */
    String AE0043 = "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0043";
    /**
     * 禁忌の紹介
     */
    String AE0044 = "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0044";
    /**
     * 面試準備
     */
    String AE0045 = "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0045";
    /**
     * オファーレターを通知
     */
    String AE0050 = "cn.com.fenlatro.sjjx2.bis.ent.ent.AE0050";
    /**
     * 会話
     */
    String CONVERSATION = "cn.com.fenlatro.sjjx2.bis.ent.ent.ConversationListActivity";
}
