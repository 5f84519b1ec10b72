/*
 * Stores and reads PurchaseHotProductBean rows in the local database through OrmLite. Every method
 * borrows the shared DatabaseHelper from OpenHelperManager and releases it in a finally block, so
 * each get is balanced by one release even when a query throws. SQL errors are logged under the
 * "appdev" tag and not rethrown, so callers get a default result instead of an exception.
 * saveProduct is the upsert entry point: it looks a row up by productid, then picks the update or
 * the insert helper.
 */
package com.mireno.life.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mireno.life.bean.PurchaseHotProductBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBInstance
{
    private Context context;

    public DBInstance(Context c)
    {
        // Keeps the application context, so this object never holds on to an activity passed in as
        // c.
        context = c.getApplicationContext();
    }

    /**
     * Returns the bean's productid whether or not the update succeeded; the DAO's update finds the
     * row by the bean's id field, not by productid.
     */
    public final String updateProduct(PurchaseHotProductBean _user)
    {
        DatabaseHelper helper = null;
        String backUserId = _user.getProductid();
        try
        {
            helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<PurchaseHotProductBean, Integer> userDao = helper
                .getPurchaseHotProductDao();
            userDao.update(_user);
        }
        catch (SQLException e)
        {
            // Appending "" turns a null exception message into the text "null" before logging.
            Log.e("appdev",e.getMessage()+"");
        }
        finally
        {
            OpenHelperManager.releaseHelper();
        }
        return backUserId;
    }

    public final List<PurchaseHotProductBean> findAll()
    {
        List<PurchaseHotProductBean> purchaseHotProductBeen = new ArrayList<PurchaseHotProductBean>();
        DatabaseHelper helper = null;
        try
        {
            helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<PurchaseHotProductBean, Integer> userDao = helper
                .getPurchaseHotProductDao();
            QueryBuilder<PurchaseHotProductBean, Integer> queryBuilder = userDao.queryBuilder();
            // On a SQL error the empty list created above is returned rather than null.
            purchaseHotProductBeen = queryBuilder.query();
        }
        catch (SQLException e)
        {
            Log.e("appdev",e.getMessage()+"");
        }
        finally
        {
            OpenHelperManager.releaseHelper();
        }
        return purchaseHotProductBeen;
    }

    public final String deleteProduct(PurchaseHotProductBean _user)
    {
        DatabaseHelper helper = null;
        // Stays "" if getting the helper or DAO throws, because the productid is read only after
        // both succeed.
        String backUserId = "";
        try
        {
            helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<PurchaseHotProductBean, Integer> userDao = helper
                .getPurchaseHotProductDao();
            DeleteBuilder<PurchaseHotProductBean, Integer> deleteBuilder = userDao.deleteBuilder();
            backUserId = _user.getProductid();
            // Deletes every row whose productid column equals the bean's, so all duplicates of
            // that productid are removed together.
            deleteBuilder.where().eq("productid", backUserId);
            deleteBuilder.delete();
        }
        catch (SQLException e)
        {
            Log.e("appdev",e.getMessage()+"");
        }
        finally
        {
            OpenHelperManager.releaseHelper();
        }
        return backUserId;
    }

    private int insertProduct(PurchaseHotProductBean _user)
    {
        // Stays -1 on a SQL error; otherwise holds the row count that create reports.
        int num = -1;
        DatabaseHelper helper = null;
        try
        {
            helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<PurchaseHotProductBean, Integer> userDao = helper
                .getPurchaseHotProductDao();
            num = userDao.create(_user);
        }
        catch (SQLException e)
        {
            Log.e("appdev",e.getMessage()+"");
        }
        finally
        {
            OpenHelperManager.releaseHelper();
        }
        return num;
    }

    private PurchaseHotProductBean findByProductId(String _userId) {
        DatabaseHelper helper = null;
        PurchaseHotProductBean _user = null;
        try {
            helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<PurchaseHotProductBean, Integer> userDao = helper
                .getPurchaseHotProductDao();

            QueryBuilder<PurchaseHotProductBean, Integer> queryBuilder = userDao
                .queryBuilder();
            queryBuilder.where().eq("productid", _userId);

            // Yields null when no row matches; a SQL error also leaves null, which saveProduct
            // treats the same as not found.
            _user = queryBuilder.queryForFirst();

        }
        catch (SQLException e)
        {
            Log.e("appdev",e.getMessage()+"");
        }
        finally
        {
            OpenHelperManager.releaseHelper();
        }
        return _user;
    }

    public final void saveProduct(PurchaseHotProductBean _user)
    {
        // Example: a bean with productid "p1" and a stored "p1" row goes to updateProduct; with no
        // stored row, or if the lookup failed, it is inserted instead.
        PurchaseHotProductBean _findUser = findByProductId(_user.getProductid());

        if (_findUser != null)
        {
            updateProduct(_user);
        }
        else
        {
            insertProduct(_user);
        }

    }

}
