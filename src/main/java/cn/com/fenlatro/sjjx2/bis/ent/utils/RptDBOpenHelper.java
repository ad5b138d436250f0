/*
 * Opens the local SQLite file rpt.db at schema version 1 and creates its single table rpt_info on
 * first open. The table has an autoincrement _id plus text columns for two ids, a kind code, a
 * detail code, content, nine file paths, a video flag and begin and end dates.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RptDBOpenHelper extends SQLiteOpenHelper {
    
   // 数据库名
    private static final String SQL_NAME = "rpt.db";    
   // 数据库版本号
    private static final int RPT_VERSION = 1;
    
    public RptDBOpenHelper(Context context) {
        super(context, SQL_NAME, null, RPT_VERSION);
    }
    /**
     * Runs only when rpt.db does not exist yet. RptDBUtil never reads _id and matches rows by the
     * four leading columns instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {  
        // 新建数据表
        db.execSQL("create table rpt_info(_id integer PRIMARY KEY AUTOINCREMENT, sch_id varchar(30), in_sch_id varchar(30), rpt_kbn varchar(3), rpt_detail varchar(30),"
                +  "rpt_content varchar(2000), file_1_path varchar(300), file_2_path varchar(300), file_3_path varchar(300), file_4_path varchar(300),"
                +  " file_5_path varchar(300), file_6_path varchar(300), file_7_path varchar(300), file_8_path varchar(300), file_9_path varchar(300),"
                +  " has_video_kbn varchar(3), begin_date varchar(20), end_date varchar(20) )");
    }

    
    /**
     * Empty at version 1, so raising RPT_VERSION without code here leaves an existing table
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
