package com.sap.ultralitejni17;

/**
 * Downloads files from and uploads files to the sync server.
 */
public interface FileTransfer {
    /** @return the authentication parameters */
    String getAuthenticationParms();

    /** @return the local file name */
    String getLocalFileName();

    /** @return the encryption key of the file */
    String getEncryptionKey();

    /** @return the local folder */
    String getLocalPath();

    /** @return the liveness timeout in seconds */
    int getLivenessTimeout();

    /** @return the password */
    String getPassword();

    /** @return the remote key */
    String getRemoteKey();

    /** @return the file name on the server */
    String getServerFileName();

    /** @return the stream parameters */
    StreamTCPIPParms getStreamParms();

    /** @return the user name */
    String getUserName();

    /** @return the version */
    String getVersion();

    /** @return whether a partial transfer is resumed */
    boolean isResumePartialTransfer();

    /**
     * Sets the authentication parameters, separated by commas.
     *
     * @param parms the parameters
     */
    void setAuthenticationParms(String parms) throws ULjException;

    /**
     * Sets the local file name; the server file name when not set.
     *
     * @param name the name
     */
    void setLocalFileName(String name);

    /**
     * Sets the encryption key of the file.
     *
     * @param key the key
     */
    void setEncryptionKey(String key);

    /**
     * Sets the local folder.
     *
     * @param path the folder
     */
    void setLocalPath(String path);

    /**
     * Sets the liveness timeout.
     *
     * @param seconds timeout in seconds, not negative
     */
    void setLivenessTimeout(int seconds);

    /**
     * Sets the password.
     *
     * @param key the password
     */
    void setPassword(String key) throws ULjException;

    /**
     * Sets the remote key.
     *
     * @param key the remote key
     */
    void setRemoteKey(String key);

    /**
     * Sets whether a partial transfer is kept and resumed.
     *
     * @param resume true to resume
     */
    void setResumePartialTransfer(boolean resume);

    /**
     * Sets the file name on the server.
     *
     * @param name the name
     */
    void setServerFileName(String name) throws ULjException;

    /**
     * Sets the user name.
     *
     * @param name the name
     */
    void setUserName(String name) throws ULjException;

    /**
     * Sets the version.
     *
     * @param version the version
     */
    void setVersion(String version) throws ULjException;

    /**
     * Downloads the file.
     *
     * @return true when a file was transferred
     */
    boolean downloadFile() throws ULjException;

    /**
     * Downloads the file, reporting progress.
     *
     * @param callback progress listener
     * @return true when a file was transferred
     */
    boolean downloadFile(FileTransferProgressListener callback) throws ULjException;

    /**
     * Uploads the file.
     *
     * @return true when a file was transferred
     */
    boolean uploadFile() throws ULjException;

    /**
     * Uploads the file, reporting progress.
     *
     * @param callback progress listener
     * @return true when a file was transferred
     */
    boolean uploadFile(FileTransferProgressListener callback) throws ULjException;

    /** @return whether the last transfer moved a file */
    boolean isTransferredFile();

    /** @return the authentication status of the last transfer */
    int getAuthStatus();

    /** @return the authentication value of the last transfer */
    long getAuthValue();

    /** @return the file authentication code of the last transfer */
    int getFileAuthCode();

    /** @return the stream error code of the last transfer */
    int getStreamErrorCode();

    /** @return the stream error message of the last transfer */
    String getStreamErrorMessage();
}
