/*
 * Lists notices stored in a local SQLite database named Notice, with one table per company and
 * employee, newest first. The user can delete one notice or all of them. initData builds the table
 * name, opens the database and creates the table if needed, then getNotice loads every row into
 * the data list that backs MsgAdapter. A single delete removes the row from both the table and
 * data. Deleting all drops the table and clears data. The database stays open until onDestroy, and
 * opening this screen from the "my" page resets the unread count.
 */
package cn.com.fenlatro.sjjx2.bis.ent.ent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.ent.R;
import cn.com.fenlatro.sjjx2.bis.ent.constants.NotificationFlag;
import cn.com.fenlatro.sjjx2.bis.ent.constants.modules.AE009xConst;
import cn.com.fenlatro.sjjx2.bis.ent.util.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.ent.utils.DateUtil;
import cn.com.fenlatro.sjjx2.bis.ent.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知公告
 *
 */
public class AE0090 extends CmpBaseActivity implements AE009xConst {
	private TextView mtvTitle;
	private TextView mtvNull;

	private ListView mlvNotice;
	private ImageButton mibBackOrMenu, mibAddOrEdit;

	private SimpleAdapter mSimpleAdapter;
	/**
	 * Each row is a map keyed title, content, createDt and id. This same list object is given to
	 * MsgAdapter, so removing from it changes what the list shows after notifyDataSetChanged.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private SQLiteDatabase mDb;
	/**
	 * Built in initData as "e" plus the company id with hyphens turned into underscores, plus the
	 * employee id. For example, company "a-b" and employee "7" give "ea_b7". It is joined directly
	 * into every SQL string.
	 */
	private String mTableName;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ae0090);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		//列表
		mlvNotice = (ListView) this.findViewById(R.id.lvNotice);
		//头部-返回
		mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
		//头部-标题
		mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.title_activity_ae0090));
		//头部-清除
		mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setImageResource(R.drawable.common_del_all);

		//未发现任何消息
		mtvNull = (TextView)this.findViewById(R.id.tvNull);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// 创建表的名字
		mTableName = "e" + super.getCmpId().replace("-", "_")
				+ super.getEmpId();
		// openOrCreateDB must run first, because getNotice queries mTableName through mDb.
		openOrCreateDB();
		getNotice();
		// 从"我的"页面进入时清除未读数
		if (getIntent().getIntExtra(NotificationFlag.KEY_NOTIFICATION, 0) == NotificationFlag.VALUE_CLEAR_UNREAD) {
			// Reset only when the extra equals VALUE_CLEAR_UNREAD; a missing extra reads as 0.
			NotificationApplication.numOfNotReadNotices = 0;
		}
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mibAddOrEdit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ibBackOrMenu) {
			//返回
			onBackPressed();
		} else if(v.getId() == R.id.ibAddOrEdit) {
			//清除
			if (data.size() > 0) {
				// 提示是否全部删除
				new AlertDialog.Builder(this)
						.setMessage("确定删除全部消息吗?")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								//进行全部删除
								// Dropping the table removes every row at once. openOrCreateDB
								// recreates it the next time this screen initialises.
								String delTable = "DROP TABLE " + mTableName;
								mDb.execSQL(delTable);
								// Clearing data empties the adapter's list, and the list view is
								// swapped for the empty-state text.
								data.clear();
								// 对列表进行刷新
								mlvNotice.setVisibility(View.GONE);
								mtvNull.setVisibility(View.VISIBLE);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						}).show();/// 在Builder里显示，记得要show
			}
		}
	}

	@Override
	public void onResultReceived(String result, String methodName) {
	}

	/**
	 * Reads every row ordered by id descending, so the highest autoincrement id comes first. With
	 * no rows, the list and the clear button are hidden and the empty text is shown. Otherwise a
	 * new MsgAdapter is built over data.
	 */
	private void getNotice() {
		//取得数据
		Cursor cursor = mDb.rawQuery("select * from " + mTableName+" order by id desc", null);
		//将数据转化到map中
		while (cursor.moveToNext()) {
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String createDt = cursor.getString(cursor.getColumnIndex("createDt"));
			String id = cursor.getString(cursor.getColumnIndex("id"));

			Map<String, String> map = new HashMap<String, String>();

			map.put("title", title);
			map.put("content", content);
			if(!StringUtil.isEmpty(createDt)){
				// A createDt must have at least twelve characters. Characters 0 to 7 go to
				// changeDisplayDate with "-", characters 8 to 11 go to changeDisplayTime with ":",
				// and the two are joined by a space. A non-empty shorter value makes substring
				// throw. An empty value leaves createDt out of the map.
				map.put("createDt", StringUtil.getJoinString(DateUtil.changeDisplayDate(createDt.substring(0, 8), "-")," ", DateUtil.changeDisplayTime(createDt.substring(8,12), ":")));
			}

			map.put("id", id);
			data.add(map);
		}
		// 判断是否有消息
		if(data.size() == 0){
			mlvNotice.setVisibility(View.GONE);
			mtvNull.setVisibility(View.VISIBLE);
			mibAddOrEdit.setVisibility(View.INVISIBLE);
		} else {
			// 数据源
			String[] from = new String[] {"title", "content"};
			// item组件的id
			int[] to = new int[] {R.id.tvNoticeTitle, R.id.tvNoticeContent};
			// 生成的适配器
			mSimpleAdapter = new MsgAdapter(AE0090.this,
					data,
					R.layout.item_ae0090,
					from,
					to);
			// 把数据显示出来
			mlvNotice.setAdapter(mSimpleAdapter);
			// from and to cover only title and content, but MsgAdapter.getView fills every field
			// itself, including createDt.
			mSimpleAdapter.notifyDataSetChanged();
		}
	}

	private void openOrCreateDB() {
		mDb = this.openOrCreateDatabase("Notice",
				MODE_PRIVATE, null);
		// The autoincrement id gives getNotice its newest-first order and gives single deletes
		// their key. "if not exists" keeps stored rows when the screen opens again, and recreates
		// the table after a drop.
		String sql = "create table if not exists " + mTableName + "('id' integer primary key autoincrement,"
				+ "'title' varchar(40),"
				+ "'createDt' varchar(14),"
				+ "'content' varchar(300))";
		mDb.execSQL(sql);
	}

	// 自定义适配器
	private class MsgAdapter extends SimpleAdapter {
		/**
		 * The same list object as the outer data field, so removals made there are seen here.
		 */
		private List<? extends Map<String, ?>> listData = null;
		private LayoutInflater inflater;
		public MsgAdapter(Context context,
						   List<? extends Map<String, ?>> data, int resource,
						   String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.listData = data;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// The child views are looked up once per inflated row and kept as the view's tag. A
			// recycled view gets its holder back from the tag instead of searching again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_ae0090, null);
				// 删除按钮
				holder.ibDel = (ImageView) convertView.findViewById(R.id.ibDel);
				// 标题
				holder.tvNoticeTitle = (TextView) convertView
						.findViewById(R.id.tvNoticeTitle);
				// 内容
				holder.tvNoticeContent = (TextView) convertView
						.findViewById(R.id.tvNoticeContent);
				// 创建时间
				holder.tvCreateDt = (TextView) convertView
						.findViewById(R.id.tvCreateDt);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 获取一条数据
			final Map<String, ?> map = listData.get(position);
			// 设定内容
			if(map.get("content") != null) {
				holder.tvNoticeContent.setText(map.get("content").toString());
			}

			// The title view is made visible whenever a title is set, so a recycled row whose
			// title was hidden shows it again.
			if(map.get("title") != null) {
				holder.tvNoticeTitle.setText(map.get("title").toString());
				holder.tvNoticeTitle.setVisibility(View.VISIBLE);
			} else {
				//标题为空时，隐藏标题
				holder.tvNoticeTitle.setVisibility(View.GONE);
			}


			// 创建时间
			if(map.get("createDt") != null) {
				holder.tvCreateDt.setText(map.get("createDt").toString());
			}

			// 删除按钮的点击事件
			holder.ibDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(AE0090.this).setMessage("确定删除消息吗?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// 单个删除
							if(map.get("id") != null) {
								//通知的id
								int id = Integer.parseInt(map.get("id").toString());
								//删除
								String delSql = "delete from " + mTableName + " where id=" + id;
								// The id comes from this row's map and is parsed as an integer, so
								// only that row is deleted. data.remove then uses the position
								// captured when the row was bound. When the last item goes, the
								// empty text replaces the list before the adapter redraws.
								mDb.execSQL(delSql);
								//对列表进行刷新
								data.remove(position);
								// 判断是否有消息
								if(data.size() == 0){
									mlvNotice.setVisibility(View.GONE);
									mtvNull.setVisibility(View.VISIBLE);
								}
								mSimpleAdapter.notifyDataSetChanged();
							}
						}
					}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							}).show();/// 在Builder里显示，记得要show
				}
			});
			return convertView;
		}
		private class ViewHolder {
			/** 删除按钮 */
			ImageView ibDel;
			/** 题目 */
			TextView tvNoticeTitle;
			/** 内容 */
			TextView tvNoticeContent;
			/** 创建时间 */
			TextView tvCreateDt;
		}
	}
	@Override
	protected void onDestroy() {
		// Guarded because mDb is assigned only in openOrCreateDB.
		if (mDb != null) {
			mDb.close();
		}
		super.onDestroy();
	}
}
