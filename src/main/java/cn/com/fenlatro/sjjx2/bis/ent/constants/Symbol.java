/*
 * Single punctuation and text symbols used to build or split display strings. Full-width Chinese
 * brackets sit beside the ASCII ones, and "99+" and "・・・" are ready-made overflow and ellipsis
 * texts.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants;

/**
 * SEMICOLON, UP_ARROW and EXCLAMATORY are char, while the rest are String. Adding two char
 * constants with + gives an int, not text: SEMICOLON + EXCLAMATORY is 59 + 33 = 92. Joining a char
 * with a String gives normal concatenation.
 */
public interface Symbol {
    /**
     * 空白
     */
    String SPACE = " ";
    /**
     * 逗号
     */
    String COMMA = ",";
    /**
     * 引号
     */
    String SINGLE_QUOTES = "'";
    /**
     * 冒号
     */
    String COLON = ":";
    /**
     * 分号
     */
    char SEMICOLON = ';';
    /**
     * 左括弧
     */
    String LEFT_BRACKET = "(";
    /**
     * 右括弧
     */
    String RIGHT_BRACKET = ")";
    /**
     * 括弧(空白)
     */
    String BRACKET_WITH_SPACE = "( )";
    /**
     * 左(中文)括号
     */
    String LEFT_CHINESE_BRACKET = "（";
    /**
     * 右(中文)括号
     */
    String RIGHT_CHINESE_BRACKET = "）";
    /**
     * 句点
     */
    String POINT = ".";
    /**
     * 指数函数
     */
    char UP_ARROW = '^';
    /**
     * 下划线
     */
    String UNDER_BAR = "_";
    /**
     * 减号
     */
    String HYPHEN = "-";
    /**
     * 左中括弧
     */
    String LEFT_SQUARE_BRACKETS = "[";
    /**
     * 右中括弧
     */
    String RIGHT_SQUARE_BRACKETS = "]";
    /**
     * 百分比
     */
    String PERCENT = "%";
    /**
     * 左螺旋线
     */
    String TILDE = "~";
    /**
     * 斜线
     */
    String SLASH = "/";
    /**
     * 叹号
     */
    char EXCLAMATORY = '!';
    /**
     * 回车
     */
    String ENTER = "\n";
    /**
     * *
     */
    String ASTERISK = "*";
    /**
     * 99+
     */
    String MAX_VALUE = "99+";
    /**
     * 立式点略语符
     */
    String OMISSION = "・・・";
    /**
     * 竖线
     */
    String VERTICAL_BAR = "|";
}
