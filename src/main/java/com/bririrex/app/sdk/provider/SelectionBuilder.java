/*
 * Collects a table name and AND-joined WHERE fragments with their positional arguments, then
 * passes both to SQLiteDatabase's query, update or delete. Clauses pile up across calls and are
 * never cleared.
 */
package com.bririrex.app.sdk.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the table and WHERE clause of a provider operation: each where() adds a clause (joined
 * with AND) with its own bound arguments.
 */
public class SelectionBuilder {

    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();

    public SelectionBuilder table(String table) {
        this.table = table;
        return this;
    }

    /**
     * An empty clause adds nothing and may not carry arguments, since they would shift the
     * positions of later placeholders.
     */
    public SelectionBuilder where(String clause, String... args) {
        if (TextUtils.isEmpty(clause)) {
            if (args != null && args.length > 0) {
                throw new IllegalArgumentException("arguments without a selection");
            }
            return this;
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        // Parentheses keep each clause's OR local: where("a=? OR b=?", "1", "2").where("c=?", "3")
        // gives "(a=? OR b=?) AND (c=?)" with arguments 1, 2, 3.
        selection.append('(').append(clause).append(')');
        if (args != null) {
            selectionArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    private String tableChecked() {
        if (table == null) {
            throw new IllegalStateException("table not set");
        }
        return table;
    }

    /**
     * Empty when no clause was added; SQLiteDatabase then applies no WHERE, so update and delete
     * reach every row.
     */
    public String getSelection() {
        return selection.toString();
    }

    public String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[0]);
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return db.query(tableChecked(), columns, getSelection(), getSelectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(tableChecked(), values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(tableChecked(), getSelection(), getSelectionArgs());
    }
}
