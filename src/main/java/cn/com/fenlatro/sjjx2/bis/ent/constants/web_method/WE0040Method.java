package cn.com.fenlatro.sjjx2.bis.ent.constants.web_method;

/**
 * WE0040 的Web方法
 *
 */
public interface WE0040Method {
}
