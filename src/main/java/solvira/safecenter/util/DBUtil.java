/*
 * A process-wide SQLite helper on the current Application. onCreate makes the five tables when the
 * file is new, exec runs a write, isExist tells whether a query returns any row, and queryAll
 * folds the three finding tables into one DbBean per package. The screens read through queryAll
 * and isExist, and SuggestUtil writes VIRUS_LIST Status through exec.
 */
package solvira.safecenter.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import solvira.safecenter.AppEntry;
import solvira.safecenter.data.DbAd;
import solvira.safecenter.data.DbBean;
import solvira.safecenter.data.DbVersion;
import solvira.safecenter.data.ViruData;

/**
 * The scan's stored findings (VIRUS_LIST, AD_LIST, VERSION_LIST, one row a finding, keyed by PackName)
 * and the lists they are checked against (INGORED_LIST, BLACK_LIST).
 */
public class DBUtil extends SQLiteOpenHelper
{
    private static DBUtil sInstance;
    private Context       mApp;

    private DBUtil(Context app)
    {
        super(app, "safecenter.db", null, 1);
        mApp = app;
    }

    public static synchronized DBUtil getIntance()
    {
        // Rebuilt whenever the current Application object changes, as with each Robolectric test,
        // so the helper never keeps the Context of an earlier app instance.
        if (sInstance == null || sInstance.mApp != AppEntry.getAppEntry())
        {
            sInstance = new DBUtil(AppEntry.getAppEntry());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs only when the database file is first created; no table has a key or unique
        // constraint, so duplicate rows can be stored and each row counts as its own finding.
        db.execSQL("create table INGORED_LIST (PackName text, Cermd5 text)");
        db.execSQL("create table BLACK_LIST (PackName text, Cermd5 text)");
        db.execSQL("create table VIRUS_LIST (PackName text, Cermd5 text, Status integer default 0)");
        db.execSQL("create table AD_LIST (PackName text, Cermd5 text)");
        db.execSQL("create table VERSION_LIST (PackName text, Cermd5 text,"
                + " Check1 integer, Check2 integer, Check3 integer)");
    }

    /**
     * With version 1 and no steps here, raising the version passed to super would leave the
     * existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public void exec(String sql, Object[] args)
    {
        // args bind to the ? marks in order.
        getWritableDatabase().execSQL(sql, args);
    }

    public boolean isExist(String sql, String[] args)
    {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        // moveToFirst is true only when the query returns at least one row; the cursor is closed
        // before the result is returned.
        boolean exist = cursor.moveToFirst();
        cursor.close();
        return exist;
    }

    /**
     * Returns the package's bean, creating it with this row's Cermd5 the first time the package is
     * seen; later rows for that package, even from other tables, reuse it. So getCertmd5 comes
     * from the first row read: VIRUS_LIST first, then AD_LIST, then VERSION_LIST. Example: rows
     * (p, a1) in VIRUS_LIST and (p, b1) in AD_LIST give one bean with a1, one virus and one ad.
     */
    private static DbBean bean(LinkedHashMap<String, DbBean> beans, Cursor cursor)
    {
        DbBean bean = beans.get(cursor.getString(0));
        if (bean == null)
        {
            bean = new DbBean(cursor.getString(0), cursor.getString(1));
            beans.put(bean.getPkg(), bean);
        }
        return bean;
    }

    public ArrayList<DbBean> queryAll()
    {
        // LinkedHashMap keeps first-seen order, so virus packages come first, then packages new in
        // AD_LIST, then packages new in VERSION_LIST.
        LinkedHashMap<String, DbBean> beans = new LinkedHashMap<String, DbBean>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select PackName, Cermd5, Status from VIRUS_LIST", null);
        while (cursor.moveToNext())
        {
            bean(beans, cursor).addVirus(new ViruData(cursor.getInt(2)));
        }
        cursor.close();
        cursor = db.rawQuery("select PackName, Cermd5 from AD_LIST", null);
        while (cursor.moveToNext())
        {
            bean(beans, cursor).addAd(new DbAd());
        }
        cursor.close();
        cursor = db.rawQuery("select PackName, Cermd5, Check1, Check2, Check3 from VERSION_LIST", null);
        while (cursor.moveToNext())
        {
            // Each DbVersion keeps its own row's Cermd5, which can differ from the bean's.
            bean(beans, cursor).addVersion(new DbVersion(cursor.getInt(2), cursor.getInt(3),
                    cursor.getInt(4), cursor.getString(1)));
        }
        cursor.close();
        // Returns a new list on each call; changing it does not touch the database.
        return new ArrayList<DbBean>(beans.values());
    }
}
