package com.dortaria.diffusion.topics.info;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.topics.details.Protocol14TopicSpecificationSerialiser;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TopicSpecificationInfo} for protocols 12 and 13, whose topic specifications
 * are written as in protocol 14.
 */
@Immutable
@CommandSerialiser(spec = "protocol12-topic-specification-info", valueType = TopicSpecificationInfo.class)
public final class Protocol12TopicSpecificationInfoSerialiser extends AbstractTopicSpecificationInfoSerialiser {

    public Protocol12TopicSpecificationInfoSerialiser(Protocol14TopicSpecificationSerialiser specificationSerialiser) {
        super(specificationSerialiser);
    }
}
