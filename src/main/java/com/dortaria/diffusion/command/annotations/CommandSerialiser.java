package com.dortaria.diffusion.command.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a serialiser of command values, naming the wire specification it implements and the type
 * of value it reads and writes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandSerialiser {

    /**
     * @return the name of the serialisation specification
     */
    String spec();

    /**
     * @return the type of the values serialised
     */
    Class<?> valueType();
}
