/*
 * Loads a classpath properties file under resource/ into a Properties subclass whose getProperty
 * returns "" instead of null. The two-argument getInstance builds a file name with an optional
 * language suffix and hands it to the one-argument form, which does the loading. Load errors are
 * swallowed, so callers get an empty set rather than an exception.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import cn.com.fenlatro.sjjx2.bis.ent.constants.WsConst;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 
 * properties文件读取类
 *
 */
public class PropertiesConfig extends Properties implements WsConst {
    private static final long serialVersionUID = 1L;

    /**
     * 读取属性配置文件
     * @param propertiesPath 配置文件路径
     * @return Config
     */
    public static PropertiesConfig getInstance(String propertiesPath) {
        InputStream inputStream = null;
        PropertiesConfig properties = null;
        try {
            // Example: "message" becomes "resource/message.properties", which is looked up through
            // the class loader.
            propertiesPath = "resource/" + propertiesPath + ".properties";
            // 加载properties文件
            inputStream = PropertiesConfig.class.getClassLoader().getResourceAsStream(propertiesPath);
            // Created before load, so a missing resource still returns an empty, non-null object:
            // the null stream makes load throw, and the catch ignores it.
            properties = new PropertiesConfig();
            // Properties.load reads the stream as ISO 8859-1, so other characters must be escaped
            // in the file.
            properties.load(inputStream);
        } catch (Exception e) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {

                }
            }
        }
        return properties;
    }

    /***
     * 加载文件
     *
     * @param profileName
     * @param lang
     * @return
     */
    public static PropertiesConfig getInstance(String profileName, String lang) {
        StringBuilder stringBuilder = new StringBuilder(profileName);
        // Example: ("message", "zh") loads resource/message_zh.properties, while a lang that
        // StringUtil.isEmpty reports as empty loads resource/message.properties.
        if (!StringUtil.isEmpty(lang)) {
            stringBuilder.append('_');
            stringBuilder.append(lang);
        }
        return getInstance(stringBuilder.toString());
    }

    @Override
    public String getProperty(String key) {
        // Missing keys come back as "", and so does every key when loading failed, so callers need
        // no null check.
        String value = super.getProperty(key);
        return value == null ? "" : value;
    }

}
