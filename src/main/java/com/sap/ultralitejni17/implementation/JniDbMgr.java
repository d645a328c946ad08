package com.sap.ultralitejni17.implementation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.sap.ultralitejni17.Configuration;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.FileTransfer;
import com.sap.ultralitejni17.ReceiveDeployFile;
import com.sap.ultralitejni17.SQLCode;
import com.sap.ultralitejni17.ULjException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * This class contains a set of methods used for database connection.
 */
public final class JniDbMgr
{
    /**
     * Index 0 holds the crypto library path and index 1 the ssl library path.
     */
    static private String[] _fips_library = new String[2];

    /**
     * The location of the stream library.
     */
    static private String _stream_library_location;

    /**
     * The name of the application package. This string is non-null for Android based apps only.
     */
    static private String _app_package_name = null;

    /**
     * Android storage path for external files. The string is non-null for Android based apps only.
     */
    static private String _external_files_dir = null;

    /**
     * Android storage path for app-specific files. The string is non-null for Android based apps only.
     */
    static private String _files_dir = null;

    /**
     * File path separator.
     */
    public static String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * 
     * @param fips_lib
     *            - 0 for crypto library, 1 for ssl library
     * @return full path to the FIPS library
     */
    static String getFipsLibrary(int fips_lib){
        return _fips_library[fips_lib];
    }

    /**
     * Returns the library location.
     * 
     * @return The full path of the native library directory.
      */
    static String getLibraryLocation(){
        return _stream_library_location;
    }

    /**
     * Returns android application package name.
     * @return android application package name or null.
     */
    static String getApplicationPackageName() {
        return _app_package_name;
    }

    /**
     * Returns android storage path to external files.  
     * @return path to external files or null.
     */
    static String getExternalFilesDir() {
        return _external_files_dir;
    }

    /**
     * Returns android storage path to app-specific files.  
     * @return path to private files or null.
     */
    static String getFilesDir() {
        return _files_dir;
    }

    //Initializes meta datastructures upon class initialization!
    static
    {
        // An OutOfMemoryError here leaves the lock and list null, and later calls that use them
        // fail.
        try{
            _lock = new Object();
            _connections = new ArrayList<JniConnection>();
            // Exceptions are created up front so they can be thrown when memory is exhausted.
            _out_of_memory = new JniException(SQLCode.SQLE_CLIENT_OUT_OF_MEMORY);
            _critical_error = new JniException(
                    SQLCode.SQLE_ERROR,
                    "fatal",
                    null,
                    null,
                    null,
                    -1
                    );
        }catch (OutOfMemoryError e){
            //
        }

        // Setting the system property ultralitej.library.loaded to true skips loading the native
        // library here.
        if (!Boolean.getBoolean("ultralitej.library.loaded")) {
            System.loadLibrary("ultralitej17");
        }
    }
    // STATIC FIELDS
    /**
     * OutOfMemoryError exception instance, to throw in case if this error occuries.
     */
    static JniException _out_of_memory;

    /**
     * Critical exception instance.
     */
    static JniException _critical_error;

    /**
     * List which holds all created connections. It is used to release all
     * connections when user call Release() for the JniDbMgr.
     */
    static ArrayList<JniConnection> _connections;
    private static Object _lock;

    /**
     * Connects to a database specified by the <code>connection_string</code> parameter.
     * 
     * @param connection_string
     *            valid connection string
     * @exception <code> ULjException </code>
     *                if an error occurs. The details of the error are accessed with ULjException methods.
     * @return JniConnection object.
     */
    static native JniConnection connect(String connection_string) throws ULjException;

    /**
     * Creates a database and connects to it.
     * 
     * @param connection_string
     *            valid connection string.
     * @param creation_string
     *            database parameters separated by semicolon;
     * 
     * @exception <code> ULjException </code>
     *                if an error occurs. The details of the error are accessed with ULjException methods.
     * @return JniConnection object.
     */
    static native JniConnection createDatabase(String connection_string,
                  String creation_string) throws ULjException;

    /**
     * Enables support for AES database encryption.
     */
    static native void enableAesDb() throws ULjException;

    /**
     * Releases the resources held by the native library.
     * 
     * @exception <code> ULjException </code>
     *                is thrown if errors occured during release.
     */
    public static native void release() throws ULjException;

    /**
     * Creates a database from the provided DEPLOY file.
     * 
     * @param files_dir
     *            - directory that contains all DEPLOY files.
     * @param deploy_file_name
     *            - DEPLOY file's base name.
     * @param creation_parms
     *            - database creation parameters.
     * @param lib_location
     *            - location of the library.
     * @exception ULjException
     */
    public static native void createDatabaseFromDeployFile(
        String files_dir,
        String deploy_file_name,
        String creation_parms,
        String lib_location
    )
        throws ULjException;

    /**
     * Creates an exception object.
     * 
     * @param code
     *            error code producing the exception
     * @param subcode
     *            error subcode producing the exception
     * @return newly created exception
     */
    static JniException JniCreateException(int code, int subcode)
    {
        return new JniException(code, subcode);
    }

    /**
     * Connects to the database described by the configuration.
     * 
     * @param config
     *            database configuration.
     * @return JniConnection object.
     */
    public static Connection Connect(Configuration config) throws ULjException
    {
        if (config == null)
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);

        JniConnection ret = null;
        // All connects share one lock because the library location and Android paths are static
        // and set here before connecting.
        synchronized (_lock) {
            JniConfigFile jct = (JniConfigFile)config;
            // android specific!
            if (jct instanceof JniConfigFileAndroid) {
                Context context = ((JniConfigFileAndroid)jct).getContext();
                if (context == null) {
                    JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
                } else {
                    // Below API 9 there is no nativeLibraryDir, so the path is built from the
                    // package name.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                        setLibraryLocation(FILE_SEPARATOR + "data" + FILE_SEPARATOR
                                + "data" + FILE_SEPARATOR
                                + context.getPackageName() + FILE_SEPARATOR + "lib");
                    } else {
                        setLibraryLocation(context.getApplicationInfo().nativeLibraryDir);
                    }
                    _app_package_name = context.getPackageName();
                    File external_files_dir = context.getExternalFilesDir(null);
                    // The external directory is recorded only if it exists; otherwise the previous
                    // value stays.
                    if (external_files_dir != null && external_files_dir.exists()) {
                        _external_files_dir = external_files_dir.getPath();
                    }
                    File files_dir = context.getFilesDir();
                    if (files_dir != null) {
                        _files_dir = files_dir.getPath();
                    }
                }
            }
            // Encryption is enabled before the connection string is built, so the string reflects
            // it.
            jct.enableEncryption();
            String connection_string = jct.buildConnectionString();
            ret = connect(connection_string);
            // A null connection from native code is reported as error -101.
            if (ret == null)
                JniException.throwException(SQLCode.SQLE_NOT_CONNECTED);
            _connections.add(ret);
            // The string is saved for dropDatabase to reconnect or drop the same database.
            ret.setConnectionString(connection_string);
        }
        return ret;
    }

    /**
     * Creates a new database and provides a JniConnection object.
     * 
     * @param config
     *            database configuration.
     * @exception <code> ULjException </code>
     *                if an error occurs. The details of the error are accessed with ULjException methods.
     * @return JniConnection object.
     */
    public static Connection CreateDatabase(Configuration config)
            throws ULjException
    {
        if (config == null)
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);

        JniConnection ret = null;
        synchronized (_lock) {
            JniConfigFile jct = (JniConfigFile)config;
            if (jct instanceof JniConfigFileAndroid) {
                Context context = ((JniConfigFileAndroid)jct).getContext();
                if (context == null) {
                    JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
                }
            }
            // Without a database name in the configuration, take it from the DBF entry of the
            // connection string
            String file_name = jct.getDatabaseName();
            // Example: "uid=a;dbf=x.udb;pwd=b" is matched in upper case, pos0 points after
            // ";DBF=", and the original-case text "x.udb" up to the next ';' is taken.
            if (file_name == null) {
                String connection_string = jct.getConnectionString();
                if (connection_string != null) {
                    String tmp = connection_string.toUpperCase();
                    int pos1;
                    int pos0 = -1;
                    if (tmp.startsWith("DBF=")) {
                        pos1 = "DBF=".length();
                        pos0 = pos1;
                    } else {
                        pos1 = tmp.indexOf(";DBF=");
                        if (pos1 != -1) {
                            pos1 += 1 + "DBF=".length();
                            pos0 = pos1;
                        }
                    }
                    if (pos0 != -1) {
                        pos1 = tmp.indexOf(";", pos1);
                        if (pos1 == -1)
                            pos1 = tmp.length();
                        // The substring is taken from the original string so the file name keeps
                        // its case.
                        file_name = connection_string.substring(pos0, pos1);
                    }
                }
            }
            // Only try to delete the file if something was discovered.
            if (file_name != null) {
                // Any existing file at the built path is removed before creation; a failed or
                // refused delete is ignored and creation proceeds.
                jct.setDatabaseName(file_name);
                File file = new File(jct.buildFilePath());
                if (file.exists())
                    try {
                        // delete may throw a security exception
                        file.delete();
                    } catch (Exception e) {

                    }
            }
            // Android specific!
            if (jct instanceof JniConfigFileAndroid) {
                Context context = ((JniConfigFileAndroid)jct).getContext();
                if (context != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                        setLibraryLocation(FILE_SEPARATOR + "data"
                                + FILE_SEPARATOR + "data" + FILE_SEPARATOR
                                + context.getPackageName() + FILE_SEPARATOR + "lib");
                    } else {
                        setLibraryLocation(context.getApplicationInfo().nativeLibraryDir);
                    }
                    _app_package_name = context.getPackageName();
                    File external_files_dir = context.getExternalFilesDir(null);
                    if (external_files_dir != null && external_files_dir.exists()) {
                        _external_files_dir = external_files_dir.getPath();
                    }
                    File files_dir = context.getFilesDir();
                    if (files_dir != null) {
                        _files_dir = files_dir.getPath();
                    }
                }
            }
            jct.enableEncryption();
            String connection_string = jct.buildConnectionString();
            ret = createDatabase(connection_string, jct.buildCreationString());
            if (ret == null)
                JniException.throwException(SQLCode.SQLE_NOT_CONNECTED);
            _connections.add(ret);
            ret.setConnectionString(connection_string);
        }
        return ret;
    }

    /**
     * Releases all the connections established during the process, and the resources of the native
     * library.
     * 
     * @exception <code> ULjException </code>
     *                is thrown if errors occured during release.
     */
    public static void Release() throws ULjException
    {
        JniConnection conn;
        // Connections are taken one at a time under the lock but released outside it, since
        // release calls ReleaseConnection, which takes the lock again.
        do {
            conn = null;
            synchronized (_lock) {
                if (!_connections.isEmpty())
                    conn = _connections.get(0);
            }
            if (conn != null) {
                try {
                    // A dead or failing connection is skipped silently; it is still removed from
                    // the list, or this loop would never end.
                    conn.verifyObjectAlive();
                    conn.release();
                } catch (ULjException ex) {
                    ReleaseConnection(conn);
                }
            }
        } while (conn != null);

        // free resources in the native library
        release();
    }

    public static void ReleaseConnection(JniConnection conn) throws ULjException
    {
        synchronized (_lock) {
            _connections.remove(conn);
        }
    }

    private static void setLibraryLocation(String library_location)
    {
        _stream_library_location = library_location;
    }

    /**
     * Sets full path to FIPS 140-2 cryptographic library.
     * 
     * @param fips_lib
     *            - 0 for crypto library, 1 for ssl library
     * @param fips_library_path
     *            - full path to the FIPS library
     */
    private static void setFipsLibrary(int fips_lib, String fips_library_path) {
        _fips_library[fips_lib] = fips_library_path;
    }

    /**
     * Creates a new instance of the object that receives a deployment file.
     * 
     * @param remote_file
     *            name of the deployment file to receive from remote location
     * @param local_file
     *            name of the deployment file on local host.
     * @param is_secure
     *            is secure connection protocol used for transferring of deployment file from remote host.
     * @return instance of JniReceiveDeployFile class.
     */
    public static ReceiveDeployFile createReceiveDeployFile(String remote_file, String local_file, boolean is_secure) throws ULjException
    {
        return new JniReceiveDeployFile(remote_file, local_file, is_secure);
    }

    /**
     * Creates a new instance of the object that provides functionality for transferring files.
     * 
     * @param server_file_name
     *            name of the file on the sync server.
     * @param stream_type
     *            stream kind, SyncParms.HTTP_STREAM to SyncParms.TLS_STREAM.
     * @param user_name
     *            user name sent to the sync server.
     * @param version
     *            synchronization version.
     * @return the newly created instance of FileTransfer.
     */
    public static FileTransfer createFileTransfer(String server_file_name, int stream_type, String user_name,
                                                  String version) throws ULjException
    {
        return new JniFileTransfer(server_file_name, stream_type, user_name, version);
    }

    /**
     * Creates a new instance of the object that provides functionality for transferring files.
     *
     * @param context
     *           android application context.
     * @param server_file_name
     *            name of the file on the sync server.
     * @param stream_type
     *            stream kind, SyncParms.HTTP_STREAM to SyncParms.TLS_STREAM.
     * @param user_name
     *            user name sent to the sync server.
     * @param version
     *            synchronization version.
     * @return the newly created instance of FileTransfer.
     */
    public static FileTransfer createFileTransferAndroid(Context context, String server_file_name, int stream_type,
            String user_name, String version) throws ULjException {
        // The shared paths are updated under the lock before the transfer object captures the
        // library location.
        synchronized (_lock) {
            if (context == null) {
                JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                    setLibraryLocation(FILE_SEPARATOR + "data" + FILE_SEPARATOR
                            + "data" + FILE_SEPARATOR + context.getPackageName()
                            + FILE_SEPARATOR + "lib");
                } else {
                    setLibraryLocation(context.getApplicationInfo().nativeLibraryDir);
                }
                _app_package_name = context.getPackageName();
                File external_files_dir = context.getExternalFilesDir(null);
                if (external_files_dir != null && external_files_dir.exists()) {
                    _external_files_dir = external_files_dir.getPath();
                }
                File files_dir = context.getFilesDir();
                if (files_dir != null) {
                    _files_dir = files_dir.getPath();
                }
            }
            return new JniFileTransfer(server_file_name, stream_type, user_name, version, _stream_library_location);
        }
    }

    private static boolean copyResourceToFilesDir(Context context, String resource_name, String out_filename) {
        boolean res = true;
        InputStream in = null;
        FileOutputStream os = null;
        final Resources resources = context.getResources();
        try {
            in = resources.openRawResource(getResourceId(context, resource_name));
            final byte[] buf = new byte[4096];
            os = new FileOutputStream(context.getFilesDir().getPath() + FILE_SEPARATOR + out_filename);
            // Copying stops when available() reports 0 or a read returns nothing; any exception
            // makes the copy report false.
            while (in.available() > 0) {
                int r = in.read(buf, 0, buf.length);
                if (r > 0) {
                    os.write(buf, 0, r);
                } else {
                    break;
                }
            }
            os.close();
            in.close();
        } catch (Exception ex) {
            res = false;
            // The streams are closed on failure too.
            try { if (os != null) os.close(); } catch (Exception e) { }
            try { if (in != null) in.close(); } catch (Exception e) { }
        }
        return res;
    }

    private static int getResourceId(Context context, String name) throws ClassNotFoundException,
                                                                          NoSuchFieldException, IllegalAccessException {
        // Throws if the app has no R$raw class or no field with this name.
        Class<?> raw = Class.forName(context.getPackageName() + ".R$raw");
        Field field = raw.getField(name);
        return field.getInt(null);
    }

    /**
     * Enables synchronization encryption via FIPS 140-2 libraries stored as raw resources of the
     * application. The libraries are copied to the files directory of the application.
     *
     * @param context
     *            of the Android application.
     * @param name_suffix
     *            string to be appended to the names libcrypto.so and libssl.so, separated by a dot.
     * @return <code>true</code> on successful installation of dynamic cryptographic libraries,
     *         <code>false</code> otherwise.
     */
    public static boolean enableRsaFipsSyncEncryption(Context context, String name_suffix) throws ULjException {
        boolean res = false;
        if (context != null && name_suffix != null) {
            String fipscrypto = "libcrypto.so";
            String fipsssl = "libssl.so";
            // Example: suffix "1.0" gives libcrypto.so.1.0 and libssl.so.1.0; an empty suffix
            // keeps the plain names.
            if (name_suffix.length() > 0) {
                fipscrypto += "." + name_suffix;
                fipsssl += "." + name_suffix;
            }
            // Paths are recorded only when both libraries copied; a failed crypto copy skips the
            // ssl copy.
            if (copyResourceToFilesDir(context, "libcrypto", fipscrypto) && copyResourceToFilesDir(context, "libssl", fipsssl)) {
                JniDbMgr.setFipsLibrary(0, context.getFilesDir().getPath() + FILE_SEPARATOR + fipscrypto);
                JniDbMgr.setFipsLibrary(1, context.getFilesDir().getPath() + FILE_SEPARATOR + fipsssl);
                res = true;
            }
        } else {
            // A null context or suffix throws -735 instead of returning false.
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
        }
        return res;
    }
}
