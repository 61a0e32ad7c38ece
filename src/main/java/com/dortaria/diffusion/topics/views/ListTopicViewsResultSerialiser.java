/*
 * Encodes a ListTopicViewsResult as a collection of topic views, each written as name,
 * specification and roles. The inherited readList and writeCollection handle the collection
 * framing. readView and writeView are passed to them as the per-element handlers, so the layout of
 * one view lives only in those two methods, and the two must stay in step.
 */
package com.dortaria.diffusion.topics.views;

import com.dortaria.diffusion.client.features.control.topics.views.TopicView;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Result serialiser for getting list of topic views
 *
 */
@CommandSerialiser(
    spec = "list-topic-views-result",
    valueType = ListTopicViewsResult.class
)
public final class ListTopicViewsResultSerialiser extends AbstractSerialiser<ListTopicViewsResult> {

    private TopicView readView(InputStream stream) throws IOException {
        final String name = EncodedDataCodec.readString(stream);
        final String specification = EncodedDataCodec.readString(stream);
        // The roles go into a fresh HashSet, so any repeated role strings on the wire collapse to
        // one.
        final Set<String> roles = new HashSet<>(readStrings(stream));
        return new TopicViewImpl(name, specification, roles);
    }

    private void writeView(OutputStream stream, TopicView view) {
        EncodedDataCodec.writeString(stream, view.getName());
        EncodedDataCodec.writeString(stream, view.getSpecification());
        writeStrings(stream, view.getRoles());
    }

    @Override
    protected ListTopicViewsResult readUnchecked(InputStream stream) throws IOException {
        // The lambda's parameter is the input stream handed over by readList, not a view.
        return new ListTopicViewsResult(readList(stream, element -> ListTopicViewsResultSerialiser.this.readView(element)));
    }

    @Override
    public void write(OutputStream stream, ListTopicViewsResult value) {
        // The lambda's first parameter is the output stream and its second is one view from
        // getViews.
        writeCollection(stream, (element, view) -> ListTopicViewsResultSerialiser.this.writeView(element, view), value.getViews());
    }
}
