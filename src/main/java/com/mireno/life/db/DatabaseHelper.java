/*
 * Opens the "seller.db" SQLite database at version 1 and hands out a cached OrmLite DAO for
 * PurchaseHotProductBean, which DBInstance uses for all its queries. The DAO is created on first
 * request and dropped on close, so a helper opened again later builds a fresh one.
 */
package com.mireno.life.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mireno.life.bean.PurchaseHotProductBean;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    private static final String DATABASE_NAME = "seller.db";

    // 设置版本
    private static final int DATABASE_VERSION = 1;

    /**
     * Null until the first getPurchaseHotProductDao call, and null again after close.
     */
    private Dao<PurchaseHotProductBean, Integer> purchaseDao = null;

    private Context context;

    public DatabaseHelper(Context _context)
    {
        super(_context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = _context;
    }

    public final Dao<PurchaseHotProductBean, Integer> getPurchaseHotProductDao()
        throws SQLException
    {
        if (purchaseDao == null)
        {
            purchaseDao = getDao(PurchaseHotProductBean.class);
        }
        return purchaseDao;
    }

    @Override
    public void close()
    {
        super.close();
        // Cleared after the superclass closes, so the next getPurchaseHotProductDao call asks
        // getDao again.
        purchaseDao = null;
    }

    /**
     * 创建表
     */
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase,
                         ConnectionSource connectionSource)
    {
        try
        {
            TableUtils.createTable(connectionSource, PurchaseHotProductBean.class);
        }
        catch (Exception e)
        {
            Log.e(DatabaseHelper.class.getName(), "创建数据库失败", e);
            e.printStackTrace();
        }
    }

    /**
     * Runs no steps, so raising DATABASE_VERSION changes no existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase,
                          ConnectionSource connectionSource, int oldVersion, int newVersion)
    {

    }
}
