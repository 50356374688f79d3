/*
 * Creates and opens the SQLite database that stores saved accounts (user table) and analytics
 * events (AnalysisEvent table). The constructor chooses the database file through
 * getMyDatabaseName, which reuses the path remembered in preferences, so an install keeps opening
 * the same file across launches. The class is package-private; UserDao builds it and hands it to
 * DbManager.
 */
package com.oblalio.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;

import java.io.File;

/**
 * DbHelper：数据库表创建
 *
 */
class DbHelper extends SQLiteOpenHelper {

    /**
     * jh 在SDCard 上的数据库存放目录
     */
    public static final String JUNHAI_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".oblalio" + File.separator + SdkInfo.getInstance().getPackageName();
    /**
     * jh 在SDCard 上的data 数据库存放位置
     */
    public static final String DB_SDCARD_PATH = JUNHAI_PATH + File.separator + DbHelper.DB_NAME;
    /**
     * 数据库名
     */
    public static final String DB_NAME = "zw_user.db";
    /**
     * user数据库表名
     */
    public static final String TABLE_NAME_USER = "user";
    /**
     * 埋点数据库表名
     */
    public static final String TABLE_NAME_ANALYSIS_EVENT = "AnalysisEvent";
    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 2;

    /**
     * 新建的数据库在应用内部存储下
     */
    DbHelper(Context context) {
        // DB_VERSION is 2, so an existing file at version 1 goes through onUpgrade rather than
        // onCreate.
        super(context, getMyDatabaseName(context), null, DB_VERSION);
    }

    /**
     * Closes any database this helper has open when the object is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * The stored path is accepted only if it equals DB_NAME or DB_SDCARD_PATH. Any other value,
     * including a missing one, is replaced by DB_NAME and written back. For example, a stored
     * SD-card path is returned unchanged, so that file stays in use, while an unknown string is
     * switched to internal storage.
     */
    private static String getMyDatabaseName(Context mContext) {
        //优先使用sp中保存的数据库地址
        String dbPath = PreferenceUtil.getString(mContext, "oblalio_core_db_path");
        // The null check covers a first launch, when nothing has been saved under the key yet.
        if (dbPath != null && (dbPath.equals(DB_NAME) || dbPath.equals(DB_SDCARD_PATH))) {
            return dbPath;
        }

        //账号和密码放到应用内部存储下，SD卡上其他应用也能读写
        PreferenceUtil.putString(mContext, "oblalio_core_db_path", DB_NAME);
        return DB_NAME;
    }

    /**
     * 数据库创建
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("DbHelper  onCreate");
        // The time column holds Unix seconds from UserDao, which orders by it to list recently
        // used accounts first.
        db.execSQL("create table if not exists " + TABLE_NAME_USER
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,user_account varchar(32) not null , password varchar(32) not null,time int not null);");
        // onCreate runs only for a brand-new file; the "if not exists" clauses make the statements
        // harmless if a table is already present.
        db.execSQL("create table if not exists " + TABLE_NAME_ANALYSIS_EVENT
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,createTime int not null , event varchar(64) not null, userName varchar(64) not null , isUploader bit(1) not null);");
    }

    /**
     * 数据库升级
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated here, so an upgraded file keeps its existing tables and rows exactly
        // as they were.
        LogUtil.d("DbHelper  onUpgrade");
    }
}
