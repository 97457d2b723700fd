package com.lanvovo.warstratego.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvovo.warstratego.Profile;

/**
 * Accès à la bdd de l'application : les profils des joueurs et le statut de la connexion automatique
 * au compte google play.
 */
public class DatabaseDAO {

	private static final String DATABASE_NAME = "warstratego.db";
	private static final int DATABASE_VERSION = 1;

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public DatabaseDAO(Context context) {
		helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Création des tables à la première ouverture ; la connexion automatique est désactivée
				db.execSQL("CREATE TABLE profile (name TEXT PRIMARY KEY, exp INTEGER DEFAULT 0, "
						+ "game_played INTEGER DEFAULT 0, game_won INTEGER DEFAULT 0, game_lost INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE settings (auto_sign_in INTEGER)");
				db.execSQL("INSERT INTO settings (auto_sign_in) VALUES (0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * @return le profil enregistré sous ce nom, ou null s'il n'existe pas.
	 */
	public Profile getProfile(String name) {
		Cursor cursor = db.query("profile", new String[] {"name", "exp", "game_played", "game_won", "game_lost"},
				"name = ?", new String[] {name}, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return new Profile(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
					cursor.getInt(4));
		} finally {
			cursor.close();
		}
	}

	/**
	 * Enregistre un nouveau profil (0 exp, 0 partie) ; un profil déjà enregistré garde ses données.
	 */
	public void addProfile(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		db.insertWithOnConflict("profile", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public boolean isAutoSignIn() {
		Cursor cursor = db.query("settings", new String[] {"auto_sign_in"}, null, null, null, null, null);
		try {
			return cursor.moveToFirst() && cursor.getInt(0) == 1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * @param autoSignIn 1 pour activer la connexion automatique, 0 pour la désactiver.
	 */
	public void updateAutoSignIn(int autoSignIn) {
		ContentValues values = new ContentValues();
		values.put("auto_sign_in", autoSignIn);
		db.update("settings", values, null, null);
	}
}
