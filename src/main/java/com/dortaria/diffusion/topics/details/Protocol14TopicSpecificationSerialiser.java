package com.dortaria.diffusion.topics.details;

import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.impl.TopicTypeCodes;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TopicSpecification}s from protocol 14: the topic type code as one byte,
 * then the properties.
 */
@Immutable
@CommandSerialiser(spec = "protocol14-topic-specification", valueType = TopicSpecification.class)
public final class Protocol14TopicSpecificationSerialiser extends AbstractTopicSpecificationSerialiser {

    public Protocol14TopicSpecificationSerialiser() {
        super(TopicTypeCodes.TOPIC_TYPES_WITH_UNKNOWN_CODE.converter());
    }
}
