package com.dortaria.diffusion.client.features.control.topics.views;

import com.dortaria.diffusion.client.session.Feature;

import java.util.List;

import java8.util.concurrent.CompletableFuture;

/**
 * Topic view helper for control clients.
 */
public interface TopicViews extends Feature {

    /**
     * Create a new topic view.
     *
     * @param view
     *            the definition of the view
     * @param topicPath
     *            the root path on which the view is based
     * @return Future which completes with the resulting topic view
     */
    CompletableFuture<TopicView> createTopicView(String view, String topicPath);

    /**
     * Retrieve a topic view.
     *
     * @param name
     *            the name of the topic view
     * @return Future which completes with the requested topic view
     */
    CompletableFuture<TopicView> getTopicView(String name);

    /**
     * List topic views.
     *
     * @return Future which completes with the list of topic views
     */
    CompletableFuture<List<TopicView>> listTopicViews();

    /**
     * Remove a topic view.
     *
     * @param view
     *            the view to remove
     * @return Future which completes when the view was removed
     */
    CompletableFuture<?> removeTopicView(String view);

}
