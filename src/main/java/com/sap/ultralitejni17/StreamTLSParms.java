package com.sap.ultralitejni17;

/**
 * This class lets you access stream parameters for synchronizing 
 * over an encrypted TCP/IP stream using TLS.
 */

public interface StreamTLSParms extends StreamTCPIPParms{
	
	/////////////////////////////////////////////////////////////////////////
	// METHODS 
	/////////////////////////////////////////////////////////////////////////
	
	/**
	 * Returns the company portion of the certificate in use for TLS 
	 * communication.
	 *
	 * <p>You can use this parameter during authentication to ensure that the 
	 * certificate provides the same company (in the same case) as specified 
	 * in the certificate passed to GenerateCertificate.</p>
	 
	   @see setCertificateCompany
	   @see getCertificateName
	   @see getCertificateUnit
	 */
	public abstract String getCertificateCompany();
	
	/**
	 * Sets the company portion of the certificate in use for TLS 
	 * communication.
	 * 
	 * <p>You can use this parameter during authentication to ensure that the 
	 * certificate provides the same company (in the same case) as specified 
	 * in the certificate passed to GenerateCertificate.</p>
	 
	   @param company certificate company
	   @see getCertificateCompany
	 */
	public abstract void setCertificateCompany(String company);
	
	/**
	 * Returns the Name portion of the certificate in use for TLS 
	 * communication.
	 *
	 * <p>You can use this parameter during authentication to ensure that the 
	 * certificate provides the same name (in the same case) as specified 
	 * in the certificate passed to GenerateCertificate.</p>
	 
	   @see setCertificateName
	   @see getCertificateCompany
	   @see getCertificateUnit
	 */
	public abstract String getCertificateName();
	
	/**
	 * Sets the name portion of the certificate in use for TLS 
	 * communication.
	 * 
	 * <p>You can use this parameter during authentication to ensure that the 
	 * certificate provides the same name (in the same case) as specified 
	 * in the certificate passed to GenerateCertificate.</p>
	 
	   @param name certificate name
	   @see getCertificateName
	 */
	public abstract void setCertificateName(String name);
	
	/**
	 * Returns the Unit portion of the certificate in use for TLS 
	 * communication.
	 *
	 * <p>You can use this parameter during authentication to ensure that the 
	 * certificate provides the same unit (in the same case) as specified 
	 * in the certificate passed to GenerateCertificate.</p>
	 
	   @see setCertificateUnit
	   @see getCertificateCompany
	   @see getCertificateName
	 */
	public abstract String getCertificateUnit();
	
	/**
	 * Sets the unit portion of the certificate in use for TLS 
	 * communication.
	 * 
	 * <p>You can use this parameter during authentication to ensure that the 
	 * certificate provides the same unit (in the same case) as specified 
	 * in the certificate passed to GenerateCertificate.</p>
	 
	   @param unit certificate unit
	   @see getCertificateUnit
	 */
	public abstract void setCertificateUnit(String unit);
	
	/**
	 * Returns the path to the certificates file in use for the TLS 
	 * protocol.
	 
	   @see setTrustedCertificates
	   @see setCertificateCompany
	   @see getCertificateName
	   @see getCertificateUnit
	 */
	public abstract String getTrustedCertificates();
	
	/**
	 * Sets the path to the certificates file in use for the TLS 
	 * protocol.
	 
	   @param certificates path to the trusted certificate(s) file (.crt)
	   @see getTrustedCertificates
	 */
	public abstract void setTrustedCertificates(String certificates) throws ULjException;
	
}
