/*
 * Converts between JSON strings and Java objects with Gson. Each method builds a new default Gson,
 * so calls share no state.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ws;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 负责WS访问之后返回数据处理
 *
 */
public class WSHelper {

    /**
     * 该方法负责将json转化为对应的对象形式
     *
     * @param jsonStr WEB服务访问之后返回的json数据
     * @param t       对应的对象，必须要和json数据结构一致，否则报错
     * @param <T>
     * @return 返回对应json数据的对象
     */
    public static <T> T getResData(String jsonStr, Type t) {

        // The Type overload can describe generic targets, such as a List of some class, which a
        // plain Class cannot.
        Gson gson = new Gson();

        return gson.fromJson(jsonStr, t);
    }

    /**
     * 该方法负责将传入的对象转化为对应的json格式
     *
     * @return 返回对应对象的json格式
     */
    public static String toJsonStr(final Object object) {

        Gson gson = new Gson();

        return gson.toJson(object);
    }

    /**
     * Returns a result already typed as T, so callers need no cast.
     */
    public static <T> T getResData(final String strJson, final Class<T> t) {

        Gson gson = new Gson();

        return gson.fromJson(strJson, t);
    }
}
