package com.dortaria.diffusion.client.features.control.topics.views;

import java.util.Set;

/**
 * A topic view: reference topics that the server maintains from source topics by a specification.
 */
public interface TopicView {

    String getName();

    String getSpecification();

    /**
     * @return the roles the view was created with
     */
    Set<String> getRoles();
}
