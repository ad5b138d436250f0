package cn.com.fenlatro.sjjx2.bis.ent.calendar;

/**
 * 日历的年月切换监听器
 */
public interface ClickYmDataListener {

    /**
     * 切换到上一月或下一月时调用
     * @param year 年
     * @param month 月(不补零)
     */
    void clickYmData(String year, String month);
}
