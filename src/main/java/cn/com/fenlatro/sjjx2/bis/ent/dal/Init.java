/*
 * Contract for Android screens: build views and load data from a saved-state Bundle, register
 * click listeners, and also handle onClick.
 */
package cn.com.fenlatro.sjjx2.bis.ent.dal;

import android.os.Bundle;
import android.view.View;

public interface Init extends View.OnClickListener {
    void initView(Bundle savedInstanceState);
    void initData(Bundle savedInstanceState);
    void setOnClickListener();
}
