package com.dortaria.diffusion.logs.i18n;

/**
 * Counts the messages logged for one message code, by level.
 */
public interface LogCounter {

    void incrementDebug();

    void incrementError();

    void incrementInfo();

    void incrementTrace();

    void incrementWarn();
}
