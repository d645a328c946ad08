package com.sap.ultralitejni17;

/**
 * This interface provides access to parameters for streaming over TCP/IP.
 */
public interface StreamTCPIPParms{
	
	/////////////////////////////////////////////////////////////////////////
	// METHODS 
	/////////////////////////////////////////////////////////////////////////
	
	/**
	 * Returns the TCP port number.
	 *
	   @see setPort
	   @see getHost
	 */
	public int getPort();
	
	/**
	 * Sets the TCP port number.
	 *
	   @param port the TCP port to set
	   @see getPort
	   @see getHost
	 */
	public void setPort(int port);
	
	/**
	 * Returns the host name or TCP/IP address of the host computer to use.
	 * 
	   @see setHost
	   @see getPort
	 */
	public abstract String getHost();
	
	/**
	 * Sets the host name or TCP/IP address of the host computer to use.
	 *
	 * <p>The host can be set to an IP address such as 198.51.100.0.</p>
	 *
	   @param host The host name to set.
	   @see getHost
	   @see getPort
	 */
	public abstract void setHost(String host);
	
	/**
	 * Enables or disables zlib compression of the TCP/IP stream.
	 *
     *@param enabled true to enable zlib compression, false to disable it.
     @see setZlibDownloadWindowSize
     @see setZlibUploadWindowSize
     @see zlibCompressionEnabled
	 */
	public void setZlibCompression(boolean enabled);
	
	/**
	 * Sets the limit on zlib's memory usage while decompressing data in 
	 * bytes.  A value of 0 instructs zlib to use its defaults.
	 *
    *@param size The maximum decompression data size.
    @see setZlibCompression
	 */
	public void setZlibDownloadWindowSize(int size);
	
	/**
	 * Sets the upper limit on zlib's memory usage while compressing data in bytes.
	 * A value of 0 instructs zlib to use its defaults.
	 *
	 *@param size The maximum compression data size.
	 @see setZlibCompression
	 */
	public void setZlibUploadWindowSize(int size);
	
	/**
	 * Returns a value indicating whether zlib compression is enabled.
	 *
	 @see	 setZlibCompression
	 */
	public boolean zlibCompressionEnabled();
	
	/**
	 * Sets or clears the public key to be sent by a client trying to connect to an 
	 * end-to-end encryption container.
	 *  
	 * @param publicKey the client's public key
	 * @see getE2eePublicKey
	 */
	public void setE2eePublicKey(String publicKey);
	
	/**
	 * Returns the public key in use by the client to connect to an end-to-end encryption
	 * container.
	 *
	 * @return the client's public key
	 * @see setE2eePublicKey
	 */
	public String getE2eePublicKey();
	
	/**
	 * Returns the extra parameters in use by the stream.
	 * 
	 * @return the extra parameters in use by the stream
	 * @see setExtraParameters
	 */
	public String getExtraParameters();
	
	/**
	 * Sets the extra parameters for the stream in use by the stream type.
	 * 
	 * @param params the extra parameters
	 * @see getExtraParameters
	 */	
	public void setExtraParameters(String params);

}
