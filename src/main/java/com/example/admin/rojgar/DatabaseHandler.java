/*
 * Holds the Context passed to its constructor and has no other members.
 */
package com.example.admin.rojgar;

import android.content.Context;

public class DatabaseHandler {
    private final Context context;

    public DatabaseHandler(Context context) {
        this.context = context;
    }
}
