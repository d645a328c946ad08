package com.sap.ultralitejni17;

/**
 * This interface provides access to parameters for streaming over HTTP.
 */

public interface StreamHTTPParms extends StreamTCPIPParms{
	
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
	 * Returns the URL suffix that is appended to your host name to provide a 
	 * custom HTTP address for connecting to the server.
	 *
	   @see setURLSuffix
	   @see getHost
	 */
	public abstract String getURLSuffix();
	
	 /**
	 * Set the URL suffix that is appended to your host name to provide a custom 
	 * HTTP address for connecting to the server.
	 *
	   @param URL A URL suffix (cannot be null).
	   @see getURLSuffix
	 */
	public abstract void setURLSuffix(String URL);
	
	
	/**
	 * Returns the size (in bytes) of the buffer used for holding data blocks
	 * being passed through the HTTP protocol.
	 *
	 * <p>The buffer size should be large enough to reduce the overhead
	 * involved in frequent communications through the HTTP protocol,
	 * but not so large to cause the client or server to run out of memory.</p>
	 * 
	   @see setOutputBufferSize
	 */
	public abstract int getOutputBufferSize();
	
	/**
	 * Sets the size (in bytes) of the buffer used for holding data blocks
	 * being passed through the HTTP protocol.
	 *
	 * <p>The buffer size should be large enough to reduce the overhead
	 * involved in frequent communications through the HTTP protocol,
	 * but not so large to cause the client or server to run out of memory.</p>
	 * 
	   @param  size The new size (in bytes) of the output buffer to set
	   @see  getOutputBufferSize
	 */
	public abstract void setOutputBufferSize(int size);
	
	/**
     * Sets whether the HTTP stream is restartable or not. 
     * If the stream is restartable, it is buffered in the client's memory.
     * If the HTTP stream is not restartable, then memory buffering does not occur.
     
	 @see isRestartable
	 
     */
     public void setRestartable(boolean state);
     
     /**
	 * Determines whether the HTTP stream is restartable.
	 *
	 * <p>If set to true, the stream is buffered in the client's memory. If 
	 * set to false, then memory buffering does not occur.</p>
	 * 
	 @see setRestartable
	 */
	public boolean isRestartable();
	
	
	/**
	 * Enables or disables zlib compression of the stream.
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
