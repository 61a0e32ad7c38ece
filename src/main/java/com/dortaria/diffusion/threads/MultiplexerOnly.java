package com.dortaria.diffusion.threads;

import java.lang.annotation.Documented;

/**
 * Marks code that must only be run by the multiplexer thread.
 */
@Documented
public @interface MultiplexerOnly {
}
