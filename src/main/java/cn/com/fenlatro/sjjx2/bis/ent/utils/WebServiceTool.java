/*
 * Performs one JSON POST to a server and hands the unwrapped result to a listener on the UI
 * thread. run() posts a loading dialog, checks connectivity, then calls postRequest. postRequest
 * builds the URL from the stored server address, sendRequest writes the body and reads the reply,
 * and postRequest reads the reply's status flag to return data, return "SYSTEM_ERR", or force a
 * login redirect. Error messages go through one static AsyncToast that every instance shares. The
 * listener and the dialog setting must be set before run() executes.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.constants.WsConst;
import cn.com.fenlatro.sjjx2.bis.ent.views.LoadingDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceTool implements Runnable {
    private static final String TAG = "WebServiceTool";
    /**
     * Static, so every instance shares this runnable, and each constructor rebinds it to the
     * newest activity. Each message is set with setMsg just before it is posted with
     * runOnUiThread.
     */
    private static AsyncToast mAsyncToast = new AsyncToast();
    private JSONObject mParam;
    private OnResultReceivedListener mListener;
    private String mPrgId;
    private String mMethod;
    private String mResult;
    private boolean mIsProgressDialogAvailable = true;
    private BaseActivity mActivity;
    private LoadingDialog mProgressDialog;
    /**
     * Checked twice in run(). The first check returns before the try block, so the listener is not
     * called. The second check returns from inside the try, so the finally block still delivers
     * the result.
     */
    private boolean mIsInterrupted;

    //Exceptionが発生しかどうかにより、該当メッセージを表示する
    private boolean mHasException;


    /**
     * コンストラクタ
     *
     * @param activity インスタンス
     * @param param    送信するJsonオブジェクト
     * @param prgId    プログラムID
     * @param method   Webメソッド
     */
    public WebServiceTool(BaseActivity activity, JSONObject param, String prgId,
                          String method) {
        mActivity = activity;
        mParam = param;
        mPrgId = prgId;
        mMethod = method;
        // Rebinds the shared toast so messages from this request are posted to this activity.
        mAsyncToast.setActivity(activity);
    }

    /**
     * プロセスを解除する
     */
    public void dismissProgressDialog() {
        // The dialog stays null until showProgressDialog creates it. It may also already be
        // hidden.
        if (mProgressDialog != null &&
                mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * インタラプト
     */
    public void interrupt() {
        mIsInterrupted = true;
    }

    /**
     * Httpsで接続
     *
     * @param activity インスタンス
     * @param param    リクエストパラメタ
     * @param prgId    プログラムID
     * @param method   Webメソッド
     * @return Webサービスの結果
     */
    public String postHttpsRequest(BaseActivity activity, JSONObject param,
                                   String prgId, String method) {
        // The true flag is passed down, but postReqGetJsonObj does not read it; the scheme comes
        // from the stored server URL. This path also skips the null checks in the four-argument
        // postRequest.
        return this.postRequest(activity, param, prgId, method, true);
    }

    private JSONObject postReqGetJsonObj(BaseActivity activity,
                                         JSONObject param,
                                         String prgId,
                                         String method, boolean isHttps) {
        // The server address is re-read from preferences on every call and stored in the static
        // BaseActivity.serverUrl. The default is used when no address is saved.
        BaseActivity.serverUrl = activity.getSharedPreferences(activity)
                .getString("serverUrl", "http://api.example");

        // URL形式: {server}/{prgId}/{PrgId}.{method}.json
        String urlString = BaseActivity.serverUrl + "/" + prgId + "/" + prgId.substring(0,1).toUpperCase()+prgId.substring(1) + "." + method
                + ".json";
        String inputData = param.toString();

        String jsonString = sendRequest(urlString, inputData);
        try {
            // A null reply and an unparseable reply both become null, and postRequest maps null to
            // "SYSTEM_ERR".
            return jsonString == null ? null : new JSONObject(jsonString);
        } catch (JSONException e) {
            return null;
        }
    }

    private String sendRequest(String urlString, String inputData) {

        Log.d(TAG, "**************调用的接口地址为**************" + urlString);

        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            Log.i(TAG, "url:" + urlString);

            conn = (HttpURLConnection) url.openConnection();
            // Output must be enabled before getOutputStream can be used to send the JSON body.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", "UTF-8");

            //SubActivity處理請求頭
            mActivity.setRequestHeader(conn);
            // This is set after the subclass headers, so it replaces any XQ_TOKEN value they set.
            // The value is empty when no token is stored.
            conn.setRequestProperty("XQ_TOKEN",
                    mActivity.getSharedPreferences(mActivity)
                            .getString("XQ_TOKEN", ""));

            conn.connect();
            // writeStream closes the output stream, which finishes the body before the response
            // code is read.
            writeStream(conn.getOutputStream(), inputData);
            // Only 200 counts as success. Any other code shows a network error toast and returns
            // null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String result = readStream(conn.getInputStream());

                return result;

            } else {
                Log.i(TAG, "responseCode:" + conn.getResponseCode());
                mAsyncToast.setMsg("网络连接错误！");
                mActivity.runOnUiThread(mAsyncToast);
                return null;
            }
        } catch (Exception e) {
            // Any failure while connecting, writing or reading ends here with a busy toast and
            // null. The finally block still disconnects.
            mAsyncToast.setMsg("系统繁忙中，请稍候再试！");
            mActivity.runOnUiThread(mAsyncToast);
            Log.e(TAG, e.getMessage(), e);

            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void writeStream(OutputStream out, String inputData) throws Exception {

        Log.d(TAG, "**************客户端发送数据开始**************");

        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(out);
            // The JSON text is sent as UTF-8 bytes, which matches the Charset header set earlier.
            byte[] sendBuffer = inputData.getBytes("UTF-8");
            dos.write(sendBuffer, 0, sendBuffer.length);
            dos.flush();

        } finally {
            if (dos != null) {
                // Closing the DataOutputStream also closes the connection's output stream.
                dos.close();
            }
        }

        Log.d(TAG, "**************客户端发送数据结束**************");
    }

    private String readStream(InputStream in) throws Exception {

        StringBuilder sb = new StringBuilder();

        Log.d(TAG, "**************客户端读取数据开始**************");


        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            String line;
            // readLine drops line breaks, so a reply spread over several lines is joined into one
            // string. This does not affect JSON parsing.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            if (br != null) {
                br.close();
            }
        }
        Log.d(TAG, "**************客户端读取数据结束**************");

        return sb.toString();
    }

    private String postRequest(BaseActivity activity,
                               JSONObject param,
                               String prgId,
                               String method) {
        // A missing argument returns "SYSTEM_ERR" without a toast. Valid calls continue with
        // isHttps false.
        if (activity == null || param == null
                || prgId == null || method == null) {
            Log.e("xq_error", "非法调用，参数不全！");
            return "SYSTEM_ERR";
        }
        return postRequest(activity, param, prgId, method, false);
    }

    private String postRequest(BaseActivity activity,
                               JSONObject param,
                               String prgId,
                               String method,
                               boolean isHttps) {
        JSONObject result = postReqGetJsonObj(activity, param, prgId, method,
                isHttps);
        if (result != null) {
            try {
                // The reply must carry the status key. Without it the user sees a busy toast and
                // the call returns "SYSTEM_ERR".
                if (result.has("FT-XIAOQI_WS")) {

                    int wsFlg = result.getInt("FT-XIAOQI_WS");

                    // A server message is shown whatever the flag value, including on success.
                    if (result.has("FT-XIAOQI_MESSAGE")) {
                        mAsyncToast.setMsg(result.getString("FT-XIAOQI_MESSAGE"));
                        activity.runOnUiThread(mAsyncToast);
                    }
                    // 0: エラー, 3: 未ログイン
                    if (wsFlg == WsConst.RESULT_NG) {
                        return "SYSTEM_ERR";
                    } else if (wsFlg == WsConst.RESULT_INVALID_TOKEN) {
                        // An invalid token clears stored user data and sends the user to the login
                        // screen. The caller still gets "SYSTEM_ERR".
                        activity.clearUserData();
                        activity.redirectLogin();
                        return "SYSTEM_ERR";
                    } else {
                        // Any other flag value counts as success. The data field is returned, or
                        // null when the field is absent.
                        return result.has("FT-XIAOQI_WS_DATA") ? result
                                .getString("FT-XIAOQI_WS_DATA") : null;
                    }
                } else {
                    mAsyncToast.setMsg("系统繁忙中，请稍候再试！");
                    activity.runOnUiThread(mAsyncToast);
                    return "SYSTEM_ERR";
                }
            } catch (JSONException e) {
                // This is reached, for example, when the flag is not an integer. After the toast,
                // control falls through to the null return below, not to "SYSTEM_ERR".
                mAsyncToast.setMsg("系统繁忙中，请稍候再试！");
                activity.runOnUiThread(mAsyncToast);
                Log.e("xq-error", e.getMessage(), e);
            }
        } else {
            return "SYSTEM_ERR";
        }
        return null;
    }

    @Override
    public final void run() {
        // The dialog is posted to the UI thread, so the network work below runs on whatever thread
        // called run().
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        });
        if (mIsInterrupted) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!mActivity.isFinishing())
                        dismissProgressDialog();
                }
            });
            return;
        }
        try {
            // With no active network, the finally block still delivers "SYSTEM_ERR" to the
            // listener.
            if (!isConnectNet(mActivity)) {
                mAsyncToast.setMsg("似乎已断开与互联网的连接。");
                mActivity.runOnUiThread(mAsyncToast);
                mResult = "SYSTEM_ERR";
                return;
            }
            mResult = postRequest(mActivity, mParam, mPrgId, mMethod);
            if (mIsInterrupted) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!mActivity.isFinishing())
                            dismissProgressDialog();
                    }
                });
                return;
            }
        } catch (Exception e) {
            mResult = "SYSTEM_ERR";
            // Clearing the method makes the finally block skip the listener call.
            mMethod = null;
            mHasException = true;
        } finally {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mHasException) {
                        Toast toast = Toast.makeText(mActivity,
                                "系统繁忙中，请稍候再试！",
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // The listener gets the result and the method name. The result is null when
                    // the reply has no data field.
                    if (mMethod != null && mListener != null) {
                        mListener.onResultReceived(mResult, mMethod);
                    }
                    // The dialog is not dismissed while the activity is finishing.
                    if (!mActivity.isFinishing()) {
                        dismissProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * 結果受け取りを設定する
     *
     * @param listener listener受け取り
     */
    public void setOnResultReceivedListener(OnResultReceivedListener listener) {
        mListener = listener;
    }

    /**
     * 結果を表示するをインタフェイス
     */
    public interface OnResultReceivedListener {
        /**
         * 結果を表示する
         *
         * @param result 結果
         * @param method Webメソッド
         */
        void onResultReceived(String result, String method);
    }

    /**
     * プロセス可能を設定する
     *
     * @param isProgressDialogAvailable プロセス可能
     */
    public void setProgressDialogAvailable(boolean isProgressDialogAvailable) {
        // Takes effect only if set before run() calls showProgressDialog.
        mIsProgressDialogAvailable = isProgressDialogAvailable;
    }

    /**
     * プロセスを表示する
     */
    public void showProgressDialog() {
        if (mIsProgressDialogAvailable) {
            // A destroyed or finishing activity cannot host a dialog, so nothing is created.
            if (mActivity.isDestroyed()) {
                return;
            }
            if (mActivity.isFinishing()) {
                return;
            }
            // The dialog is created and shown only on the first call. After it is dismissed, later
            // calls do not show it again.
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(mActivity);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }
    }

    private boolean isConnectNet(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null context or no active network both return false. Otherwise the active
            // network's availability is returned.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
}
