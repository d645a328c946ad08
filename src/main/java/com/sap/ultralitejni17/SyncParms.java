package com.sap.ultralitejni17;

/**
 * This class handles parameters for the synchronization.
 */
public abstract class SyncParms{

	/////////////////////////////////////////////////////////////////
	// CONSTANTS
	/////////////////////////////////////////////////////////////////
	
	/**
	* Synchronize over HTTP.
  	*/
	public final static int HTTP_STREAM   = 0;
	
	/**
	* Synchronize over HTTPS.
  	*/
	public final static int HTTPS_STREAM  = 1;
	
  	/**
  	* Synchronize over TCP/IP.
  	*/
	public final static int TCPIP_STREAM  = 2;
	
	/**
	* Synchronize over a TLS encrypted TCP/IP connection.
 	*/
	public final static int TLS_STREAM    = 3;
	
	/////////////////////////////////////////////////////////////////
	// METHODS
	/////////////////////////////////////////////////////////////////
	
	
	/**
	 * Returns the string of additional parameters to pass
	 * to the server.
	 *
	   @see setAdditionalParms
	 */
	public abstract String getAdditionalParms();
	
	/**
	 * Sets the string of additional parameters to pass
	 * to the server.
	 *
	 * @param parms the string of additional parameters to pass to the server
	   @see getAdditionalParms
	 */
	public abstract void setAdditionalParms(String parms) throws ULjException;
	
	/**
	 * Returns the value that will be used as the Mobile Link
	 * authentication parameters.
	 *
	   @see setAuthenticationParms
	 */
	public abstract String getAuthenticationParms();
	
	/**
	 * Sets the value that will be used as the Mobilink 
	 * authentication parameters.
	 *
	  @param parms the Mobile Link authentication parameters
	  @see getAuthenticationParms
	 */
	public abstract void setAuthenticationParms(String parms) throws ULjException;
	
	/**
	 * Returns whether only download phase of synchronization
	 * should take place.
	 *
	   @see setDownloadOnly
	   @see isUploadOnly
	 */
	public abstract boolean isDownloadOnly();
	
	/**
	 * Sets whether only download phase of synchronization
	 * should take place.
	 *
	 @param downloadOnly true to do download phase only, false to do both download and upload phases
	 @see isDownloadOnly
	 @see isUploadOnly
	 */
	public abstract void setDownloadOnly(boolean downloadOnly);
	
	/**
	 * Returns the current new password that will be used.
	 *
	   @see setNewPassword
	 */
	public abstract String getNewPassword();
	
	/**
	 * Sets a new password to be sent to the server.
	 *
	 @param newPassword the new password to be sent to the server
	 @see getNewPassword
	 */
	public abstract void setNewPassword(String newPassword);
	
	/**
	 * Returns the current password that will be sent to the server.
	 * 
	   @see setPassword
	 */
	public abstract String getPassword();
	
	/**
	 * Sets the password that will be sent to the server.
	 *
	 @param password The password that is sent to the server.
	 @see getPassword
	 */
	public abstract void setPassword(String password) throws ULjException;
	
	/**
	 * Returns the value of the "pingOnly" property.
	 *
	   @see setPingOnly
	 */
	public abstract boolean isPingOnly();
	
	/**
	 * Sets the "pingOnly" property to false  or true.
	 * 
	 * <p>When this property is set to true, a connection
	 * to the Mobilink server will be established, but 
	 * synchronization does not occur.</p>
	 *
	 @param pingOnly true to only ping the server, false to synchronize
	 @see isPingOnly
	 */
	public abstract void setPingOnly(boolean pingOnly);
	
	/**
	 * Returns the name of the publications to synchronize.
	 *
	 * <p>If a stream error occurs, then the returned string may be invalid.</p>
	 *
	   @see setPublications
	 */
	public abstract String getPublications();
	
	/**
	 * Sets the name of the publications to synchronize.
	 *
	 @param publications name of the publications to synchronize
	 @see getPublications
	 */
	public abstract void setPublications(String publications) throws ULjException;
	
	/**
	 * Returns a reference to the StreamParms object.
	 *
	 * <p>Refer to the documentation for the 
     * {@link StreamTCPIPParms StreamTCPIPParms},
	 * {@link StreamTLSParms StreamTLSParms},
	 * {@link StreamHTTPParms StreamHTTPParms},
	 * or {@link StreamHTTPSParms StreamHTTPSParms} class for information on 
	 * how to use the class for the specific stream type that you
	 * are working with.</p>
	 *
	   @see StreamTCPIPParms
	   @see StreamTLSParms 
	   @see StreamHTTPParms 
	   @see StreamHTTPSParms 
	 */
	public abstract StreamTCPIPParms getStreamParms();
	
	/**
     * Returns the reference to the object that implements the {@link SyncObserver SyncObserver}
     * interface, which will receive synchronization progress notifications.
     * <code>NULL</code> is returned when an object that implements
     * the {@link SyncObserver SyncObserver} interface has not be set.   
     * 
     * <p>Status notifications are sent at the beginning, during, and 
     * at the end of the synchronization process.</p>
     *
     * @return The SyncObserver {@link SyncObserver SyncObserver} interface reference
     @see SyncObserver
	 */
	public abstract SyncObserver getSyncObserver();
	
	/**
     * Sets the SyncObserver interface to listen for synchronization progress
     * notifications. This method overrides any previous call to setSyncObserver.
     *
     * <p>Status notifications are sent at the beginning, during, and 
     * at the end of the synchronization process.</p>
     *
	 * 
	 @param syncObserver A SyncObserver implementation that will receive
	 * status notifications during the synchronisation process.
	 @see getSyncObserver
	 */
	public abstract void setSyncObserver(SyncObserver syncObserver);
	
	/**
	 * Returns the names and order of the tables to be synchronized.
	 *
	 * <p>The order of the tables in this parm
	  are the order that the tables are synchronized with the server.</p>
	 *
	 * <p>If a stream error occurs, then the returned string may be invalid.</p>
	 *
       @see setTableOrder

     */
	public abstract String getTableOrder();
	
	/**
     * Sets the names and order of the tables to be synchronized.
     *
     * <p>The order of the tables in this parameter are the order that tables get
     * synchronized with the server.</p>
     *
     @param tableOrder names and order of the tables to be synchronized.
     @see getTableOrder
     */
    public abstract void setTableOrder(String tableOrder) throws ULjException;

    /**
     * Returns a value that indicates whether only the upload phase of the 
     * synchronization should take place.
     *
     @see setUploadOnly
	 * @see isDownloadOnly
     */
    public abstract boolean isUploadOnly();
    
    /**
     * Sets a value that indicates whether only the upload phase of the 
     * synchronization should take place.
     *
     @see isUploadOnly
	 * @param uploadOnly true to do upload phase only, false to do both upload and download phases
	 * @see setDownloadOnly
     */
    public abstract void setUploadOnly(boolean uploadOnly);
    
    /**
     * Returns the current user name that will be used to identify with the MobiLink server.
     *
	 * <p>If a stream error occurs, then the returned string may be invalid.</p>
	 *
       @see setUserName
     */
    public abstract String getUserName();
    
    /**
     * Sets the user name that will be used to identify with the MobiLink server.
     *
     @param userName the user name that will be used to identify with the MobiLink server
     @see getUserName
     */
    public abstract void setUserName(String userName) throws ULjException;
    
    /**
     * Returns the synchronization version.
     *
	 * <p>If a stream error occurs, then the returned string may be invalid.</p>
	 *
     @see setVersion
     */
    public abstract String getVersion();
    
    /**
     * Sets the synchronization version.
     *
     * <p>A separate synchronization state is maintained for each synchronization version specified.
     * You must ensure that you synchronize with the same version in every synchronization for
     * your MobiLink clients.</p>
     *
     @param version The synchronization version.
     @see getVersion
     */
    public abstract void setVersion(String version) throws ULjException;
    
    /**
     * Returns a reference to the Synchronization Result object
     * for this parameter object.
     *
	 * <p>Will return null if no synchronization
	 * has occurred.</p>
	 *
       @see SyncResult

     */
    public abstract SyncResult getSyncResult();
    
    /**
     * Returns whether the download will be acknowledged for this parameter object.
     *
     * <p>If set to false, then the synchronization will terminate just
     * before the commit and the download will not be acknowledged.</p>
     *
     @see setAcknowledgeDownload
     */
	public abstract boolean getAcknowledgeDownload();
	
	/**
     * Sets the behaviour of this parameter object upon acknowledging a download.
     *
     * <p>If set to false, then the synchronization will terminate just
     * before the commit and the download will not be acknowledged.</p>
     *
     @see getAcknowledgeDownload
     */
	public abstract void setAcknowledgeDownload(boolean acknowledge);
	
	 
	/**
	   Returns the amount of time that the synchronization will be allowed to be unresponsive before it is timed out.
	 * 
	   @see setLivenessTimeout
	 */	 
	public abstract int getLivenessTimeout();

	/**
	   Sets the amount of time (in seconds) that a synchronization will 
	   be allowed to be unresponsive before it is timed out.
	 * 
	   @see getLivenessTimeout
	 */	 
	public abstract void setLivenessTimeout(int timeout) throws ULjException;

	/** 
	   Determines if column names should be sent with the data during an upload.
	   
	   @see setSendColumnNames
	*/
        public abstract boolean getSendColumnNames();

        /** 
	   Sets if column names should be sent with the data during an upload. 
	   If set to true, column names will be sent with the data.
	*/
        public abstract void setSendColumnNames(boolean send_column_names);

   /** If set to <code>true</code> the in-progress download will not be aborted upon a synchronization 
	   failure during, or after, the download phase.
	 
	   @see getKeepPartialDownload
	 */
   public abstract void setKeepPartialDownload
		   (boolean keep_download) throws ULjException;

   /** 
	   Controls whether an interrupted download should be resumed 
	   or restarted. <code>false</code> means that an interrupted download 
	   will be restarted on the subsequent synchronization. Setting it to 
	   <code>true</code> will tell Ultra Light M to resume the download from 
	   where it was interrupted. 
	   This property is ignored if you are not retaining partial downloads 
	   (getKeepPartialDownload is <code>false</code>) or are 
	   currently performing an upload-only synchronization
	   (isUploadOnly is <code>true</code>).
	   
	   @see getResumePartialDownload
	 */
   public abstract void setResumePartialDownload(boolean resume_download) 
		   throws ULjException;

   /** 
	   Determines if downloads should be kept if synchronization fails. 
	   
	   @see setKeepPartialDownload
	 */
   public abstract boolean getKeepPartialDownload();

   /** 
	   Determines if partial downloads should be resumed. 
	   
	   @see setResumePartialDownload
	 */
   public abstract boolean getResumePartialDownload();
}
