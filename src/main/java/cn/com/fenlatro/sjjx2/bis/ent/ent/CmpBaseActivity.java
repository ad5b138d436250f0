/*
 * Abstract base for the facility-side screens. It keeps the signed-in facility and employee
 * identity in shared preferences, adds it to outgoing HTTP requests, wipes it on logout, and opens
 * the login or home screen. Subclasses supply onIcCreate. clearUserData, setRequestHeader and the
 * getters use the same preference keys, so a renamed key must change in every place.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.ent.dto.UserCmpDto;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;
import cn.com.fenlatro.sjjx2.bis.ent.ws.WSHelper;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;

public abstract class CmpBaseActivity extends BaseActivity {


	/**
	 * 施設端能初期化.
	 * */
	@Override
	public abstract void onIcCreate(Bundle savedInstanceState);

	/**
	 * 施設端能清除用戶数据.
	 * */
	@Override
	public void clearUserData() {

		SharedPreferences.Editor editor = getSharedPreferences(this).edit();

		// Keys are removed one by one, so other preferences stay intact.
		editor.remove("XQ_CMP_ID");
		editor.remove("XQ_EMP_ID");
		editor.remove("XQ_TOKEN");
		editor.remove("XQ_HEAD_PHOTO");
		editor.remove("XQ_TIMESTAMP");
		editor.remove(UserCmpDto.class.getSimpleName());
		// commit writes synchronously, so the data is gone before push tags are reset.
		editor.commit();

		// Clear all push tags
		HashSet<String> tags = new HashSet<>();
		// An empty set replaces the device's JPush tags with none. The result code is ignored, so
		// a failed reset goes unreported.
		JPushInterface.setTags(getApplicationContext(), tags, new TagAliasCallback() {

			@Override
			public void gotResult(int responseCode, String alias, Set<String> resultTags) {
				// no-op
			}
		});

		super.closeLocationClient();
	}

	/**
	 * 施設端能重写设置请求头.
	 * 
	 * @see cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity#setRequestHeader(java.net.HttpURLConnection)
	 * @return void
	 */
	@Override
	public void setRequestHeader(HttpURLConnection connHttp) {

		connHttp.setRequestProperty("XQ_CMP_ID", getCmpId());
		connHttp.setRequestProperty("XQ_EMP_ID", getEmpId());
		// The timestamp is read when the request is sent, so a newly saved value applies to the
		// next request.
		connHttp.setRequestProperty("XQ_TIMESTAMP", super.getSharedPreferences(this).getString("XQ_TIMESTAMP", null));
		connHttp.setRequestProperty("XQ_APP_CTG", "04");
		connHttp.setRequestProperty("XQ_APP_VER", super.getVersonName());
	}

	/**
	 * 获取用户信息.
	 * 
	 * @return UserCmpDto
	 */
	protected UserCmpDto getCmpUserDto() {

		// An empty default lets a missing entry reach the empty check, so callers get a blank
		// object instead of null.
		String sUserDto = getSharedPreferences(this).getString(UserCmpDto.class.getSimpleName(), "");

		if (StringUtil.isEmpty(sUserDto)) {

			return new UserCmpDto();
		}

		return WSHelper.getResData(sUserDto, UserCmpDto.class);
	}

	/**
	 * 获取施設ID.
	 * 
	 * @return String
	 */
	protected String getCmpId() {

		// Returns null when no one is signed in, and that value goes straight into the request
		// headers.
		return super.getSharedPreferences(this).getString("XQ_CMP_ID", null);
	}

	/**
	 * 获取社员ID.
	 * 
	 * @return String
	 */
	protected String getEmpId() {

		return super.getSharedPreferences(this).getString("XQ_EMP_ID", null);
	}

	/**
	 * 离线时，强制跳转到登录界面，重新登录.
	 * 
	 * @see cn.com.fenlatro.sjjx2.bis.ent.activity.BaseActivity#redirectLogin()
	 * @return void
	 */
	@Override
	public void redirectLogin() {

		// No intent flags are set, so the current activities stay on the back stack.
		Intent intent = new Intent(this, AE0080.class);

		super.startActivity(intent);
	}

	/**
	 * 返回主界面.
	 * 
	 * @return void
	 */
	protected void backToHome() {

		Intent intent = new Intent(this, AE0010.class);
		startActivity(intent);
	}
}
