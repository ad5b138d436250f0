package cn.com.fenlatro.sjjx2.bis.ent.constants;

/**
 * Chinese counter and unit characters, each a one-character string; Di holds the ordinal prefix 第,
 * not a unit.
 */
public interface Classifer {
    // 年
    String YEAR = "年";
    // 月
    String MONTH = "月";
    String Di = "第";
    String PERSON = "人";
    // 周
    String WEEK = "周";
    // 日
    String DAY = "日";
    //題
    String QUEST = "题";
    //章
    String CHAPTER = "章";
    //節
    String SECTION = "节";
    //級
    String LEVEL = "级";
}
