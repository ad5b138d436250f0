/*
 * Reads and writes rpt_info rows as RptInfo objects through one RptDBOpenHelper. Each method opens
 * the writable database on demand and runs one statement or query. Rows are identified by sch_id,
 * in_sch_id, rpt_kbn and rpt_detail rather than by _id. closeDb closes the helper, and a later
 * call reopens it through getWritableDatabase.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class RptDBUtil {
    private RptDBOpenHelper dbHelper ;

    public RptDBUtil(Context context) {
        dbHelper = new RptDBOpenHelper(context);
    }

    public void insertInfos(List<RptInfo> infoList) {
        // Each row is its own execSQL with no surrounding transaction, so a failure partway
        // through leaves the earlier rows inserted. An empty list writes nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (RptInfo info : infoList) {
            // The 17 placeholders bind in the order of the column list, which is also RptInfo's
            // field order.
            db.execSQL(
                    "insert into rpt_info(sch_id, in_sch_id, rpt_kbn, rpt_detail,"
                    + "rpt_content, file_1_path, file_2_path, file_3_path, file_4_path,"
                    + " file_5_path, file_6_path, file_7_path, file_8_path, file_9_path,"
                    + " has_video_kbn, begin_date, end_date) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[] {
                            info.getSchId(), info.getInSchId(), info.getRptKbn(), info.getRptDetail()
                            , info.getRptContent(), info.getFile1Path(), info.getFile2Path()
                            , info.getFile3Path(), info.getFile4Path(), info.getFile5Path()
                            , info.getFile6Path(), info.getFile7Path(), info.getFile8Path()
                            , info.getFile9Path(), info.getHasVideoKbn(), info.getBeginDate()
                            , info.getEndDate()
                            });
        }
    }
    
    public List<RptInfo> getInfos(RptInfo param) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<RptInfo> infoList = new ArrayList<RptInfo>();
        Cursor cursor = null;
        // With no rptKbn, only the two id columns filter, so rows of every kind are returned.
        // Otherwise rptDetail must be set as well, because rawQuery rejects null selection
        // arguments with an exception.
        if (StringUtil.isEmpty(param.getRptKbn())) {
            cursor = db.rawQuery("select sch_id, in_sch_id, rpt_kbn, rpt_detail, rpt_content, file_1_path, file_2_path, file_3_path,"
                +" file_4_path, file_5_path, file_6_path, file_7_path, file_8_path, file_9_path, has_video_kbn, begin_date, end_date"
                +" from rpt_info  where sch_id=? AND in_sch_id=?",new String[]{param.getSchId(), param.getInSchId()});
        } else {
            cursor = db.rawQuery("select sch_id, in_sch_id, rpt_kbn, rpt_detail, rpt_content, file_1_path, file_2_path, file_3_path,"
                +" file_4_path, file_5_path, file_6_path, file_7_path, file_8_path, file_9_path, has_video_kbn, begin_date, end_date"
                    +" from rpt_info  where sch_id=? AND in_sch_id=? AND rpt_kbn=? AND rpt_detail=?",
                    new String[]{param.getSchId(), param.getInSchId(), param.getRptKbn(), param.getRptDetail()});
        }
        
        while (cursor.moveToNext()) {
            // Column indexes 0 to 16 follow the select list, which is the parameter order of
            // RptInfo's full constructor.
            infoList.add(new RptInfo(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),
                    cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),
                    cursor.getString(9),cursor.getString(10),cursor.getString(11),cursor.getString(12),cursor.getString(13),
                    cursor.getString(14),cursor.getString(15),cursor.getString(16)));
        }
        cursor.close();
        
        return infoList;
    }
    public int getInfoCnt() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 查询记录件数
        Cursor cursor = db.rawQuery("select count(*) from rpt_info ", null);
        // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table
        // and cnt is 0.
        cursor.moveToFirst();
        int cnt = cursor.getInt(0);
        cursor.close();
        return cnt;
    }

    public void updataInfos(RptInfo newInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
 
        // Every row matching all four key columns is overwritten. If none match, nothing is
        // inserted and no error is raised. A null key binds NULL, which matches no row.
        db.execSQL("update rpt_info set rpt_content=?,has_video_kbn=?,file_1_path=?,file_2_path=?,file_3_path=?,file_4_path=?,file_5_path=?,"
                +"file_6_path=?,file_7_path=?,file_8_path=?,file_9_path=?, " +
                " begin_date=?, end_date=? where sch_id=? AND in_sch_id=? AND rpt_kbn=? AND rpt_detail=?",
                new Object[]{ newInfo.getRptContent(), newInfo.getHasVideoKbn(), newInfo.getFile1Path(), newInfo.getFile2Path(), newInfo.getFile3Path()
                        , newInfo.getFile4Path(), newInfo.getFile5Path(), newInfo.getFile6Path(), newInfo.getFile7Path(), newInfo.getFile8Path()
                        , newInfo.getFile9Path(), newInfo.getBeginDate(), newInfo.getEndDate() //set
                        , newInfo.getSchId(),newInfo.getInSchId(), newInfo.getRptKbn(), newInfo.getRptDetail()}); //where
    }
    
    public void closeDb() {
        dbHelper.close();
    }

    public void delete(RptInfo infoParam) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Removes every row matching the four key columns; a null key value matches nothing.
        db.delete("rpt_info", "sch_id=? AND in_sch_id=? AND rpt_kbn=? AND rpt_detail=?", new String[]{infoParam.getSchId(), infoParam.getInSchId()
                , infoParam.getRptKbn(), infoParam.getRptDetail()});
    }
}
