/*
 * Holds the settings of an HTTP synchronization stream and renders them through toString as a
 * specification of the form stream=http{...}. toString calls appendOptions and then
 * appendExtraOptions before closing the brace, so a subclass adds options by overriding those two
 * hooks. The setters mostly just store values; the zlib setters validate or fill in window sizes,
 * and the key setter normalizes its input. The host, port, timeout, compression, key and
 * extra-parameter fields declared here are separate from the same-named fields of the TCP/IP
 * parent, and the methods overridden here read and change only these copies.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.StreamHTTPParms;

class JniStreamHTTPParms extends JniStreamTCPIPParms implements StreamHTTPParms {

    private static final int DEFAULT_PORT = 80;

    private String _host;
    private int _port;
    private int _default_port;
    private String _url_suffix;
    private int _output_buffer_size;
    int _liveness_timeout;

    private static final int DEFAULT_BUFFER_SIZE = 4096;
    /**
     * 4 * 60 = 240. The constructor starts the timeout at 100, not 240, so a new object emits the
     * timeout option; only setting exactly 240 suppresses it.
     */
    private static final int DEFAULT_TIMEOUT = 4 * 60;

    private boolean _zlib_compression;
    private int _zlib_download_window_size;
    private int _zlib_upload_window_size;

    private String _e2ee_public_key_file;

    private String _extra_parms;


    JniStreamHTTPParms() {
        this(DEFAULT_PORT);
    }


    /**
     * The stored default_port lets appendOptions tell whether the port was changed. -1 marks a
     * window size as unset until setZlibCompression(true) replaces it with 12.
     */
    JniStreamHTTPParms(int default_port) {
        _default_port = default_port;
        _port = default_port;
        _output_buffer_size = DEFAULT_BUFFER_SIZE;
        _zlib_compression = false;
        _zlib_download_window_size = -1;
        _zlib_upload_window_size = -1;
        _e2ee_public_key_file = null;
        _extra_parms = null;
        _liveness_timeout    = 100;
    }

    protected static String STREAM_HTTP_HOST = "host";
    protected static String STREAM_HTTP_PORT = "port";
    protected static String STREAM_HTTP_URL_SUFFIX = "url_suffix";
    protected static String STREAM_HTTP_BUFFER_SIZE = "buffer_size";
    protected static String STREAM_HTTP_TIMEOUT = "timeout";
    protected static String STREAM_HTTP_UPLOAD_WIN_SIZE = "zlib_upload_window_size";
    protected static String STREAM_HTTP_DOWNLOAD_WIN_SIZE = "zlib_download_window_size";
    protected static String STREAM_HTTP_E2EE_PUBLIC_KEY = "e2ee_public_key";


    /**
     * Buffer size, timeout and port are written only when they differ from their defaults. For
     * example, port 80 on a plain HTTP object adds nothing, while 8080 adds the port option.
     * Window sizes follow the literal compression=zlib; and appear only while compression is on.
     */
    @Override
    protected void appendOptions(StringBuffer sb) {
        JniSyncProfile.appendStringOption( sb, STREAM_HTTP_HOST, getHost() );
        JniSyncProfile.appendStringOption( sb, STREAM_HTTP_URL_SUFFIX, getURLSuffix() );
        if ( _output_buffer_size != DEFAULT_BUFFER_SIZE ) {
            JniSyncProfile.appendIntOption( sb, STREAM_HTTP_BUFFER_SIZE, getOutputBufferSize() );
        }
        if ( _liveness_timeout != DEFAULT_TIMEOUT ) {
            JniSyncProfile.appendIntOption( sb, STREAM_HTTP_TIMEOUT, _liveness_timeout );
        }
        if ( _port != _default_port ) {
        	JniSyncProfile.appendIntOption( sb, STREAM_HTTP_PORT, getPort() );
        }
        if ( _zlib_compression ) {
        	sb.append( "compression=zlib;" );
            if ( _zlib_download_window_size != -1 ) {
                JniSyncProfile.appendIntOption( sb, STREAM_HTTP_DOWNLOAD_WIN_SIZE, _zlib_download_window_size );
            }
            if ( _zlib_upload_window_size != -1 ) {
                JniSyncProfile.appendIntOption( sb, STREAM_HTTP_UPLOAD_WIN_SIZE, _zlib_upload_window_size );
            }
        }
        if ( _e2ee_public_key_file != null ) {
            JniSyncProfile.appendStringOption( sb, STREAM_HTTP_E2EE_PUBLIC_KEY, getE2eePublicKey() );
        }
    }


    @Override
    protected void appendExtraOptions(StringBuffer sb) {
        if ( _extra_parms != null) {
            sb.append( ';' ).append( _extra_parms );
        }
    }


    @Override
    protected void setLivenessTimeout(int liveness_timeout) {
        _liveness_timeout = liveness_timeout;
    }


    /**
     * Layout is the prefix, the options, any extra parameters, then the closing brace; the HTTPS
     * override differs only in its prefix.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append( "stream=http{" );
        appendOptions( sb );
        appendExtraOptions( sb );
        sb.append( '}' );
        return sb.toString();
    }
    // implementation of interface "StreamHTTPParms"

    /**
     * See documentation of {@link StreamHTTPParms#getPort()}.
     * */
    @Override
    public int getPort() {
        return _port;
    }


    /**
     * See documentation of {@link StreamHTTPParms#setPort(int)}.
     * */
    @Override
    public void setPort( int port ) {
        _port = port;
    }


    /**
     * See documentation of {@link StreamHTTPParms#getHost()}.
     * */
    @Override
    public String getHost() {
        return _host;
    }


    /**
     * See documentation of {@link StreamHTTPParms#setHost(String)}.
     * */
    @Override
    public void setHost( String host ) {
        _host = host;
    }


    /**
     * See documentation of {@link StreamHTTPParms#getURLSuffix()}.
     * */
    @Override
    public String getURLSuffix() {
        return _url_suffix;
    }


    /**
     * See documentation of {@link StreamHTTPParms#setURLSuffix(String)}.
     * */
    @Override
    public void setURLSuffix( String urlSuffix ) {
        _url_suffix = urlSuffix;
    }


    /**
     * See documentation of {@link StreamHTTPParms#getOutputBufferSize()}.
     * */
    @Override
    public int getOutputBufferSize() {
        return _output_buffer_size;
    }


    /**
     * See documentation of {@link StreamHTTPParms#setOutputBufferSize(int)}.
     * */
    @Override
    public void setOutputBufferSize( int outputBufferSize ) {
        _output_buffer_size = outputBufferSize;
    }


    /**
     * false is rejected with IllegalArgumentException, and isRestartable always answers true.
     */
    @Override
    public void setRestartable(boolean is_restartable) {
        if ( is_restartable == false ) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean isRestartable() {
        return true;
    }


    /**
     * Enabling fills any window size still at -1 with 12 but keeps sizes chosen earlier; disabling
     * leaves them stored but unused by appendOptions.
     */
    @Override
    public void setZlibCompression( boolean zlibCompression ) {
        _zlib_compression = zlibCompression;
        if ( zlibCompression ) {
            if ( _zlib_download_window_size == -1 ) {
                _zlib_download_window_size = 12;
            }
            if ( _zlib_upload_window_size == -1 ) {
                _zlib_upload_window_size = 12;
            }
        }
    }


    /**
     * Accepts 0 or 9 through 15, so 8 or 16 throws IllegalArgumentException. 0 is stored and
     * written out, because only -1 counts as unset.
     */
    @Override
    public void setZlibDownloadWindowSize( int zlibDownloadWindowSize ) {
        if ( zlibDownloadWindowSize != 0 ) {
            if ( 9 > zlibDownloadWindowSize || zlibDownloadWindowSize > 15) {
                throw new IllegalArgumentException();
            }
        }
        _zlib_download_window_size = zlibDownloadWindowSize;
    }


    /**
     * Same range rule as the download window size: 0 or 9 through 15.
     */
    @Override
    public void setZlibUploadWindowSize( int zlibUploadWindowSize ) {
        if ( zlibUploadWindowSize != 0 ) {
            if ( 9 > zlibUploadWindowSize || zlibUploadWindowSize > 15) {
                throw new IllegalArgumentException();
            }
        }
        _zlib_upload_window_size = zlibUploadWindowSize;
    }


    @Override
    public boolean zlibCompressionEnabled() {
        return _zlib_compression;
    }


    @Override
    public final String getE2eePublicKey() {
        return _e2ee_public_key_file;
    }


    /**
     * Trims the value and stores null for a blank one, so "  " clears the key and removes
     * e2ee_public_key from the options.
     */
    @Override
    public void setE2eePublicKey( String e2eePublicKey ) {
        if (e2eePublicKey != null) {
            e2eePublicKey = e2eePublicKey.trim();
            if (e2eePublicKey.length() == 0) {
                e2eePublicKey = null;
            }
        }
        _e2ee_public_key_file = e2eePublicKey;
    }


    @Override
    public String getExtraParameters() {
        return _extra_parms;
    }


    /**
     * Accumulates rather than replaces: "a=1" then "b=2" leaves "a=1;b=2", which
     * appendExtraOptions emits after one more ';'.
     */
    @Override
    public void setExtraParameters( String parms ) {
        if ( _extra_parms == null) {
            _extra_parms = parms;
        } else {
            _extra_parms += ( ";" + parms );
        }
    }
}
