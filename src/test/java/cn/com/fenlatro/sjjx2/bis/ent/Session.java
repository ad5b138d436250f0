/*
 * Logs an employee in on the local test backend over HTTP, then writes the shared preferences the
 * app reads as its logged-in session. The two-argument login supplies the default password and
 * delegates to the three-argument one. That method starts the backend, posts cmpId, empId and
 * password as JSON, and parses the reply's data string as the user object. It then stores the
 * token, timestamp and profile taken from that object.
 */
package cn.com.fenlatro.sjjx2.bis.ent;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** A logged-in session for the screens behind the login, stored in the preferences exactly as AE0080's login stores it. */
public final class Session {

    /**
     * Used both as the request URL and as the stored serverUrl, so the app's own calls reach the
     * same backend.
     */
    public static final String SERVER = "http://demo.example";

    private Session() {
    }

    /** Logs the employee in on the backend replacement (password 123456) and writes the preferences that login writes. */
    public static JsonObject login(String cmpId, String empId) throws Exception {
        return login(cmpId, empId, "123456");
    }

    /** The same with the given password; fails when the backend refuses it. */
    public static JsonObject login(String cmpId, String empId, String password) throws Exception {
        BackendServer.start();
        JsonObject body = new JsonObject();
        body.addProperty("cmpId", cmpId);
        body.addProperty("empId", empId);
        body.addProperty("password", password);
        HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + "/we0080/We0080.loginByCmp.json").openConnection();
        // Enabling output makes HttpURLConnection send the body, which switches the request method
        // to POST.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error HTTP status makes getInputStream throw, which is one way a refused login fails.
        JsonObject envelope = JsonParser.parseString(new String(conn.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The user is a JSON string inside the envelope, hence the second parse. A reply without
        // this member makes get return null, so login throws here.
        String data = envelope.get("FT-XIAOQI_WS_DATA").getAsString();
        JsonObject user = JsonParser.parseString(data).getAsJsonObject();
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the session is stored before login returns. A missing
        // photoPath stores null.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("serverUrl", SERVER)
                .putString("pwd", password)
                .putString("XQ_CMP_ID", cmpId)
                .putString("XQ_EMP_ID", empId)
                .putString("XQ_TIMESTAMP", user.get("updateDt").getAsString())
                .putString("XQ_TOKEN", user.get("appTokenKey").getAsString())
                .putString("UserCmpDto", data)
                .putString("XQ_HEAD_PHOTO", user.has("photoPath") ? user.get("photoPath").getAsString() : null)
                .putString("XQ_LOCAL_HEAD_PHOTO", "")
                .commit();
        return user;
    }
}
