/*
 * Holds the mod id used for resource identifiers and the shared logger named "Kill-ELO".
 */
package com.ixlara;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared mod constants.
 */
public final class Ixlara {

    public static final String MOD_ID = "ixlara";
    public static final Logger LOGGER = LoggerFactory.getLogger("Kill-ELO");

    private Ixlara() {}
}
