/*
 * Collects serialiser components in a PicoContainer and turns them into a lookup from each
 * serialiser's concrete class to its instance. Components are registered through chainable add
 * calls. Then build asks the container for every component assignable to Serialiser and stores
 * them in the context. The container uses constructor injection and caching, so a component whose
 * constructor needs other components gets them supplied, and each component is created once.
 */
package com.dortaria.diffusion.io.serialisation.impl;

import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.PicoBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serialisation context loaded by a PicoContainer.
 *
 */
public class PicoSerialisationContextBuilder {
  private final MutablePicoContainer container =
    new PicoBuilder()
      .withCaching()
      .withConstructorInjection()
      .build();

  /**
   * Add a serialiser to the resolution.
   *
   * @param component the component to be added as a serialiser
   * @return this builder, for chaining
   */
  public PicoSerialisationContextBuilder add(Object component) {
    container.addComponent(component);
    return this;
  }

  /**
   * Build the serialisation context.
   *
   * @return the serialisation context
   */
  public SerialisationContext build() {
    return
      new SerialisationContextImpl(
        container.getComponents(Serialiser.class));
  }

  private static final class SerialisationContextImpl implements SerialisationContext {
    private final Map<Class<?>,Serialiser<?>> serialiserClasses;

    @SuppressWarnings("unchecked")
    SerialisationContextImpl(List<Serialiser> serialisers) {
      serialiserClasses = new HashMap<>(serialisers.size());
      for (Serialiser serialiser : serialisers) {
        // Keys are the exact runtime class, so a lookup by a superclass or interface finds
        // nothing, and two instances of one class leave only the one later in the list.
        serialiserClasses.put(serialiser.getClass(), serialiser);
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V> Serialiser<V> getInstance(Class<? extends Serialiser<V>> serialiserClass) {
      Serialiser<?> serialiser = serialiserClasses.get(serialiserClass);
      if (serialiser == null) {
        // An unregistered class fails fast here rather than returning null.
        throw new IllegalArgumentException("No serialiser registered for " + serialiserClass.getName());
      }
      // The unchecked cast holds because each instance was stored under its own class.
      return (Serialiser<V>) serialiser;
    }

    @Override
    public Collection<Serialiser<?>> serialisers() {
      return Collections.unmodifiableCollection(serialiserClasses.values());
    }

    @Override
    public String toString() {
      return serialiserClasses.values().toString();
    }
  }
}
