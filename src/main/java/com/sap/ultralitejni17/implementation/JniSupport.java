/*
 * Static checks on API arguments, which report failures through JniException with SQL codes
 * instead of returning a status.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SQLCode;
import com.sap.ultralitejni17.ULjException;

final class JniSupport {

    /**
     * Returns the identifier unchanged so callers can check and assign in one step; 128 characters
     * pass, and 129 raise identifier too long.
     */
    static String validateIdentifier( int pValueId, String identifier )
    throws ULjException {

        verifyParameterNotNullOrEmpty( pValueId, identifier );
        if ( identifier.length() > 128 ) {
            JniException.throwException( SQLCode.SQLE_IDENTIFIER_TOO_LONG, identifier );
        }
        return identifier;
    }


    static void verifyParameterNotNull( int pValueId, Object value ) throws ULjException {
        if ( value == null ) {
            JniException.throwException(SQLCode.SQLE_PARAMETER_CANNOT_BE_NULL, pValueId);
        }
    }


    /**
     * The null check comes first because the length call needs a non-null value; an empty string
     * then fails as an invalid parameter.
     */
    static void verifyParameterNotNullOrEmpty( int pValueId, String value ) throws ULjException {
        verifyParameterNotNull( pValueId, value );
        verifyNotZero( pValueId, value.length() );
    }


    static void verifyNotZero( int pValueId, int count ) throws ULjException {
        if ( count == 0 ) {
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER, pValueId);
        }
    }


    /**
     * A null reference here is reported as a closed object rather than as a null parameter.
     */
    static void verifyObjectAlive( Object value ) throws ULjException {
        if ( value == null ) {
            JniException.throwException( SQLCode.SQLE_ULTRALITE_OBJ_CLOSED );
        }
    }

}
