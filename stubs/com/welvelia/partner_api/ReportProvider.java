/*
 * Stand-in for the partner report provider, another app on the box (authority
 * com.welvelia.partner_api.report_provider): it keeps each inserted row (type, bundle) in memory
 * and answers a query with them, oldest first.
 */
package com.welvelia.partner_api;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ReportProvider extends ContentProvider {
    public static final String AUTHORITY = "com.welvelia.partner_api.report_provider";
    private static final String[] COLUMNS = {"_id", "type", "bundle"};

    private final List<String[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        rows.add(new String[] {values.getAsString("type"), values.getAsString("bundle")});
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (int i = 0; i < rows.size(); i++) {
            cursor.addRow(new Object[] {i + 1, rows.get(i)[0], rows.get(i)[1]});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
