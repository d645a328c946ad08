/*
 * Extends the TCP/IP stream settings with the server certificate fields and a trusted-certificates
 * file name, and renders them as stream=tls{...}, with the TCP/IP options first and the
 * certificate options after them. Its default port is 2439, the same as plain TCP/IP, so the port
 * option appears only when another port is set. readCertificatesFromTrustStore gathers the
 * system's trusted X.509 certificates into a byte buffer exposed by getTrustedCertificatesBuffer.
 * Naming a trusted-certificates file discards that buffer.
 */
package com.sap.ultralitejni17.implementation;

import android.os.Build;

import com.sap.ultralitejni17.SQLCode;
import com.sap.ultralitejni17.StreamTLSParms;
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

class JniStreamTLSParms extends JniStreamTCPIPParms implements StreamTLSParms {


    private static String STREAM_TLS_CERTIFICATE_NAME = "certificate_name";
    private static String STREAM_TLS_CERTIFICATE_COMPANY = "certificate_company";
    private static String STREAM_TLS_CERTIFICATE_UNIT = "certificate_unit";
    private static String STREAM_TLS_TRUSTED_CERTIFICATES = "trusted_certificates";

    private static String BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----\n";
    private static String END_CERTIFICATE = "\n-----END CERTIFICATE-----\n";

    private final static int DEFAULT_TLS_PORT = 2439;

    private String _company = null;
    private String _name = null;
    private String _unit = null;
    private String _trusted_certs_file = null;
    /**
     * Encoded certificates copied from the trust store. It stays null until loaded, when the store
     * yields none, or once a trusted-certificates file is set.
     */
    private byte[] _trusted_certs_buffer = null;


    public JniStreamTLSParms() {
        super(DEFAULT_TLS_PORT);
    }


    /**
     * The inherited TCP/IP options come first, then the four certificate options in name, company,
     * unit, trusted-file order.
     */
    @Override
    protected void appendOptions(StringBuffer sb) {
        super.appendOptions( sb );
        JniSyncProfile.appendStringOption( sb, STREAM_TLS_CERTIFICATE_NAME, getCertificateName() );
        JniSyncProfile.appendStringOption( sb, STREAM_TLS_CERTIFICATE_COMPANY, getCertificateCompany() );
        JniSyncProfile.appendStringOption( sb, STREAM_TLS_CERTIFICATE_UNIT, getCertificateUnit() );
        JniSyncProfile.appendStringOption( sb, STREAM_TLS_TRUSTED_CERTIFICATES, getTrustedCertificates() );
    }


    protected void readCertificatesFromTrustStore() throws ULjException {
        try {
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            KeyStore trustStore = null;

            // Chooses the store from the API level. Before Ice Cream Sandwich, a BKS file is
            // loaded with no password; from then on, the AndroidCAStore type is loaded with null
            // arguments.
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

            // Keeps only certificate entries whose certificate is X.509, appending each encoded
            // form directly after the previous one with no length or separator.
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

            // Empty output is stored as null, matching the not-loaded state.
            _trusted_certs_buffer = res.toByteArray();
            if (_trusted_certs_buffer.length == 0) {
                _trusted_certs_buffer = null;
            }
        } catch (IOException ex) {
            // Certificate errors report detail 222; IO, key-store and algorithm errors report 221,
            // all as a communications error.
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


    /**
     * Same layout as the TCP/IP version, with the tls prefix.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append( "stream=tls{" );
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
     * Blank or null input stores null. Only a non-null name clears the trust-store buffer, so
     * clearing the name keeps a buffer already loaded.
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
