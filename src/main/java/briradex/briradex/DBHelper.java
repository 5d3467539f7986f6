/*
 * Stores user id, password and email rows in the single SQLite table USERINFO, each stamped with
 * its insertion time as text. insert and delete open the writable database for one statement and
 * then close it, and getResult reads every row back.
 */
package briradex.briradex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters here, because insert fills values by position and getResult reads
        // columns 1 to 3 by index.
        db.execSQL("CREATE TABLE USERINFO (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, userpw TEXT, useremail TEXT, date TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(String userid, String userpw, String useremail){
        String date = new Date().toString();
        SQLiteDatabase db = getWritableDatabase();
        // The leading null lets SQLite assign the AUTOINCREMENT _id.
        db.execSQL("INSERT INTO USERINFO VALUES(null, ?, ?, ?, ?);", new Object[]{userid, userpw, useremail, date});
        db.close();
    }

    public void update(){

    }

    public void delete(String userid, String userpw, String useremail){
        SQLiteDatabase db = getWritableDatabase();
        // A row goes only when all three fields match, and every row that matches all three is
        // removed.
        db.execSQL("DELETE FROM USERINFO WHERE userid=? AND userpw=? AND useremail=?;", new Object[]{userid, userpw, useremail});
        db.close();
    }


    public ArrayList getResult(){
        SQLiteDatabase db = getReadableDatabase();
        ArrayList array = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM USERINFO", null);
        // Builds a flat list of three strings per row (id, password, email), so row n starts at
        // index 3n. An empty table gives an empty list.
        while (cursor.moveToNext()){
            array.add(cursor.getString(1));
            array.add(cursor.getString(2));
            array.add(cursor.getString(3));
        }
        cursor.close();

        return array;
    }
}
