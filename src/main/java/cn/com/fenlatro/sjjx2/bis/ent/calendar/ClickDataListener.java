package cn.com.fenlatro.sjjx2.bis.ent.calendar;

/**
 * 日历的日期点击监听器
 */
public interface ClickDataListener {

    /**
     * 点击某一天时调用
     * @param year 年
     * @param month 月(不补零)
     * @param day 日(不补零)
     */
    void clickData(String year, String month, String day);
}
