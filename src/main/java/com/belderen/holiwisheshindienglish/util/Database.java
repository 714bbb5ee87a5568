/*
 * Builds the wishes.db SQLite database, version 1, by running the wishes.sql asset the first time
 * the database is opened. It then serves card reads and the per-category header_count. All card
 * queries start from CARD_COLUMNS, so readCard can read columns by position 0 to 4. getHeaderCount
 * and markCategoryRead work on the categories table; once markCategoryRead has run, the count
 * reads 0. Every cursor is opened in try-with-resources and closes when the method returns.
 */
package com.belderen.holiwisheshindienglish.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belderen.holiwisheshindienglish.model.Card;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The cards and categories, built on first use from the SQL file in the assets.
 */
public class Database extends SQLiteOpenHelper {
    private static final String SQL_FILE = "wishes.sql";
    /**
     * The column order must match readCard's indexes. The trailing space lets a WHERE clause be
     * appended directly.
     */
    private static final String CARD_COLUMNS = "SELECT id, title, description, image, show_image FROM cards ";
    private final Context context;

    public Database(Context context) {
        // SQLiteOpenHelper calls onCreate only when this file does not exist yet.
        super(context, "wishes.db", null, 1);
        this.context = context;
    }

    /** Runs each statement of the SQL file; every statement ends with ";" at the end of a line. */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The whole asset is read into memory before splitting, so a statement can span buffer
        // boundaries.
        try (InputStream in = context.getAssets().open(SQL_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Splits on a semicolon, optional whitespace, then a newline. For example, "CREATE
            // TABLE a(x);\nINSERT INTO a VALUES(1);\n" yields the two statements without their
            // semicolons. Because \s also matches newlines, blank lines after a semicolon are
            // absorbed into the separator.
            for (String statement : out.toString(StandardCharsets.UTF_8.name()).split(";\\s*\n")) {
                // Skips the whitespace-only piece that can follow the last separator.
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // onCreate cannot throw a checked exception, so an unreadable asset makes opening the
            // database fail instead.
            throw new IllegalStateException("Cannot read " + SQL_FILE, e);
        }
    }

    /**
     * Empty, so raising the version number would keep the old tables and data unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The category's cards in id order. */
    public List<Card> getCards(int categoryId) {
        List<Card> cards = new ArrayList<>();
        // The id is passed as a bound argument rather than concatenated into the SQL.
        try (Cursor cursor = getReadableDatabase().rawQuery(CARD_COLUMNS + "WHERE category_id = ? ORDER BY id",
                new String[]{String.valueOf(categoryId)})) {
            while (cursor.moveToNext()) {
                cards.add(readCard(cursor));
            }
        }
        return cards;
    }

    /** The card with that id, or null. */
    public Card getCard(int id) {
        try (Cursor cursor = getReadableDatabase().rawQuery(CARD_COLUMNS + "WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? readCard(cursor) : null;
        }
    }

    /** How many cards at the end of the category's list stay hidden. */
    public int getHeaderCount(int categoryId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT header_count FROM categories WHERE id = ?",
                new String[]{String.valueOf(categoryId)})) {
            // An unknown category returns 0, the same value as a category whose cards are all
            // shown.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Clears the category's hidden count; CardListActivityTest reads 0 here after More runs and
     * the ad closes.
     */
    public void markCategoryRead(int categoryId) {
        getWritableDatabase().execSQL("UPDATE categories SET header_count = 0 WHERE id = ?",
                new Object[]{categoryId});
    }

    private static Card readCard(Cursor cursor) {
        Card card = new Card();
        card.Id = cursor.getInt(0);
        card.Title = cursor.getString(1);
        card.Description = cursor.getString(2);
        card.Image = cursor.getString(3);
        // Any non-zero show_image value counts as true.
        card.ShowImage = cursor.getInt(4) != 0;
        return card;
    }
}
