/*
 * Extends the HTTP stream settings with the server certificate fields and a trusted-certificates
 * file name, and renders them as stream=https{...}, with the HTTP options first and the
 * certificate options after them. The constructor passes 443 as the default port, so the port
 * option appears only for other ports. readCertificatesFromTrustStore separately gathers the
 * system's trusted X.509 certificates into a byte buffer. getTrustedCertificatesBuffer hands that
 * buffer out, and setTrustedCertificates discards it when a file name is given.
 */
package com.sap.ultralitejni17.implementation;

import android.os.Build;

import com.sap.ultralitejni17.SQLCode;
import com.sap.ultralitejni17.StreamHTTPSParms;
import com.sap.ultralitejni17.ULjException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

class JniStreamHTTPSParms extends JniStreamHTTPParms implements StreamHTTPSParms {

    private static String STREAM_HTTPS_CERTIFICATE_NAME = "certificate_name";
    private static String STREAM_HTTPS_CERTIFICATE_COMPANY = "certificate_company";
    private static String STREAM_HTTPS_CERTIFICATE_UNIT = "certificate_unit";
    private static String STREAM_HTTPS_TRUSTED_CERTIFICATES = "trusted_certificates";

    private static String BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----\n";
    private static String END_CERTIFICATE = "\n-----END CERTIFICATE-----\n";

    private final static int DEFAULT_HTTPS_PORT = 443;

    private String _company = null;
    private String _name = null;
    private String _unit = null;
    private String _trusted_certs_file = null;
    /**
     * Concatenated encoded certificates from the trust store. It is null until loaded, when none
     * were found, or after a trusted-certificates file is set.
     */
    private byte[] _trusted_certs_buffer = null;


    public JniStreamHTTPSParms() {
        super(DEFAULT_HTTPS_PORT);
    }


    /**
     * The four certificate options are always passed after the inherited HTTP options; what a null
     * value adds is decided by appendStringOption.
     */
    @Override
    protected void appendOptions(StringBuffer sb) {
        super.appendOptions( sb );
        JniSyncProfile.appendStringOption( sb, STREAM_HTTPS_CERTIFICATE_NAME, getCertificateName() );
        JniSyncProfile.appendStringOption( sb, STREAM_HTTPS_CERTIFICATE_COMPANY, getCertificateCompany() );
        JniSyncProfile.appendStringOption( sb, STREAM_HTTPS_CERTIFICATE_UNIT, getCertificateUnit() );
        JniSyncProfile.appendStringOption( sb, STREAM_HTTPS_TRUSTED_CERTIFICATES, getTrustedCertificates() );
    }


    protected void readCertificatesFromTrustStore() throws ULjException {
        try {
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            KeyStore trustStore = null;

            // Below API level 14, the BKS store file is loaded without a password. From then on,
            // the AndroidCAStore type is used and loaded with null arguments.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                trustStore = KeyStore.getInstance("BKS");
                FileInputStream in = new FileInputStream("/system/etc/security/cacerts.bks");
                trustStore.load(in, null);
                in.close();
            } else {
                trustStore = KeyStore.getInstance("AndroidCAStore");
                trustStore.load(null, null);
            }

            if (trustStore == null) {
                return;
            }

            // Only certificate entries holding X.509 certificates are kept. Their encoded forms
            // are written back to back in alias order, with no separator or count between them.
            Enumeration<String> aliases = trustStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (trustStore.isCertificateEntry(alias)) {
                    Certificate trusted_cert = trustStore.getCertificate(alias);
                    if (trusted_cert instanceof X509Certificate) {
                        byte[] binary = trusted_cert.getEncoded();
                        res.write(binary, 0, binary.length);
                    }
                }
            }

            // An empty result becomes null, so callers see the same value as when nothing was
            // loaded.
            _trusted_certs_buffer = res.toByteArray();
            if (_trusted_certs_buffer.length == 0) {
                _trusted_certs_buffer = null;
            }
        } catch (IOException ex) {
            // IO, key-store and algorithm failures map to a communications error with detail 221,
            // and certificate encoding failures map to 222.
            JniException.throwException(SQLCode.SQLE_MOBILINK_COMMUNICATIONS_ERROR, 221);
        } catch (CertificateException ex) {
            JniException.throwException(SQLCode.SQLE_MOBILINK_COMMUNICATIONS_ERROR, 222);
        } catch (KeyStoreException ex) {
            JniException.throwException(SQLCode.SQLE_MOBILINK_COMMUNICATIONS_ERROR, 221);
        } catch (NoSuchAlgorithmException ex) {
            JniException.throwException(SQLCode.SQLE_MOBILINK_COMMUNICATIONS_ERROR, 221);
        }
    }


    protected byte[] getTrustedCertificatesBuffer() {
        return _trusted_certs_buffer;
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append( "stream=https{" );
        appendOptions( sb );
        appendExtraOptions( sb );
        sb.append( '}' );
        return sb.toString();
    }

    @Override
    public final String getCertificateCompany() {
        return _company;
    }


    @Override
    public final void setCertificateCompany( String certificateCompany ) {
        _company = certificateCompany;
    }


    @Override
    public final String getCertificateName() {
        return _name;
    }


    @Override
    public final void setCertificateName( String certificateName ) {
        _name = certificateName;
    }


    @Override
    public final String getCertificateUnit() {
        return _unit;
    }


    @Override
    public final void setCertificateUnit( String certificateUnit ) {
        _unit = certificateUnit;
    }


    @Override
    public final String getTrustedCertificates() {
        return _trusted_certs_file;
    }


    /**
     * Trims the name and turns a blank one into null. A non-null name drops any buffer loaded from
     * the trust store, while a null name keeps it.
     */
    @Override
    public void setTrustedCertificates( String trustedCertificates )
    throws ULjException {
        if (trustedCertificates != null) {
            trustedCertificates = trustedCertificates.trim();
            if (trustedCertificates.length() == 0) {
                trustedCertificates = null;
            }
        }
        _trusted_certs_file = trustedCertificates;
        if ( _trusted_certs_file != null ) {
            _trusted_certs_buffer = null;
        }
    }
}
