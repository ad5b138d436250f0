/*
 * Turns HTML into plain text with ordered regex passes, and collects or rewrites the paths in <img
 * src="..."> attributes. Text extraction strips script and style blocks, turns line-break tags
 * into CRLF, removes the remaining tags and trims; getFirstRowTextFromHtml relies on those CRLFs.
 * Image paths are found by a plain string scan and made absolute through
 * HttpUtil.changeRelativeUrlToAbsolute.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {

    private static final String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>";

    private static final String REGEX_STYLE = "<style[^>]*?>[\\s\\S]*?<\\/style>";

    /**
     * "<p .*?>" needs a space after p, so only paragraph tags with attributes become a break, and
     * a bare <p> is removed later. For example, "<p>a<br/>b</p>" gives "a\r\nb".
     */
    private static final String REGEX_BR = "<br\\s*/?>|<p .*?>";

    private static final String REGEX_HTML = "<[^>]+>";

    /**
     * 删除标签
     *
     * @param content 内容
     * @return
     */
    private static String delHTMLTag(String content) {
        // Script and style blocks go first so their bodies are dropped whole, rather than left as
        // text when the generic pass removes only the tags.
        Pattern pScript = Pattern.compile(REGEX_SCRIPT,
                Pattern.CASE_INSENSITIVE);
        Matcher mScript = pScript.matcher(content);
        content = mScript.replaceAll(""); // 过滤script标签

        Pattern pStyle = Pattern.compile(REGEX_STYLE,
                Pattern.CASE_INSENSITIVE);
        Matcher mStyle = pStyle.matcher(content);
        content = mStyle.replaceAll(""); // 过滤style标签

        // Breaks are converted before the generic pass, which would otherwise delete these tags
        // and leave no line break.
        Pattern pBr = Pattern.compile(REGEX_BR, Pattern.CASE_INSENSITIVE);
        Matcher mBr = pBr.matcher(content);
        content = mBr.replaceAll("\r\n"); // 过滤html换行标签

        Pattern pHtml = Pattern.compile(REGEX_HTML, Pattern.CASE_INSENSITIVE);
        Matcher mHtml = pHtml.matcher(content);
        content = mHtml.replaceAll(""); // 过滤html标签
        content = content.trim();
        return content;
    }

    /**
     * 从Html中获取文本
     *
     * @param contentHtml 标签
     * @return
     */
    public static String getTextFromHtml(String contentHtml) {
        if (contentHtml == null) {
            contentHtml = "";
        } else {
            contentHtml = delHTMLTag(contentHtml);
            // Only &nbsp; is decoded, and only after trimming, so other entities stay as written
            // and spaces from &nbsp; at the ends remain.
            contentHtml = contentHtml.replaceAll("&nbsp;", " ");
        }
        return contentHtml;
    }

    /**
     * 获得第一行文本
     *
     * @param contentHtml contentHtml
     * @return
     */
    public static String getFirstRowTextFromHtml(String contentHtml) {
        contentHtml = getTextFromHtml(contentHtml);
        // When no CRLF is found, the whole text is returned.
        int index = contentHtml.indexOf("\r\n");
        if (index > 0) {
            return contentHtml.substring(0, index);
        }
        return contentHtml;
    }

    /**
     * 设置包含网络图片的Html
     *
     * @param content  内容
     * @param imgPaths 图片路径
     * @return 设置后Html
     */
    public static String setHtmlForWebImgPathList(String content, List<String> imgPaths) {
        StringBuilder sbBuilder = new StringBuilder();
        // The content is inserted as given, unescaped, and each path is prefixed with "/docs". For
        // example, "hi" with ["/a.png"] gives <p>hi<img src="/docs/a.png"/></p>.
        sbBuilder.append("<p>");
        sbBuilder.append(content);
        for (String path : imgPaths) {
            sbBuilder.append("<img src=\"");
            sbBuilder.append("/docs");
            sbBuilder.append(path);
            sbBuilder.append("\"/>");
        }

        sbBuilder.append("</p>");

        return sbBuilder.toString();
    }

    /**
     * 将Html中图片路径设置为绝对路径
     *
     * @param oldImgHtml 旧Html
     * @return
     */
    public static String setHtmlImgAAbsolutePath(String oldImgHtml) {
        if (StringUtil.isEmpty(oldImgHtml)) {
            return "";
        }

        List<String> imgPathList = new ArrayList<>();
        int nextIndex = 0;
        while (nextIndex < oldImgHtml.length()) {
            // The marker must match exactly: lowercase, one space and a double quote. 10 is its
            // length, so beginIndex lands on the first character of the path.
            int beginIndex = oldImgHtml.indexOf("<img src=\"", nextIndex);
            if (beginIndex < 0) {
                break;
            }
            beginIndex += 10;

            // nextIndex moves to the closing quote, so the next search starts after this
            // attribute.
            nextIndex = oldImgHtml.indexOf("\"", beginIndex);
            imgPathList.add(oldImgHtml.substring(beginIndex, nextIndex));
        }

        for (String imgPath : new LinkedHashSet<>(imgPathList)) {
            // String.replace swaps every occurrence of the path text in the html, not only inside
            // src, so each distinct path is replaced once.
            oldImgHtml = oldImgHtml.replace(imgPath, HttpUtil.changeRelativeUrlToAbsolute(imgPath));
        }
        return oldImgHtml;
    }

    /**
     * 获取Html中的图片路径列表，图片路径将设置为绝对路径
     *
     * @param contentHtml html
     * @param innerKey    内部Map的Key
     * @return 每个Map以innerKey保存一个图片的绝对路径
     */
    public static List<Map<String, Object>> getContentAndImgPathList(String contentHtml, String innerKey) {
        List<Map<String, Object>> contentList = new ArrayList<>();
        if (StringUtil.isEmpty(contentHtml)) {
            return contentList;
        }
        List<String> imgPathList = new ArrayList<>();
        int nextIndex = 0;
        while (nextIndex < contentHtml.length()) {
            // Uses the same scan as setHtmlImgAAbsolutePath, but keeps duplicates: one map per img
            // tag, in document order.
            int beginIndex = contentHtml.indexOf("<img src=\"", nextIndex);
            if (beginIndex < 0) {
                break;
            }
            beginIndex += 10;

            nextIndex = contentHtml.indexOf("\"", beginIndex);
            imgPathList.add(contentHtml.substring(beginIndex, nextIndex));
        }

        for (String img : imgPathList) {
            Map<String, Object> map = new HashMap<>();
            map.put(innerKey, HttpUtil.changeRelativeUrlToAbsolute(img));
            contentList.add(map);
        }
        return contentList;
    }
}
