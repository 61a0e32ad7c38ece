package de.melretix.snapshot.ui.factory;

import androidx.fragment.app.Fragment;

/**
 * Interface factory for creating snapshot fragment instances
 */

public interface CCSnaphotFactory {

    /**
     * Gets the number of available pages to use for this pager.
     *
     * @return the total number of pages.
     */
    int getCount();

    /**
     * Returns an instance of {@link Fragment} to use for each requested position.
     *
     * @param position the position to initialize fragment requested for.
     * @return an instance of {@link Fragment}.
     */
    Fragment getFragment(int position);

}
