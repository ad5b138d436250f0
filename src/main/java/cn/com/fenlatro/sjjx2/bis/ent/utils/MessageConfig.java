/*
 * Caches one PropertiesConfig for the "message" file in a static field, loaded lazily. Whichever
 * getInstance runs first picks the file, and later calls return that same object whatever lang
 * they pass.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

/**
 * 
 * 错误信息配置文件读取接口
 *
 */
public class MessageConfig {

    private static PropertiesConfig propConfig;

    public static PropertiesConfig getInstance(String lang) {
        if (null == propConfig) {
            // Example: lang "en" loads resource/message_en.properties, as built by
            // PropertiesConfig.
            propConfig = PropertiesConfig.getInstance("message", lang);
        }
        return propConfig;
    }

    public static PropertiesConfig getInstance() {
        if (null == propConfig) {
            propConfig = PropertiesConfig.getInstance("message");
        }
        return propConfig;
    }
}
