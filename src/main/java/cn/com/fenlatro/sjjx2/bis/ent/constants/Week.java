/*
 * Weekday display names in Chinese and in English, each listed from Monday through Sunday.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants;

public interface Week {
    /**
     * 中文
     */
    String MONDAY = "星期一";
    String TUESDAY = "星期二";
    String WEDNESDAY = "星期三";
    String THURSDAY = "星期四";
    String FRIDAY = "星期五";
    String SATURDAY = "星期六";
    String SUNDAY = "星期日";

    /**
     * 英语例子
     */
    String EG_MONDAY = "Monday";
    /**
     * The English names follow the same Monday-to-Sunday order as the Chinese set above.
     */
    String EG_TUESDAY = "Tuesday";
    String EG_WEDNESDAY = "Wednesday";
    String EG_THURSDAY = "Thursday";
    String EG_FRIDAY = "Friday";
    String EG_SATURDAY = "Saturday";
    String EG_SUNDAY = "Sunday";
}
