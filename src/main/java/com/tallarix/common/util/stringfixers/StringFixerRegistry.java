package com.tallarix.common.util.stringfixers;

import com.tallarix.common.oglml.context.IStyledElementContext;

/**
 * Fixes setting strings before they are parsed.
 */
public class StringFixerRegistry
{
    private static final StringFixerRegistry SINGLETON = new StringFixerRegistry();

    public static StringFixerRegistry getSingleton()
    {
        return SINGLETON;
    }

    /**
     * The id without the white space around it, so that " 30 " reads as "30". Null stays null.
     */
    public String fixID(String id, IStyledElementContext context)
    {
        return id == null ? null : id.trim();
    }
}
