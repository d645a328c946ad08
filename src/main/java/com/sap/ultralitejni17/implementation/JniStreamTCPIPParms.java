/*
 * Holds the settings of a TCP/IP synchronization stream and renders them through toString as
 * stream=tcpip{...}. toString calls appendOptions and then appendExtraOptions, which the HTTP and
 * TLS subclasses override or extend. The constructor stores the default port so appendOptions can
 * omit the port when it is unchanged; subclasses pass their own default through the one-argument
 * constructor. Setters store values directly, except the zlib setters, which validate or fill in
 * window sizes, and the key setter, which normalizes its input.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.StreamTCPIPParms;

class JniStreamTCPIPParms implements StreamTCPIPParms {

    /**
     * Used only by the no-argument constructor; a subclass with another default calls the int
     * constructor instead.
     */
    private static final int DEFAULT_PORT = 2439;

    private String _host;
    private int _port;
    private int _default_port;
    private String _url_suffix;
    private int _output_buffer_size;
    int _liveness_timeout;

    /**
     * 240. The constructor starts _liveness_timeout at 100, so the timeout option is emitted
     * unless it is set to exactly 240.
     */
    private static final int DEFAULT_TIMEOUT = 4 * 60;

    private boolean _zlib_compression;
    private int _zlib_download_window_size;
    private int _zlib_upload_window_size;
    private String _e2ee_public_key_file;
    private String _extra_parms;


    JniStreamTCPIPParms() {
        this(DEFAULT_PORT);
    }


    /**
     * -1 marks a window size as unset; setZlibCompression(true) later replaces it with 12.
     */
    JniStreamTCPIPParms(int default_port) {
        _default_port = default_port;
        _port = default_port;
        _zlib_compression = false;
        _zlib_download_window_size = -1;
        _zlib_upload_window_size = -1;
        _e2ee_public_key_file = null;
        _extra_parms = null;
        _liveness_timeout    = 100;
    }


    protected static String STREAM_TCPIP_HOST = "host";
    protected static String STREAM_TCPIP_PORT = "port";
    protected static String STREAM_TCPIP_TIMEOUT = "timeout";
    protected static String STREAM_TCPIP_UPLOAD_WIN_SIZE = "zlib_upload_window_size";
    protected static String STREAM_TCPIP_DOWNLOAD_WIN_SIZE = "zlib_download_window_size";
    protected static String STREAM_TCPIP_E2EE_PUBLIC_KEY = "e2ee_public_key";


    /**
     * Host is always passed to appendStringOption. Timeout and port are written only when they
     * differ from 240 and the stored default; for example, port 2439 on a plain object adds
     * nothing. Window sizes follow the literal compression=zlib; and appear only while compression
     * is on.
     */
    protected void appendOptions(StringBuffer sb) {
        JniSyncProfile.appendStringOption( sb, STREAM_TCPIP_HOST, getHost() );
        if ( _liveness_timeout != DEFAULT_TIMEOUT ) {
            JniSyncProfile.appendIntOption( sb, STREAM_TCPIP_TIMEOUT, _liveness_timeout );
        }
        if ( _port != _default_port )
        {
        	JniSyncProfile.appendIntOption( sb, STREAM_TCPIP_PORT, getPort() );
        }
        if ( _zlib_compression ) {
        	sb.append( "compression=zlib;" );
            if ( _zlib_download_window_size != -1 ) {
                JniSyncProfile.appendIntOption( sb, STREAM_TCPIP_DOWNLOAD_WIN_SIZE, _zlib_download_window_size );
            }
            if ( _zlib_upload_window_size != -1 ) {
                JniSyncProfile.appendIntOption( sb, STREAM_TCPIP_UPLOAD_WIN_SIZE, _zlib_upload_window_size );
            }
        }
        if ( _e2ee_public_key_file != null ) {
            JniSyncProfile.appendStringOption( sb, STREAM_TCPIP_E2EE_PUBLIC_KEY, getE2eePublicKey() );
        }
    }


    protected void appendExtraOptions(StringBuffer sb) {
        if ( _extra_parms != null) {
            sb.append( ';' ).append( _extra_parms );
        }
    }


    protected void setLivenessTimeout(int liveness_timeout) {
        _liveness_timeout = liveness_timeout;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append( "stream=tcpip{" );
        appendOptions( sb );
        appendExtraOptions( sb );
        sb.append( '}' );
        return sb.toString();
    }

    // implementation of interface "StreamTCPIPParms"

    /**
     * See documentation of {@link StreamTCPIPParms#getPort()}.
     * */
    @Override
    public int getPort() {
        return _port;
    }


    /**
     * See documentation of {@link StreamTCPIPParms#setPort(int)}.
     * */
    @Override
    public void setPort( int port ) {
        _port = port;
    }


    /**
     * See documentation of {@link StreamTCPIPParms#getHost()}
     * */
    @Override
    public String getHost() {
        return _host;
    }


    /**
     * See documentation of {@link StreamTCPIPParms#setHost(String)}
     * */
    @Override
    public void setHost( String host ) {
        _host = host;
    }


    /**
     * Turning compression on gives any unset window size 12 and keeps sizes chosen earlier;
     * turning it off leaves them stored but unused.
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
     * Accepts 0 or 9 through 15, so 8 and 16 throw IllegalArgumentException. 0 is stored and
     * written out, since only -1 counts as unset.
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
     * Same range rule as the download window size.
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
    public String getE2eePublicKey() {
        return _e2ee_public_key_file;
    }


    /**
     * Blank input becomes null after trimming, which removes e2ee_public_key from the options.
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
     * Each call appends with a ';' separator: "a=1" then "b=2" gives "a=1;b=2", which
     * appendExtraOptions emits after a further ';'.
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
