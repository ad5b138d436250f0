/*
 * Groups punctuation and separator constants as interface fields, which are implicitly public
 * static final. A class can implement Symbol or refer to Symbol.NAME to use them.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

/**
 * <P>All Symbols used will be defined here.</P>
 */

public interface Symbol {
	String SPACE = " ";
	/**
	 * EXCLAMATORY, SEMICOLON and UP_ARROW are char constants. All the others are String.
	 */
	char EXCLAMATORY = '!';
	String COMMA = ",";
	char SEMICOLON = ';';
	String COLON = ":";
	String HYPHEN = "-";
	String UNDER_BAR = "_";
	String ASTERISK = "*";
	String SLASH = "/";
	String LEFT_BRACKET = "(";
	String RIGHT_BRACKET = ")";
	String LEFT_SQUARE_BRACKETS = "[";
	String RIGHT_SQUARE_BRACKETS = "]";
	String LEFT_CHINESE_BRACKET = "（";
	String RIGHT_CHINESE_BRACKET = "）";
	String OMISSION = "・・・";
	String PERCENT = "%";
	String VERTICAL_BAR = "|";
	String POINT = ".";
	String SINGLE_QUOTES = "'";
	String BRACKET_WITH_SPACE = "( )";
	String ENTER = "\n";
    /**
     * MAX_VALUE is the text "99+", not a number.
     */
    String MAX_VALUE = "99+";
    String TILDE ="~";
    char UP_ARROW='^';
    
}
