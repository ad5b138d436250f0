/*
 * Web-service constants: result codes, the UTF-8 charset, request and response key names,
 * user-facing network error texts, and server address pieces built from the HTTP prefix and the
 * host name.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants;

public interface WsConst {
    /**
     * Result codes run from 0 (NG) to 5 (cancel). Here OK is 1, unlike
     * StartActivityForResultConst.RESULT_OK, which is -1, so the two must not be mixed.
     */
    int RESULT_CANCEL = 5;
    int RESULT_INVALID_VER = 4;
    int RESULT_INVALID_TOKEN = 3;
    int RESULT_WARN = 2;
    int RESULT_OK = 1;
    int RESULT_NG = 0;
    String APP_ERR_MSG = "SYSTEM_ERR";
    String CHARSET = "UTF-8";
    String PRCPERIOD_ID = "prcPeriodId";
    String COMMON_STRING_ZERO = "0";
    String CURRENT_PAGE_NO = "current_page_no";
    String TOTAL_PAGES = "total_pages";
    String KBN = "KEY_KBN";
    String APP_CTG = "appCtg";
    String NET_CONNECT_ERR = "似乎已断开与互联网的连接。";
    String MSG_SYS_ERR = "系统繁忙中，请稍候再试！";
    String MSG_NET_ERR = "网络连接错误！";
    String GET_FILE_SIZE_ERROR = "文件信息获取失败";
    /**
     * http
     */
    String HTTP = "http://";
    /**
     * https
     */
    String HTTPS = "https://";

    /**
     * サーバアドレス
     */
    String SERVER_ADDR = HTTP + "demo.server.example";
    /**
     * ホスト名
     */
    String SERVER_NM = "demo.server.example";

    /**
     * The port is not part of SERVER_ADDR or SERVER_FILE_ADDR. Both are just the HTTP prefix plus
     * the host and resolve to the same string.
     */
    int HTTP_PORT = 8080;

    /**
     * ファイルサーバアドレス
     */
    String SERVER_FILE_ADDR = HTTP + SERVER_NM;

    /**
     * All three response keys share the "FT-XIAOQI_" prefix and must match the server's exact
     * names.
     */
    String KEY_RESULT_DATA = "FT-XIAOQI_WS_DATA";

    String KEY_RESULT = "FT-XIAOQI_WS";

    String KEY_MSG = "FT-XIAOQI_MESSAGE";
    /**
     * サーバSERVLET名
     */
    String SERVLET_NM = "/UploadServlet";
    /**
     * docs
     */
    String DOCS = "/docs/";

    /**
     * ダウンしたファイルのURL
     */
    String DOWN_LOAD_URL = "downloadUrl";

    /**
     * SP名前
     */
    String SPF_KEY_SERVER_URL = "serverUrl";

    /**
     * App共通Key値
     */
    interface AppKey {
        /**
         * Every app key carries the "XQ_" prefix, the same as the keys in EntConst.
         */
        String HEAD_PHOTO = "XQ_HEAD_PHOTO";
        String LOCAL_HEAD_PHOTO = "XQ_LOCAL_HEAD_PHOTO";
        String APP_VER = "XQ_APP_VER";
        String TIMESTAMP = "XQ_TIMESTAMP";
        String TOKEN = "XQ_TOKEN";
        String APP_CTG = "XQ_APP_CTG";
    }
}
