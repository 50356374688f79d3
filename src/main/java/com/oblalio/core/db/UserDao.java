/*
 * Singleton store of saved account and password pairs in the user table. Each method opens the
 * shared database through DbManager and closes it before returning, so DbManager must be
 * initialized first, which the private constructor does on the first getInstance call. A sentinel
 * row whose account is "cur" is inserted at construction; both list queries filter it out, along
 * with rows whose account is empty. Timestamps from TimeUtil.unixTime set the recent-first order
 * of findAllByTimeOrder.
 */
package com.oblalio.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * UserDao：与数据库交互
 */
public class UserDao {

    /**
     * cur标记所有表中的当前保存账号
     */
    public static final String CUR_ACCOUNT = "cur";
    /**
     * 单例模式
     */
    private static UserDao sInstance;

    private UserDao(Context context) {
        DbHelper dbHelper = new DbHelper(context);
        DbManager.initializeInstance(dbHelper);
        // add does not look for existing rows, so without this check every process start would
        // insert another "cur" row.
        if (!findUserAccount(CUR_ACCOUNT)) {
            add(CUR_ACCOUNT, "");
        }
    }


    /**
     * Lazily created; later calls ignore their context argument and return the instance built with
     * the first caller's context.
     */
    public static UserDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserDao(context);
        }
        return sInstance;
    }

    /**
     * 添加账号和密码
     */
    public boolean add(String userAccount, String password) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_account", userAccount);
        contentValues.put("password", password);
        contentValues.put("time", TimeUtil.unixTime());
        // insert returns -1 on failure. Because the columns are NOT NULL, a null account or
        // password fails. The table has no unique constraint, so adding an existing account
        // creates a second row.
        long count = db.insert("user", null, contentValues);
        contentValues.clear();
        DbManager.getInstance().closeDatabase();
        return count != -1;
    }

    /**
     * 删除：根据账号删除
     */
    public boolean delete(String userAccount) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        // Removes every row with this account, including duplicates; returns true if at least one
        // row was deleted.
        int rows = db.delete("user", "user_account=?", new String[]{userAccount});
        DbManager.getInstance().closeDatabase();
        return rows != 0;
    }

    /**
     * 更新账号的时间
     */
    public boolean updateTime(String userAccount) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", TimeUtil.unixTime());
        // Updates every matching row; returns false when no row has this account, for example one
        // that was never added.
        int rows = db.update("user", contentValues, "user_account=?", new String[]{userAccount});
        contentValues.clear();
        DbManager.getInstance().closeDatabase();
        return rows != 0;
    }

    /**
     * 更新密码和时间
     */
    public boolean update(String userAccount, String password) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("password", password);
        contentValues.put("time", TimeUtil.unixTime());
        // Also refreshes time, which moves the account to the front of findAllByTimeOrder.
        int rows = db.update("user", contentValues, "user_account=?", new String[]{userAccount});
        contentValues.clear();
        DbManager.getInstance().closeDatabase();
        return rows != 0;
    }

    /**
     * 查询账号
     */
    public boolean findUserAccount(String userAccount) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        Cursor cursor = db.query("user", new String[]{"password"}, "user_account=?", new String[]{userAccount}, null, null, null);
        // The loop body runs at most once; a first matching row means the account exists.
        while (cursor.moveToNext()) {
            cursor.close();
            DbManager.getInstance().closeDatabase();
            return true;
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return false;
    }

    /**
     * 根据用户名查密码
     */
    public String findPassword(String userAccount) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        Cursor cursor = db.query("user", new String[]{"password"}, "user_account=?", new String[]{userAccount}, null, null, null);
        String password = "";
        // Only the first matching row is read. If no row matches, the result is "", so a missing
        // account looks the same as an empty password, such as the one stored for the "cur" row.
        while (cursor.moveToNext()) {
            password = cursor.getString(0);
            break;
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return password;
    }

    /**
     * 查询所有账号（除了cur标记以外的账号）
     */
    public List<UserInfo> findAll() {
        List<UserInfo> userAccounts = new ArrayList<>();
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        Cursor cursor = db.query("user", new String[]{"user_account", "password"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Skips the sentinel and rows with an empty account. No ORDER BY is given, so the list
            // comes back in whatever order SQLite returns.
            if (!cursor.getString(0).equals(CUR_ACCOUNT) && !cursor.getString(0).equals("")) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(cursor.getString(0));
                userInfo.setPassword(cursor.getString(1));
                userAccounts.add(userInfo);
            }
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();

        return userAccounts;
    }

    /**
     * 按时间倒序查询所有账号（除了cur标记以外的账号）
     */
    public List<UserInfo> findAllByTimeOrder() {
        List<UserInfo> userAccounts = new ArrayList<>();
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        // Sorted newest first: with A at time 100 and B at time 200 the result is [B, A], and
        // calling updateTime on A makes it [A, B].
        Cursor cursor = db.query("user", new String[]{"user_account", "password"}, null, null, null, null, "time desc");
        while (cursor.moveToNext()) {
            if (!cursor.getString(0).equals(CUR_ACCOUNT) && !cursor.getString(0).equals("")) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(cursor.getString(0));
                userInfo.setPassword(cursor.getString(1));
                userAccounts.add(userInfo);
            }
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return userAccounts;
    }
}
