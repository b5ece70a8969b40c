/*
 * Holds the Context passed to its constructor and has no other members.
 */
package com.example.admin.rojgar;

import android.content.Context;

public class SessionManager {
    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }
}
