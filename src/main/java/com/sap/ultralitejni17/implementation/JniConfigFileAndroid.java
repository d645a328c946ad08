package com.sap.ultralitejni17.implementation;

import android.content.Context;

import java.io.File;

/**
 * Configuration of a database file that a relative name puts in the app's files folder.
 */
public class JniConfigFileAndroid extends JniConfigFile
{
    /**
     * @param context
     *            android application context.
     * @param database_name
     *            the database file name.
     */
    public JniConfigFileAndroid(Context context, String database_name) {
        super(database_name);
        _context = context;
    }

    public Context getContext() {
        return _context;
    }

    @Override
    String buildFilePath() {
        String name = getDatabaseName();
        // Null and absolute names pass through unchanged. Only a relative name such as "db.udb" is
        // put under the app's getFilesDir().
        if (name == null || new File(name).isAbsolute()) {
            return name;
        }
        return new File(_context.getFilesDir(), name).getPath();
    }

    private Context _context;
}
