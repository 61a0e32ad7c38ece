/*
 * Encodes a CreateTopicViewResult as its list of error reports, followed by the view only when
 * that list is empty. The error list doubles as the success flag. readUnchecked reads the errors
 * first and reads a view only if there are none, leaving the view null otherwise, and write
 * applies the same test. A view is encoded as its name, its specification and its roles as a
 * string collection.
 */
package com.dortaria.diffusion.topics.views;

import com.dortaria.diffusion.client.features.control.topics.views.TopicView;
import com.dortaria.diffusion.client.types.ErrorReport;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.types.ErrorReportSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serialisation of create topic view result.
 *
 */
@CommandSerialiser(
    spec = "create-topic-view-result",
    valueType = CreateTopicViewResult.class
)
public final class CreateTopicViewResultSerialiser extends AbstractSerialiser<CreateTopicViewResult> {
    private final ErrorReportSerialiser errorReportSerialiser;

    public CreateTopicViewResultSerialiser(ErrorReportSerialiser errorReportSerialiser) {
        this.errorReportSerialiser = errorReportSerialiser;
    }

    /**
     * The field order of name, specification, then roles must match writeView.
     */
    private static TopicView readView(InputStream stream) throws IOException {
        final String name = EncodedDataCodec.readString(stream);
        final String specification = EncodedDataCodec.readString(stream);
        // The roles are copied into a new HashSet, so any repeated role strings on the wire
        // collapse to one.
        final Set<String> roles = new HashSet<>(readStrings(stream));
        return new TopicViewImpl(name, specification, roles);
    }

    private static void writeView(OutputStream stream, TopicView view) {
        EncodedDataCodec.writeString(stream, view.getName());
        EncodedDataCodec.writeString(stream, view.getSpecification());
        writeStrings(stream, view.getRoles());
    }

    @Override
    protected CreateTopicViewResult readUnchecked(InputStream stream) throws IOException {
        // Errors come first on the wire, so the reader knows whether a view follows before trying
        // to read one.
        List<ErrorReport> errors = readList(stream, errorReportSerialiser);
        TopicView view = null;
        // A result with errors carries no view bytes, so reading a view here would consume data
        // that belongs to the next value.
        if (errors.isEmpty()) {
            view = readView(stream);
        }
        return new CreateTopicViewResult(view, errors);
    }

    @Override
    public void write(OutputStream stream, CreateTopicViewResult value) {
        writeCollection(stream, errorReportSerialiser, value.getErrors());
        // This is the same emptiness test the reader uses; when there are errors the view is not
        // written, so a result with errors reads back with a null view.
        if (value.getErrors().isEmpty()) {
            writeView(stream, value.getView());
        }
    }
}
