package com.dortaria.diffusion.threads;

import java.lang.annotation.Documented;

/**
 * Marks code that must only be run by an inbound thread.
 */
@Documented
public @interface InboundThreadOnly {
}
