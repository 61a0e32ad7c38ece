/*
 * Registers the protocol 14 topic specification info spec on the shared base, which encodes the
 * topic specification with the protocol 14 topic specification serialiser it is handed.
 */
package com.dortaria.diffusion.topics.info;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.topics.details.Protocol14TopicSpecificationSerialiser;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TopicSpecificationInfo} from protocol 14.
 */
@Immutable
@CommandSerialiser(spec = "protocol14-topic-specification-info", valueType = TopicSpecificationInfo.class)
public final class Protocol14TopicSpecificationInfoSerialiser extends AbstractTopicSpecificationInfoSerialiser {

    /**
     * The protocol 12 info serialiser takes the same specification serialiser type, so both specs
     * share the protocol 14 specification form.
     */
    public Protocol14TopicSpecificationInfoSerialiser(Protocol14TopicSpecificationSerialiser specificationSerialiser) {
        super(specificationSerialiser);
    }
}
