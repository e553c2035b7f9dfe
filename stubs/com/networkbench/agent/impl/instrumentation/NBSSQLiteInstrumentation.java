// Stand-in for the NetworkBench (Tingyun) APM agent's SQLiteDatabase wrapper: each method makes exactly the
// plain call it replaces, exceptions passed through.
package com.networkbench.agent.impl.instrumentation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class NBSSQLiteInstrumentation {

	private NBSSQLiteInstrumentation() {
	}

	/** = db.execSQL(sql) */
	public static void execSQL(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}

	/** = db.rawQuery(sql, selectionArgs) */
	public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}
}
