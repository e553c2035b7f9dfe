/*
 * Gives the app a read-write SQLite database that ships in the APK as a raw resource. openDatabase
 * deletes a file of an earlier name, copies the bundled file into place when no file exists or
 * when the stored "dbVersion" preference is not 12, and then opens it directly by path rather than
 * through the helper's own open calls. update runs a list of SQL statements in one transaction on
 * a database the caller opened. The two query methods turn every result row into a map from column
 * name to string value. query(sql) opens and closes its own connection; query(sql, db) and update
 * leave closing to the caller.
 */
package com.jalsalor.hponline.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.hq.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBService extends SQLiteOpenHelper {

    private static final String tag = DBService.class.getName();
    /**
     * Set once in the constructor and used for resource and database-path lookups in openDatabase
     * and copyBundledDatabase.
     */
    private Context context;

    // 构造函数，由父类调用
    public DBService(Context _context) {
        // Passes the file name and version 12 to the helper. onCreate and onUpgrade change no
        // schema, so the tables come from the bundled copy and version changes are tracked through
        // the dbVersion preference in openDatabase.
        super(_context, "hpdatabase2.db", null, 12);
        context = _context;

    }

    /** Writes the bundled R.raw.hpdatabase over dbFile; both streams are closed, also on failure. */
    private void copyBundledDatabase( File dbFile ) throws IOException {
        InputStream is = context.getResources().openRawResource( R.raw.hpdatabase );
        try {
            FileOutputStream fos = new FileOutputStream( dbFile.getPath() );
            try {
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop. Each pass writes only the
                // count bytes actually read, so a short last chunk is not padded to 1024.
                while( ( count = is.read( buffer ) ) >= 0 ) {
                    fos.write( buffer, 0, count );
                }
            } finally {
                fos.close();
            }
        } finally {
            is.close();
        }
    }

    public SQLiteDatabase openDatabase() {
        SQLiteDatabase database = null;

        try {
            // Both paths are resolved under Constants.CACHEDIR inside the app's database
            // directory.
            File dbFile = context.getDatabasePath( Constants.CACHEDIR + "hpdatabase2.db" );
            File dbFile0 = context.getDatabasePath( Constants.CACHEDIR + "hpdatabase.db" );
            // The file of the earlier name is removed on every call, whether or not the new file
            // exists.
            if(dbFile0.exists()){
                dbFile0.delete();
            }
            // A stored version other than 12 discards the existing file so the bundled copy
            // replaces it; 12 is recorded whenever the bundled copy is written.
            if( UskyApplication.appidPreferences.getLong( "dbVersion", 0 ) != 12 && dbFile.exists() ) {
                // On a fresh install the preference reads its default of 0, so an existing file is
                // deleted here and recopied below. A stored 12 keeps the file and its data.
                dbFile.delete();
                UskyApplication.appidPreferences.edit().putLong( "dbVersion", 12 ).commit();
            }
            //获取和建立数据目录
            if( !dbFile.exists() ) {
                File dir = dbFile.getParentFile();
                if( !dir.exists() ) {
                    dir.mkdirs();
                }
                // createNewFile makes an empty file, which the copy then overwrites through a
                // FileOutputStream.
                dbFile.createNewFile();
                copyBundledDatabase( dbFile );
                UskyApplication.appidPreferences.edit().putLong( "dbVersion", 12 ).commit();
            }
            String path = dbFile.getPath();
            // The database is opened by path, so the returned handle belongs to the caller, who
            // must close it.
            database = SQLiteDatabase.openDatabase( path, null, SQLiteDatabase.OPEN_READWRITE );

        } catch( Exception ex ) {
            // Any exception above, whether from the directories, the copy or the open, leads to
            // one retry. The retry uses the plain file name, without the CACHEDIR prefix and
            // without the version check or the preference write.
            try {
                File dbFile = context.getDatabasePath( "hpdatabase2.db" );
                //获取和建立数据目录
                if( !dbFile.exists() ) {
                    File dir = dbFile.getParentFile();
                    if( !dir.exists() ) {
                        dir.mkdirs();
                    }
                    dbFile.createNewFile();
                    copyBundledDatabase( dbFile );
                }
                String path = dbFile.getPath();
                database = SQLiteDatabase.openDatabase( path, null, SQLiteDatabase.OPEN_READWRITE );
            } catch( Exception e ) {
                // When both attempts fail, both exceptions are logged and null is returned, so
                // callers must check for null.
                HLog.e( tag, e.toString() );
                HLog.e( tag, ex.toString() );
                database = null;
            }
        }
        return database;

    }

    /**
     * sql 增，删，改
     * 
     * @param sqls
     *            要执行的 sql 列表
     * @param db
     *            数据库
     */
    public void update( List<String> sqls, SQLiteDatabase db ) {
        long time0 = System.currentTimeMillis();

        // All statements run in one transaction. setTransactionSuccessful is reached only if every
        // statement succeeds, so endTransaction in the finally block either commits them all or
        // rolls them all back. For example, if the second of three statements fails, none of them
        // persist. The exception is printed and not rethrown.
        try {
            db.beginTransaction();
            for( String sql : sqls ) {
                // For a non-null db this test is always true, so statements go through the
                // instrumentation wrapper.
                if( db instanceof SQLiteDatabase ) {
                    NBSSQLiteInstrumentation.execSQL( db, sql );
                } else {
                    db.execSQL( sql );
                }
            }
            db.setTransactionSuccessful();
        } catch( Exception e ) {
            // Rollback in case of an error
            e.printStackTrace();
        } finally {
            // If db is null, beginTransaction already threw, and calling endTransaction here would
            // throw again from the finally block.
            if( db != null )
                db.endTransaction();
        }

        // The elapsed time is logged whether or not the transaction succeeded.
        long time1 = System.currentTimeMillis();
        HLog.d( "TIME", ( ( time1 - time0 ) + "ms" ) );
    }

    /**
     * Opens a fresh connection through openDatabase, runs sql on it and closes it before
     * returning. If openDatabase returns null, the instanceof test is false and db.rawQuery
     * throws, which the catch turns into an empty list.
     */
    public List<HashMap<String, String>> query( String sql ) {
        List<HashMap<String, String>> List = new ArrayList<HashMap<String, String>>( 0 );
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = openDatabase();

            if( db instanceof SQLiteDatabase ) {
                cur = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            }else{
                cur = db.rawQuery( sql, null );
            }

            // For an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // never runs and the list stays empty.
            cur.moveToFirst();
            String[] columns = cur.getColumnNames();
            HashMap<String, String> map;
            while( !cur.isAfterLast() ) {
                map = new HashMap<String, String>();
                for( String column : columns ) {
                    // Every value is read with getString, so numeric columns come back as text. A
                    // repeated column name ends up as a single key.
                    map.put( column, cur.getString( cur.getColumnIndex( column ) ) );
                }
                List.add( map );
                cur.moveToNext();
            }
        } catch( Exception ex ) {
            // 查询失败时返回已读取的结果
        } finally {
            // The database is closed before the cursor.
            if( db != null ) {
                db.close();
            }
            if( cur != null ) {
                cur.close();
            }
        }
        return List;
    }

    /**
     * Does the same row-to-map conversion on a database supplied by the caller, which stays open;
     * only the cursor is closed here. A null db makes rawQuery throw, which yields an empty list.
     */
    public List<HashMap<String, String>> query( String sql, SQLiteDatabase db ) {
        List<HashMap<String, String>> List = new ArrayList<HashMap<String, String>>( 0 );
        // 未关闭db
        Cursor cur = null;
        try {
            if( db instanceof SQLiteDatabase ) {
                cur = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            }else{
                cur = db.rawQuery( sql, null );
            }
            cur.moveToFirst();
            String columns[] = cur.getColumnNames();
            HashMap<String, String> map;
            while( !cur.isAfterLast() ) {
                map = new HashMap<String, String>();
                for( String column : columns ) {
                    map.put( column, cur.getString( cur.getColumnIndex( column ) ) );
                }
                List.add( map );
                cur.moveToNext();
            }
        } catch( Exception ex ) {
            // 查询失败时返回已读取的结果
        } finally {

            if( cur != null ) {
                cur.close();
            }
        }
        return List;
    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        try {
            context.getDatabasePath( "hpdatabase2.db" );

        } catch( Exception e ) {
            HLog.e( tag, e.toString() );
        }
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {

    }

}
