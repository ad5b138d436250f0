/*
 * Shows the logged-in JMessage user's conversations as two-line rows (conversation title, text of
 * its latest message), or a placeholder text when there are none. onIcCreate inflates the layout,
 * binds the views, builds the rows once from JMessageClient.getConversationList and then hooks up
 * the back button. initView must run before initData, because initData writes to the bound views.
 * Rows keep the order the client returns; nothing here re-sorts or refreshes them.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 师生交流：当前登录的JMessage用户的会话列表（对方、最新消息），最新的在前
 */
public class ConversationListActivity extends CmpBaseActivity {

    private ImageButton mibBackOrMenu;
    //会话列表
    private ListView mlvConversation;
    //没有会话时显示的内容
    private TextView mtvNoData;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Inflate first; the findViewById calls in initView return null without this layout.
        setContentView(R.layout.activity_conversation_list);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mlvConversation = (ListView) findViewById(R.id.lvConversation);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The map keys "title" and "text" must match the from-array given to SimpleAdapter below,
        // or the rows stay blank.
        List<Map<String, String>> data = new ArrayList<>();
        // getConversationList返回的会话按最新消息时间排序，最新的在前
        for (Conversation conversation : JMessageClient.getConversationList()) {
            Message latest = conversation.getLatestMessage();
            Map<String, String> map = new HashMap<>();
            map.put("title", conversation.getTitle());
            // A conversation with no latest message gets an empty second line instead of null.
            map.put("text", latest == null ? "" : latest.getText());
            data.add(map);
        }
        // With no conversations the list is hidden and no adapter is ever set; only the
        // placeholder is shown.
        if (data.isEmpty()) {
            mlvConversation.setVisibility(View.GONE);
            mtvNoData.setVisibility(View.VISIBLE);
        } else {
            // simple_list_item_2 puts "title" in text1 (first line) and "text" in text2 (second
            // line).
            mlvConversation.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                    new String[] {"title", "text"}, new int[] {android.R.id.text1, android.R.id.text2}));
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // The back/menu button only goes back here.
            onBackPressed();
        }
    }
}
