/*
 * Configures and runs one file upload or download through the native transferFile call. The
 * constructors pick a stream-parameter object from the protocol constant, and setters record
 * names, keys and options in fields. Nothing is sent until a download or upload method runs; then
 * parmString turns the current settings into one option string. Each transfer method first gathers
 * trusted-certificate bytes for HTTPS or TLS streams and then calls transferFile with an upload
 * flag, an optional listener and a progress object. Finally checkResult turns a failed result into
 * an exception using the status fields read after the native call.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.FileTransfer;
import com.sap.ultralitejni17.FileTransferProgressData;
import com.sap.ultralitejni17.FileTransferProgressListener;
import com.sap.ultralitejni17.SQLCode;
import com.sap.ultralitejni17.StreamTCPIPParms;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.SyncResult;
import com.sap.ultralitejni17.ULjException;

/**
 * The JniFileTransfer class implements downloadFile and uploadFile functions
 * by the use of native libs
 */
public class JniFileTransfer implements FileTransfer {

    String _userName;
    String _version;
    String _serverFileName;
    String _authParms;
    /**
     * Parsed form of _authParms, set at the same time by setAuthenticationParms; parmString emits
     * these entries, not the raw string.
     */
    String[] _authParmsArray;
    StreamTCPIPParms _streamParms;
    boolean _resume;
    String _password;
    String _localFileName;
    String _encryptionKey;
    String _localPath;
    String _remoteKey;
    /**
     * In seconds; the default of 240 is left out of the option string.
     */
    int _livenessTimeout;
    /**
     * These result fields are read by checkResult and the getters after a transfer; no Java code
     * in this class assigns them.
     */
    private int _authStatus;
    private long _authValue;
    private int _fileAuthCode;
    protected boolean _transferredFile;
    private int _streamErrorCode; // protocol code
    private int _systemErrorCode; // generic (system) error code
    private String _streamErrorMessage;
    /**
     * The listener variants pass _observer and _data to the native call; _data is created once in
     * the constructor and reused for every transfer.
     */
    protected FileTransferProgressListener _observer;
    protected FileTransferProgressData _data;
    /**
     * When true, which is the default, nothing is emitted; false adds reduce_observer_calls=0.
     */
    private boolean _reduceObserverCall;
    private String _stream_library_location;

    /**
     * A null user name, version or server file name fails construction with
     * IllegalArgumentException from the setters. A protocol value other than the four stream
     * constants leaves _streamParms unset.
     */
    public JniFileTransfer(
            String serverFileName,
            int protocol,
            String userName,
            String version) throws ULjException {
        setUserName(userName);
        setVersion(version);
        setServerFileName(serverFileName);

        if (protocol == SyncParms.HTTP_STREAM) {
            _streamParms = new JniStreamHTTPParms();
        } else if (protocol == SyncParms.HTTPS_STREAM) {
            _streamParms = new JniStreamHTTPSParms();
        } else if (protocol == SyncParms.TCPIP_STREAM) {
            _streamParms = new JniStreamTCPIPParms();
        } else if (protocol == SyncParms.TLS_STREAM) {
            _streamParms = new JniStreamTLSParms();
        }
        _data = new JniFileTransferProgressData();
        _livenessTimeout = 240; // default timeout
        _reduceObserverCall = true;
    }

    /**
     * Same as the first constructor, except that a non-null library location is also given to the
     * stream object as the extra parameter _stream_library_location=<location>.
     */
    public JniFileTransfer(
            String serverFileName,
            int protocol,
            String userName,
            String version,
            String streamLibraryLocation) throws ULjException {
        setUserName(userName);
        setVersion(version);
        setServerFileName(serverFileName);

        if (protocol == SyncParms.HTTP_STREAM) {
            _streamParms = new JniStreamHTTPParms();
        } else if (protocol == SyncParms.HTTPS_STREAM) {
            _streamParms = new JniStreamHTTPSParms();
        } else if (protocol == SyncParms.TCPIP_STREAM) {
            _streamParms = new JniStreamTCPIPParms();
        } else if (protocol == SyncParms.TLS_STREAM) {
            _streamParms = new JniStreamTLSParms();
        }
        _stream_library_location = streamLibraryLocation;

        if (streamLibraryLocation != null) {
            _streamParms.setExtraParameters("_stream_library_location=" + streamLibraryLocation);
        }

        _data = new JniFileTransferProgressData();
        _livenessTimeout = 240; // default timeout
        _reduceObserverCall = true;
    }

    /**
     * Function builds a string of all parameters (option=value;[...;]) to be
     * passed to the native lib.
     */
    private String parmString() {
        // Runs at transfer time, so it reflects every setting made before that call. File options
        // come first, then the stream object's own text and a ';', then the user and sync options
        // and the authentication entries.
        StringBuffer streamOptions = new StringBuffer();
        StringBuffer result = new StringBuffer();

        JniSyncProfile.appendStringOption(result, "filename", _serverFileName);
        JniSyncProfile.appendStringOption(result, "local_path", _localPath);
        JniSyncProfile.appendStringOption(result, "local_filename", _localFileName);
        JniSyncProfile.appendStringOption(result, "encryption_key", _encryptionKey);

        // Example: a timeout of 60 with observer reduction off builds
        // 'timeout=60;reduce_observer_calls=0'; with both at their defaults no extra parameters
        // are set on the stream object.
        if (_livenessTimeout != 240) {
            //non-default timeout
            streamOptions.append("timeout=" + Integer.toString(this._livenessTimeout) + ";");
        }
        if (!_reduceObserverCall) {
            //observer calls are not reduced
            streamOptions.append("reduce_observer_calls=0");
        }
        // set options
        if (streamOptions.length() > 0) {
            //at least one option exist
            _streamParms.setExtraParameters(streamOptions.toString());
        }
        // The stream object renders itself, including any extra parameters just set, and the ';'
        // separates it from the options that follow.
        result.append(_streamParms.toString());
        result.append(';');

        JniSyncProfile.appendStringOption(result, "username", _userName);
        JniSyncProfile.appendStringOption(result, "remote_key", _remoteKey);
        JniSyncProfile.appendStringOption(result, "password", _password);
        JniSyncProfile.appendStringOption(result, "version", _version);
        JniSyncProfile.appendBooleanOption(result, "enable_resume", _resume);

        // Authentication entries are numbered from 1: an array {a, b} gives num_auth_parms 2 plus
        // auth_parms.1 and auth_parms.2. With no array or an empty one, a count of 0 is still
        // written.
        if (_authParmsArray != null && _authParmsArray.length > 0) {
            JniSyncProfile.appendIntOption(result, "num_auth_parms", _authParmsArray.length);
            for (int i = 0; i < _authParmsArray.length; i++) {
                JniSyncProfile.appendStringOption(result, "auth_parms." + Integer.toString(i + 1), _authParmsArray[i]);
            }
        } else {
            JniSyncProfile.appendIntOption(result, "num_auth_parms", 0);
        }
        return result.toString();
    }
    // get methods

    @Override
    public String getAuthenticationParms() {
        return _authParms;
    }

    @Override
    public String getLocalFileName() {
        return _localFileName;
    }

    @Override
    public String getEncryptionKey() {
        return _encryptionKey;
    }

    @Override
    public String getLocalPath() {
        return _localPath;
    }

    @Override
    public int getLivenessTimeout() {
        return _livenessTimeout;
    }

    @Override
    public String getPassword() {
        return _password;
    }

    @Override
    public String getRemoteKey() {
        return _remoteKey;
    }

    @Override
    public String getServerFileName() {
        return _serverFileName;
    }

    @Override
    public StreamTCPIPParms getStreamParms() {
        return _streamParms;
    }

    @Override
    public String getUserName() {
        return _userName;
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean isResumePartialTransfer() {
        return _resume;
    }
    // set methods

    @Override
    public void setAuthenticationParms(String parms)
            throws ULjException {
        // Keeps the raw text for the getter and the parsed array for parmString.
        _authParms = parms;
        _authParmsArray = JniSyncParms.buildAuthParmsArray(parms);
    }

    @Override
    public void setLocalFileName(String name) {
        _localFileName = name;
    }

    @Override
    public void setEncryptionKey(String key) {
        _encryptionKey = key;
    }

    @Override
    public void setLocalPath(String path) {
        _localPath = path;
    }

    @Override
    public void setLivenessTimeout(int seconds) {
        // Zero is accepted; only negative values are rejected.
        if (seconds < 0) {
            throw new IllegalArgumentException();
        } else {
            _livenessTimeout = seconds;
        }
    }

    @Override
    public void setPassword(String password)
            throws ULjException {
        // Null is rejected with an unchecked IllegalArgumentException rather than a ULjException,
        // as in the other required-field setters.
        if (password == null) {
            throw new IllegalArgumentException();
        }
        _password = password;
    }

    @Override
    public void setRemoteKey(String key) {
        _remoteKey = key;
    }

    @Override
    public void setResumePartialTransfer(boolean resume) {
        _resume = resume;
    }

    @Override
    public void setServerFileName(String name)
            throws ULjException {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        _serverFileName = name;
    }

    @Override
    public void setUserName(String name)
            throws ULjException {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        _userName = name;
    }

    @Override
    public void setVersion(String version)
            throws ULjException {
        if (version == null) {
            throw new IllegalArgumentException();
        }
        _version = version;
    }

    /**
     * If the file transfer failed, throws an exception built from the
     * authentication status or the stream error filled in by transferFile.
     */
    private void checkResult(boolean success)
            throws ULjException {
        // Authentication is checked first: any status above VALID_BUT_EXPIRES_SOON raises the
        // authentication-failed code with the status and value as parameters, even when a stream
        // error is also set. A failure with valid authentication and a zero stream error code
        // throws nothing, so the caller just gets false back.
        if (!success) {
            if (_authStatus > SyncResult.AuthStatusCode.VALID_BUT_EXPIRES_SOON) {
                throw new JniException(SQLCode.SQLE_MOBILINK_AUTHENTICATION_FAILED, Integer.toString(_authStatus), Long.toString(_authValue), null, null, -1);
            } else if (_streamErrorCode != 0) {
                // The message parameters are the protocol code, its message text and the system
                // code, in that order.
                throw new JniException(SQLCode.SQLE_MOBILINK_COMMUNICATIONS_ERROR, Integer.toString(_streamErrorCode), _streamErrorMessage, Integer.toString(_systemErrorCode), null, -1);
            }
        }
    }

    /**
     * isUpload selects the direction. The listener and progress object are null in the plain
     * variants, and certificates is null unless a certificate buffer was gathered.
     */
    protected native boolean transferFile(
            boolean isUpload,
            String parms,
            FileTransferProgressListener callBack,
            FileTransferProgressData data,
            byte[] certificates)
            throws ULjException;

    @Override
    public boolean downloadFile()
            throws ULjException {
        // Certificate bytes are gathered only when no trusted certificates are named on the stream
        // object: an existing buffer is used, or else the trust store is read to fill it. If
        // certificates are named, null is passed. Each of the four transfer methods repeats this
        // step.
        byte[] certificateBuffer = null;
        if (_streamParms instanceof JniStreamHTTPSParms) {
            JniStreamHTTPSParms httpsParms = (JniStreamHTTPSParms) _streamParms;
            if (httpsParms.getTrustedCertificates() == null) {
                certificateBuffer = httpsParms.getTrustedCertificatesBuffer();  // cert has been set
                if (certificateBuffer == null) {
                    httpsParms.readCertificatesFromTrustStore();
                    certificateBuffer = httpsParms.getTrustedCertificatesBuffer();
                }
            }
        } else if (_streamParms instanceof JniStreamTLSParms) {
            JniStreamTLSParms tlsParms = (JniStreamTLSParms) _streamParms;
            if (tlsParms.getTrustedCertificates() == null) {
                certificateBuffer = tlsParms.getTrustedCertificatesBuffer();  // cert has been set
                if (certificateBuffer == null) {
                    tlsParms.readCertificatesFromTrustStore();
                    certificateBuffer = tlsParms.getTrustedCertificatesBuffer();
                }
            }
        }

        boolean success = transferFile(false, parmString(), null, null, certificateBuffer);
        checkResult(success);

        return success;
    }

    @Override
    public boolean downloadFile(FileTransferProgressListener callback)
            throws ULjException {
        byte[] certificateBuffer = null;
        if (_streamParms instanceof JniStreamHTTPSParms) {
            JniStreamHTTPSParms httpsParms = (JniStreamHTTPSParms) _streamParms;
            if (httpsParms.getTrustedCertificates() == null) {
                certificateBuffer = httpsParms.getTrustedCertificatesBuffer();  // cert has been set
                if (certificateBuffer == null) {
                    httpsParms.readCertificatesFromTrustStore();
                    certificateBuffer = httpsParms.getTrustedCertificatesBuffer();
                }
            }
        } else if (_streamParms instanceof JniStreamTLSParms) {
            JniStreamTLSParms tlsParms = (JniStreamTLSParms) _streamParms;
            if (tlsParms.getTrustedCertificates() == null) {
                certificateBuffer = tlsParms.getTrustedCertificatesBuffer();  // cert has been set
                if (certificateBuffer == null) {
                    tlsParms.readCertificatesFromTrustStore();
                    certificateBuffer = tlsParms.getTrustedCertificatesBuffer();
                }
            }
        }
        // The listener is stored before the call, and the same _data instance goes to every
        // listener transfer.
        _observer = callback;
        boolean success = transferFile(false, parmString(), callback, _data, certificateBuffer);
        checkResult(success);

        return success;
    }

    @Override
    public boolean uploadFile()
            throws ULjException {
        byte[] certificateBuffer = null;
        if (_streamParms instanceof JniStreamHTTPSParms) {
            JniStreamHTTPSParms httpsParms = (JniStreamHTTPSParms) _streamParms;
            if (httpsParms.getTrustedCertificates() == null) {
                certificateBuffer = httpsParms.getTrustedCertificatesBuffer();  // cert has been set
                if (certificateBuffer == null) {
                    httpsParms.readCertificatesFromTrustStore();
                    certificateBuffer = httpsParms.getTrustedCertificatesBuffer();
                }
            }
        } else if (_streamParms instanceof JniStreamTLSParms) {
            JniStreamTLSParms tlsParms = (JniStreamTLSParms) _streamParms;
            if (tlsParms.getTrustedCertificates() == null) {
                certificateBuffer = tlsParms.getTrustedCertificatesBuffer();  // cert has been set
                if (certificateBuffer == null) {
                    tlsParms.readCertificatesFromTrustStore();
                    certificateBuffer = tlsParms.getTrustedCertificatesBuffer();
                }
            }
        }
        // Same sequence as downloadFile, with true selecting upload.
        boolean success = transferFile(true, parmString(), null, null, certificateBuffer);
        checkResult(success);
        return success;
    }

    @Override
    public boolean uploadFile(FileTransferProgressListener callback)
            throws ULjException {
        byte[] certificateBuffer = null;
        if (_streamParms instanceof JniStreamHTTPSParms) {
            JniStreamHTTPSParms httpsParms = (JniStreamHTTPSParms) _streamParms;
            if (httpsParms.getTrustedCertificates() == null) {
                certificateBuffer = httpsParms.getTrustedCertificatesBuffer();  // cert has been set
                if (certificateBuffer == null) {
                    httpsParms.readCertificatesFromTrustStore();
                    certificateBuffer = httpsParms.getTrustedCertificatesBuffer();
                }
            }
        } else if (_streamParms instanceof JniStreamTLSParms) {
            JniStreamTLSParms tlsParms = (JniStreamTLSParms) _streamParms;
            if (tlsParms.getTrustedCertificates() == null) {
                certificateBuffer = tlsParms.getTrustedCertificatesBuffer();  // cert has been set
                if (certificateBuffer == null) {
                    tlsParms.readCertificatesFromTrustStore();
                    certificateBuffer = tlsParms.getTrustedCertificatesBuffer();
                }
            }
        }
        _observer = callback;
        boolean success = transferFile(true, parmString(), callback, _data, certificateBuffer);
        checkResult(success);
        return success;
    }

    @Override
    public boolean isTransferredFile() {
        // This and the other result fields keep their last values until the next transfer; nothing
        // here resets them before a call.
        return _transferredFile;
    }

    @Override
    public int getAuthStatus() {
        return _authStatus;
    }

    @Override
    public long getAuthValue() {
        return _authValue;
    }

    @Override
    public int getFileAuthCode() {
        return _fileAuthCode;
    }

    @Override
    public int getStreamErrorCode() {
        return _streamErrorCode;
    }

    @Override
    public String getStreamErrorMessage() {
        return _streamErrorMessage;
    }
}
