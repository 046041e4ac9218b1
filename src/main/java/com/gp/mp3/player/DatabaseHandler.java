/*
 * A SQLite helper stores playlists in two tables: TblPlaylistName holds an id and a name, and
 * TblPlaylist holds one row per song, whose list_id matches a playlist's id. No constraint links
 * the tables, so deleting a name leaves its songs until DeleteAllListItem runs with the same list
 * id. Each method opens the writable database itself, and only the two add methods close it.
 */
package com.gp.mp3.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	
	/**
	 * onUpgrade is empty, so raising this number leaves the existing tables unchanged.
	 */
	public static final int DATABASE_VERSION = 1;
	 
    public static final String DATABASE_NAME = "DBplaylist";
 
    public static final String TABLE_PLAYLIST_NAME = "TblPlaylistName";
    public static final String TABLE_PLAYLIST = "TblPlaylist";
 
    /**
     * KEY_ID below has the same value; each names the id column of its own table.
     */
    public static final String KEY_PID = "id";
    public static final String KEY_PLAYLISTNAME = "list_name";
 
    public static final String KEY_ID = "id";
    public static final String KEY_SONGNAME = "song_name";
    public static final String KEY_LISTID = "list_id";
    
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
 
    @Override
	public void onCreate(SQLiteDatabase db) {
		
    	String CREATE_PLAYLIST_TABLE = "CREATE TABLE " + TABLE_PLAYLIST_NAME + "("
                 + KEY_PID + " INTEGER PRIMARY KEY," + KEY_PLAYLISTNAME + " TEXT)";
         db.execSQL(CREATE_PLAYLIST_TABLE);
         
         String CREATE_ITEM_TABLE = "CREATE TABLE " + TABLE_PLAYLIST + "("
                 + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SONGNAME + " TEXT,"
                 + KEY_LISTID + " INTEGER)";
                  
         db.execSQL(CREATE_ITEM_TABLE);
         
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
	}
	
	/**
	 * The id is not written, so SQLite assigns the next one. insert's returned row id, and its -1
	 * on failure, are discarded.
	 */
	public void AddPlayListName(PlayListName playlistname) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_PLAYLISTNAME, playlistname.getLISTNAME());
        db.insert(TABLE_PLAYLIST_NAME, null, values);
        db.close(); 
    }
	
	public void AddPlayList(PlayListItem playlistitem) {
		
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_SONGNAME, playlistitem.getSONGNAME());
        values.put(KEY_LISTID, playlistitem.getPLAYLISTID());
        db.insert(TABLE_PLAYLIST, null, values);
        db.close(); 
    }
    
    // Renaming a single playlist
    public void UpdatePlaylist(PlayListName playlistname) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        // Only the name changes; getID() selects the row.
        values.put(KEY_PLAYLISTNAME, playlistname.getLISTNAME());
 
        // updating row
        db.update(TABLE_PLAYLIST_NAME, values, KEY_PID + " = ?",
                new String[] { String.valueOf(playlistname.getID()) });
    }
    
    // Deleting a single playlist name
    public void DeletePlayListName(PlayListName playlistname) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the name row only; its songs in TblPlaylist remain.
        db.delete(TABLE_PLAYLIST_NAME, KEY_PID + " = ?",
                new String[] { String.valueOf(playlistname.getID()) });
       
    }
    public void DeleteAllListItem(PlayListItem playlistitem) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every song whose list_id equals the item's playlist id. The item's own id and
        // song name are ignored.
        db.delete(TABLE_PLAYLIST, KEY_LISTID + " = ?",
                new String[] { String.valueOf(playlistitem.getPLAYLISTID()) });     
    }
    public void DeletePlayListItem(PlayListItem playlistitem) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes one song row by its id and leaves the rest of the playlist in place.
        db.delete(TABLE_PLAYLIST, KEY_ID + " = ?",
                new String[] { String.valueOf(playlistitem.getID()) });
       
    }
    public List<PlayListName> getAllPlaylist() {
        // SELECT * returns columns in creation order, so index 0 is id and index 1 is list_name.
        List<PlayListName> playlist = new ArrayList<PlayListName>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_PLAYLIST_NAME;
    
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        
        if (cursor.moveToFirst()) {
            // An empty table skips the loop and returns an empty list.
            do {
            	PlayListName playlistname = new PlayListName();
            	playlistname.setID(Integer.parseInt(cursor.getString(0)));
            	playlistname.setLISTNAME(cursor.getString(1));
                // Adding playlist to list
            	playlist.add(playlistname);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return playlist;
    }
    
    public List<PlayListItem> getParticularList(int listid)
    {
    	// listid is an int concatenated into the SQL, so 3 gives "SELECT * FROM TblPlaylist WHERE
    	// list_id =3". Columns come back as 0 id, 1 song_name, 2 list_id.
    	List<PlayListItem> playlist = new ArrayList<PlayListItem>();
        // Select the items of the given playlist
        String selectQuery = "SELECT * FROM " + TABLE_PLAYLIST +" WHERE list_id"+" =" +listid; 
        
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        
        if (cursor.moveToFirst()) {
            do {
            	PlayListItem playlistitem = new PlayListItem();
            	// Numeric columns are read as strings and parsed back to int.
            	playlistitem.setID(Integer.parseInt(cursor.getString(0)));
            	playlistitem.setSONGNAME(cursor.getString(1));
            	playlistitem.setPLAYLISTID(Integer.parseInt(cursor.getString(2)));
                // Adding item to list
            	playlist.add(playlistitem);
            } while (cursor.moveToNext());
        }
    
        cursor.close();
        return playlist;
    }
    
}
