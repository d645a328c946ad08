package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SQLCode;
import com.sap.ultralitejni17.ULjEvent;
import com.sap.ultralitejni17.ULjException;

import java.util.HashMap;

/**
 * An event returned by JniConnection.waitForEvent, with its named parameters.
 */
final class JniULjEvent implements ULjEvent
{
    JniULjEvent(short type) {
        _type = type;
    }

    public short getType() {
        return _type;
    }

    /**
     * An unknown name throws -1267 with the name.
     */
    public String getParameter(String name) throws ULjException {
        if (!_parameters.containsKey(name)) {
            JniException.throwException(SQLCode.SQLE_EVENT_PARAMETER_NOT_FOUND, name);
        }
        return _parameters.get(name);
    }

    void setParameter(String name, String value) {
        _parameters.put(name, value);
    }

    private short _type;
    private HashMap<String, String> _parameters = new HashMap<String, String>();
}
