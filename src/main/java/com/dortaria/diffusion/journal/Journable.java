package com.dortaria.diffusion.journal;

import java.util.Map;

/**
 * An object that can describe itself in a journal entry.
 */
public interface Journable {

    /**
     * @return the named values that describe this object in a journal entry
     */
    Map<String, Object> getJournableContext();
}
