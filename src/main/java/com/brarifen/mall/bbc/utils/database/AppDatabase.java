/*
 * Gives the app its local SQLite store. The constructor places a prepopulated database file from
 * the raw resources in the app's database folder. After that, each query or update method opens
 * that file by path, runs one statement and closes it again. Region rows are read by grade, by id
 * or by parent id, and cache rows are read and rewritten by cache name. Search history rows are
 * inserted, checked, retimed, listed and deleted by kind. The context sits in a static field that
 * buildDbPath reads, so the constructor has to set it before it builds the path, and each method
 * turns a failure into null, false or a silent return.
 */
package com.brarifen.mall.bbc.utils.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.model.SearchHistory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AppDatabase
{
	/**
	 * Shared by every instance, and each new AppDatabase overwrites it with the context it was
	 * given.
	 */
	private static Context context;
	/**
	 * Absolute path of the database file; every method checks it before it opens a connection.
	 */
	private String dbPath;

	public AppDatabase( Context context )
	{
		// Must come before buildDbPath, because that method reads this static field and not the
		// constructor's parameter.
		AppDatabase.context = context;
		dbPath = buildDbPath();
		// The resource is copied only when no file exists at dbPath, so an existing database file
		// is kept as it is even if the bundled resource differs.
		copyDatabaseFromRaw( context );
	}

	// Copies the bundled database out of the raw resources when it is not there yet
	private void copyDatabaseFromRaw( Context context )
	{
		if( context != null )
		{
			// Cuts the path at its last slash, so a path ending in databases/b2b2c.db gives the
			// databases folder.
			String dirPath = dbPath.substring( 0, dbPath.lastIndexOf( "/" ) );
			File dirFile = new File( dirPath );

			if( !dirFile.exists() )
			{
				// mkdir creates only this last folder level, and its result is not checked.
				dirFile.mkdir();
			}

			File dbFile = new File( dbPath );

			if( !dbFile.exists() )
			{
				InputStream in = context.getResources().openRawResource( R.raw.b2b2c );

				try
				{
					// Passing false opens the file for overwriting instead of appending.
					FileOutputStream out = new FileOutputStream( dbPath, false );
					byte buffer[] = new byte[400000];

					try
					{
						while( true )
						{
							// read returns at most the buffer's length and -1 at the end of the
							// stream; any count that is not positive ends the loop.
							int count = in.read( buffer );

							if( count > 0 )
							{
								out.write( buffer, 0, count );
							}
							else
							{
								break;
							}
						}

						// Flushing and closing happen only after the whole resource is written. An
						// IOException is printed and construction still completes.
						out.flush();
						out.close();
						in.close();
					}
					catch( IOException e )
					{
						e.printStackTrace();
					}
				}
				catch( FileNotFoundException e )
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The file b2b2c.db in the databases folder of the static context.
	 */
	private static String buildDbPath()
	{
		return context.getDatabasePath( "b2b2c.db" ).getPath();
	}

	public Cursor queryRegionsGradeOne()
	{
		if( dbPath == null )
		{
			return null;
		}

		// Each call opens its own connection, and openOrCreateDatabase makes an empty database if
		// no file exists at the path.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( dbPath, null );

		if( !db.isOpen() )
		{
			return null;
		}

		Cursor regions = null;

		try
		{
			// region_grade is compared with the text '1'; on any error the message is logged and
			// null is returned.
			Cursor result = db.rawQuery( "select * from sdb_ectools_regions where region_grade=" + "'1' ", null );
			// fills the cursor before the database is closed
			result.getCount();
			db.close();
			regions = result;
		}
		catch( Exception e )
		{
			Log.e( "tag:", e.getMessage() );
		}

		return regions;
	}

	public Cursor queryRegionById( int id )
	{
		if( dbPath == null )
		{
			return null;
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( dbPath, null );

		if( !db.isOpen() )
		{
			return null;
		}

		Cursor regions = null;

		try
		{
			// The id is written into the SQL text, and the cursor columns come in the listed
			// order, region_id at index 0 through region_grade at index 4.
			Cursor result = db.rawQuery( "select region_id,local_name," + "p_region_id,region_path,region_grade " + "from sdb_ectools_regions where region_id=" + id, null );
			result.getCount();
			db.close();
			regions = result;
		}
		catch( Exception e )
		{
			Log.e( "tag:", e.getMessage() );
		}

		return regions;
	}

	public void updateCache( String cacheKey, String cacheValue, String cacheName )
	{
		if( dbPath == null )
		{
			return;
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( dbPath, null );

		if( !db.isOpen() )
		{
			return;
		}

		try
		{
			// Rewrites key and value and sets last_time to an empty string for every row with this
			// cache_name; if no row matches, nothing changes.
			String sql = "UPDATE sdb_cache SET cache_key=?";
			sql += " ,cache_value=?";
			sql += " ,last_time=''";
			sql += " where cache_name=?";
			db.execSQL( sql, new Object[]{ cacheKey, cacheValue, cacheName } );
			db.close();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	public boolean insertSearchHistory( SearchHistory history )
	{
		if( dbPath == null )
		{
			return false;
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( dbPath, null );

		if( !db.isOpen() )
		{
			return false;
		}

		try
		{
			String sql = "insert into sdb_search_history (";
			sql += "history_name";
			sql += ",count";
			sql += ",kind";
			sql += ",last_time";
			sql += ") values (";
			sql += "?";
			// count and kind are written into the SQL text, so a null Integer becomes the word
			// null and is stored as SQL NULL. Name and time are bound as parameters.
			sql += ("," + history.getCount());
			sql += ("," + history.getKind());
			sql += ", ?";
			sql += ")";
			db.execSQL( sql, new Object[]{ history.getName(), history.getLastTime() } );
			db.close();
			return true;
		}
		catch( Exception e )
		{}

		// Reached only when building or running the insert threw, and the exception is discarded.
		return false;
	}

	public Cursor querySearchHistoryByKind( Integer kind )
	{
		if( dbPath == null )
		{
			return null;
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( dbPath, null );

		if( !db.isOpen() )
		{
			return null;
		}

		Cursor items = null;

		try
		{
			String sql = "select ";
			sql += "history_id";
			sql += ",history_name";
			sql += ",count";
			sql += ",kind";
			sql += ",last_time";
			sql += " from sdb_search_history";
			sql += " where kind=" + kind;
			// Sorts ascending by last_time and breaks ties by lower count; an exception leaves
			// items null.
			sql += " order by last_time,count";
			Cursor result = db.rawQuery( sql, null );
			result.getCount();
			db.close();
			items = result;
		}
		catch( Exception e )
		{}

		return items;
	}

	public void deleteSearchHistoryByKind( Integer kind )
	{
		if( dbPath == null )
		{
			return;
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( dbPath, null );

		if( !db.isOpen() )
		{
			return;
		}

		try
		{
			// Removes every row of this kind and ignores errors; a null kind produces kind=null,
			// which matches no row in SQL.
			db.execSQL( "DELETE FROM sdb_search_history where kind=" + kind );
			db.close();
		}
		catch( Exception e )
		{}
	}

	public boolean hasSearchHistory( String historyName, int kind )
	{
		if( dbPath == null )
		{
			return false;
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( dbPath, null );

		if( !db.isOpen() )
		{
			return false;
		}

		try
		{
			// Counts rows with this exact name and kind. For example, two matching rows give 2 and
			// the method returns true, and none give 0 and false.
			String sql = "select count(*) as count from sdb_search_history where history_name=?";
			sql += " and kind=";
			sql += kind;
			Cursor result = db.rawQuery( sql, new String[]{ historyName } );
			result.moveToFirst();
			int count = result.getInt( 0 );
			result.close();

			if( count == 0 )
			{
				db.close();
				return false;
			}
			else
			{
				db.close();
				return true;
			}
		}
		catch( Exception e )
		{
			// A failure is printed and reported as false, the same result as no match.
			System.out.print( e.getMessage() );
			return false;
		}
	}

	public boolean updateSearchHistoryTime( String historyTime, String historyName, Integer kind )
	{
		if( dbPath == null )
		{
			return false;
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( dbPath, null );

		if( !db.isOpen() )
		{
			return false;
		}

		try
		{
			String sql = "UPDATE  sdb_search_history SET last_time=?";

			sql += "  where history_name=? and kind=";
			sql += kind;
			// Returns true once the statement runs, whether or not a row matched, because execSQL
			// reports no row count.
			db.execSQL( sql, new Object[]{ historyTime, historyName } );
			db.close();
			return true;
		}
		catch( Exception e )
		{}

		return false;
	}

	public Cursor queryCacheByName( String name )
	{
		if( dbPath == null )
		{
			return null;
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( dbPath, null );

		if( !db.isOpen() )
		{
			return null;
		}

		Cursor items = null;

		try
		{
			String sql = "select ";
			sql += "cache_id";
			sql += ",cache_name";
			sql += ",cache_key";
			sql += ",cache_value";
			sql += " from  sdb_cache";
			sql += " where cache_name=?";
			// The columns come back as cache_id, cache_name, cache_key and cache_value at indexes
			// 0 to 3.
			Cursor result = db.rawQuery( sql, new String[]{ name } );
			result.getCount();
			db.close();
			items = result;
		}
		catch( Exception e )
		{
			Log.e( "tag:", e.getMessage() );
		}

		return items;
	}

	public Cursor queryChildRegions( String regionId )
	{
		if( dbPath == null )
		{
			return null;
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( dbPath, null );

		if( !db.isOpen() )
		{
			return null;
		}

		Cursor items = null;

		try
		{
			// Runs the same query as queryRegionsByParentId: every column of each region whose
			// parent is regionId.
			String sql = "select * from sdb_ectools_regions where p_region_id=?";
			Cursor result = db.rawQuery( sql, new String[]{ regionId } );
			result.getCount();
			db.close();
			items = result;
		}
		catch( Exception e )
		{
			Log.e( "tag:", e.getMessage() );
		}

		return items;
	}

	public Cursor queryRegionsByParentId( String parentId )
	{
		if( dbPath == null )
		{
			return null;
		}

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( dbPath, null );

		if( !db.isOpen() )
		{
			return null;
		}

		Cursor regions = null;

		try
		{
			Cursor result = db.rawQuery( "select * from sdb_ectools_regions where p_region_id=?", new String[]{ parentId } );
			result.getCount();
			db.close();
			regions = result;
		}
		catch( Exception e )
		{
			Log.e( "tag:", e.getMessage() );
		}

		return regions;
	}

}
