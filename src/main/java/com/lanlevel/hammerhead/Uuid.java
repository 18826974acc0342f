/*
 * Generates random UUID strings and holds one process-wide mask string, which static accessors set
 * and read.
 */
package com.lanlevel.hammerhead;

import java.util.UUID;

public class Uuid
{
    private static String s_mask;

    static public String generateId()
    {
        UUID id = UUID.randomUUID();
        return id.toString();
    }

    static public void setMask( String _mask )
    {
        s_mask = _mask;
    }

    static public String getMask()
    {
        return s_mask;
    }
}
