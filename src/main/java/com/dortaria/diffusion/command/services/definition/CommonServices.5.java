package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.command.commands.security.GlobalPermissionsSet;
import com.dortaria.diffusion.command.commands.security.GlobalPermissionsSetSerialiser;
import com.dortaria.diffusion.command.commands.security.PathPermissionsSet;
import com.dortaria.diffusion.command.commands.security.Protocol14PathPermissionsSetSerialiser;
import com.dortaria.diffusion.command.commands.security.Protocol22PathPermissionsSetSerialiser;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.common.NullSerialiser;
import com.dortaria.diffusion.io.serialisation.common.StringSerialiser;
import com.dortaria.diffusion.statistics.MeasuredEntityClassMetrics;
import com.dortaria.diffusion.statistics.MeasuredEntityClassMetricsRequest;
import com.dortaria.diffusion.statistics.MeasuredEntityClassMetricsSerialiser;
import com.dortaria.diffusion.statistics.Protocol16MeasuredEntityClassMetricsRequestSerialiser;
import com.dortaria.diffusion.statistics.Protocol21MeasuredEntityClassMetricsRequestSerialiser;
import com.dortaria.diffusion.statistics.ServerMetrics;
import com.dortaria.diffusion.statistics.ServerMetricsSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.Protocol16SessionMetricCollectorSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.Protocol16TopicMetricCollectorSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.Protocol24TopicMetricCollectorSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.SessionMetricCollectorSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.TopicMetricCollectorSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.service.Protocol16SessionMetricCollectorListSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.service.SessionMetricCollectorList;
import com.dortaria.diffusion.statistics.metriccollectors.service.SessionMetricCollectorListSerialiser;
import com.dortaria.diffusion.topics.views.CreateTopicViewResult;
import com.dortaria.diffusion.topics.views.CreateTopicViewResultSerialiser;
import com.dortaria.diffusion.topics.views.ListTopicViewsResult;
import com.dortaria.diffusion.topics.views.ListTopicViewsResultSerialiser;
import com.dortaria.diffusion.topics.views.NamedTopicViewSpecification;
import com.dortaria.diffusion.topics.views.NamedTopicViewSpecificationSerialiser;
import com.dortaria.diffusion.types.ErrorReportList;
import com.dortaria.diffusion.types.ErrorReportListSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

/**
 * Service definitions, each of which picks serialiser pairs for a given client type
 * and protocol version.
 */
public final class CommonServices {

   /**
    * Routing for this service: IOS, DOTNET, C and PYTHON are served from version 22, JAVA and
    * JAVASCRIPT_BROWSER from version 16. Every branch returns the same serialisers0 pair; any
    * other type, or a version below 16, gets null.
    */
   private static final class ServiceDefinition147 extends ServiceDefinitionImpl<String, Void> {
      private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;
      @Override
      public Pair<Serialiser<String>, Serialiser<Void>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // The empty default cases fall out of the switch, so an unlisted type drops through to
         // the older-version check instead of returning. For example, JAVA at version 22 misses
         // this switch but is still served by the version 16 block.
         if (version >= 22) {
            switch (type) {
               case IOS:
               case DOTNET:
               case C:
               case PYTHON:
                  return serialisers0(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

   /**
    * PUT_TOPIC_METRIC_COLLECTOR has three request encodings, chosen by protocol version. The
    * response is always read with NullSerialiser.
    */
   private static final class ServiceDefinition146 extends ServiceDefinitionImpl<Metrics.TopicMetricCollector, Void> {
      ServiceDefinition146() {
         super(146, "PUT_TOPIC_METRIC_COLLECTOR", null, "true");
      }
      /**
       * Each pair is built on first use and then cached. No lock is taken, so two threads calling
       * at once may each build a pair, and the later write wins. Because the field is volatile, a
       * reader never sees a partly built Pair. Once set, a field is never cleared in this file, so
       * the return after a non-null check cannot yield null. Every cached pair below follows the
       * same pattern.
       */
      private volatile Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers0;
      private Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(Protocol16TopicMetricCollectorSerialiser.class), context.getInstance(NullSerialiser.class));
      }
      private volatile Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers1;
      private Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers1(SerialisationContext context) {
         if (this.serialisers1 != null)
            return this.serialisers1;
         return this.serialisers1 = Pair.of(context.getInstance(Protocol24TopicMetricCollectorSerialiser.class), context.getInstance(NullSerialiser.class));
      }
      private volatile Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers2;
      private Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers2(SerialisationContext context) {
         if (this.serialisers2 != null)
            return this.serialisers2;
         return this.serialisers2 = Pair.of(context.getInstance(TopicMetricCollectorSerialiser.class), context.getInstance(NullSerialiser.class));
      }
      @Override
      public Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // Checks run newest version first, and the order matters. PYTHON is excluded here, so
         // PYTHON at version 25 or above falls through to the next check and gets the Protocol24
         // serialiser. Every other type at 25 or above gets the unversioned
         // TopicMetricCollectorSerialiser.
         if (version >= 25 && type != ClientType.PYTHON)
            return serialisers2(context);
         // This applies to any client type, including ones that the older blocks below would
         // reject.
         if (version >= 24)
            return serialisers1(context);
         // At version 22 or 23, JAVA and JAVASCRIPT_BROWSER miss this switch but still reach
         // serialisers0 through the version 16 block. A type in neither list gets null.
         if (version >= 22) {
            switch (type) {
               case IOS:
               case DOTNET:
               case C:
               case PYTHON:
                  return serialisers0(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         // Null means this service has no serialisers for that client type and protocol version.
         return null;
      }
   }

   private static final class ServiceDefinition145 extends ServiceDefinitionImpl<MeasuredEntityClassMetricsRequest, MeasuredEntityClassMetrics> {
      ServiceDefinition145() {
         super(145, "GET_MEASURED_ENTITY_CLASS_METRICS", null, null);
      }
      private volatile Pair<Serialiser<MeasuredEntityClassMetricsRequest>, Serialiser<MeasuredEntityClassMetrics>> serialisers0;
      private Pair<Serialiser<MeasuredEntityClassMetricsRequest>, Serialiser<MeasuredEntityClassMetrics>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(Protocol16MeasuredEntityClassMetricsRequestSerialiser.class), context.getInstance(MeasuredEntityClassMetricsSerialiser.class));
      }
      private volatile Pair<Serialiser<MeasuredEntityClassMetricsRequest>, Serialiser<MeasuredEntityClassMetrics>> serialisers1;
      private Pair<Serialiser<MeasuredEntityClassMetricsRequest>, Serialiser<MeasuredEntityClassMetrics>> serialisers1(SerialisationContext context) {
         if (this.serialisers1 != null)
            return this.serialisers1;
         return this.serialisers1 = Pair.of(context.getInstance(Protocol21MeasuredEntityClassMetricsRequestSerialiser.class), context.getInstance(MeasuredEntityClassMetricsSerialiser.class));
      }
      @Override
      public Pair<Serialiser<MeasuredEntityClassMetricsRequest>, Serialiser<MeasuredEntityClassMetrics>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // Only JAVA and JAVASCRIPT_BROWSER are ever served. The request encoding changes at
         // version 21, while the response serialiser stays the same. For example, JAVA at version
         // 20 gets the Protocol16 request serialiser, and at version 21 the Protocol21 one.
         if (version >= 21) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers1(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

   private static final class ServiceDefinition144 extends ServiceDefinitionImpl<String, PathPermissionsSet> {
      ServiceDefinition144() {
         super(144, "LIST_PATH_PERMISSIONS", null, "false");
      }
      private volatile Pair<Serialiser<String>, Serialiser<PathPermissionsSet>> serialisers0;
      private Pair<Serialiser<String>, Serialiser<PathPermissionsSet>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(StringSerialiser.class), context.getInstance(Protocol14PathPermissionsSetSerialiser.class));
      }
      private volatile Pair<Serialiser<String>, Serialiser<PathPermissionsSet>> serialisers1;
      private Pair<Serialiser<String>, Serialiser<PathPermissionsSet>> serialisers1(SerialisationContext context) {
         if (this.serialisers1 != null)
            return this.serialisers1;
         return this.serialisers1 = Pair.of(context.getInstance(StringSerialiser.class), context.getInstance(Protocol22PathPermissionsSetSerialiser.class));
      }
      @Override
      public Pair<Serialiser<String>, Serialiser<PathPermissionsSet>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // At version 22 or above, C is not listed here. It falls through to the next check and
         // keeps the Protocol14 response format. The request serialiser is StringSerialiser in
         // both pairs.
         if (version >= 22) {
            switch (type) {
               case IOS:
               case JAVA:
               case DOTNET:
               case JAVASCRIPT_BROWSER:
                  return serialisers1(context);
               default:
            }
         }
         // This covers every type except PYTHON, so PYTHON gets null at any version.
         if (version >= 16 && type != ClientType.PYTHON)
            return serialisers0(context);
         return null;
      }
   }

   private static final class ServiceDefinition143 extends ServiceDefinitionImpl<Void, GlobalPermissionsSet> {
      ServiceDefinition143() {
         super(143, "LIST_GLOBAL_PERMISSIONS", null, "false");
      }
      private volatile Pair<Serialiser<Void>, Serialiser<GlobalPermissionsSet>> serialisers0;
      private Pair<Serialiser<Void>, Serialiser<GlobalPermissionsSet>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(NullSerialiser.class), context.getInstance(GlobalPermissionsSetSerialiser.class));
      }
      @Override
      public Pair<Serialiser<Void>, Serialiser<GlobalPermissionsSet>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // PYTHON is never served, and no type is served below version 16.
         if (version >= 16 && type != ClientType.PYTHON)
            return serialisers0(context);
         return null;
      }
   }

   private static final class ServiceDefinition142 extends ServiceDefinitionImpl<Void, ServerMetrics> {
      ServiceDefinition142() {
         super(142, "GET_SERVER_METRICS", null, "false");
      }
      private volatile Pair<Serialiser<Void>, Serialiser<ServerMetrics>> serialisers0;
      private Pair<Serialiser<Void>, Serialiser<ServerMetrics>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(NullSerialiser.class), context.getInstance(ServerMetricsSerialiser.class));
      }
      @Override
      public Pair<Serialiser<Void>, Serialiser<ServerMetrics>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // Only JAVA and JAVASCRIPT_BROWSER are served. Every other type gets null at any version.
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

   private static final class ServiceDefinition141 extends ServiceDefinitionImpl<Void, ListTopicViewsResult> {
      ServiceDefinition141() {
         super(141, "LIST_TOPIC_VIEWS", null, null);
      }
      private volatile Pair<Serialiser<Void>, Serialiser<ListTopicViewsResult>> serialisers0;
      private Pair<Serialiser<Void>, Serialiser<ListTopicViewsResult>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(NullSerialiser.class), context.getInstance(ListTopicViewsResultSerialiser.class));
      }
      @Override
      public Pair<Serialiser<Void>, Serialiser<ListTopicViewsResult>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // PYTHON is never served, and no type is served below version 16.
         if (version >= 16 && type != ClientType.PYTHON)
            return serialisers0(context);
         return null;
      }
   }

   private static final class ServiceDefinition139 extends ServiceDefinitionImpl<String, Void> {
      ServiceDefinition139() {
         super(139, "REMOVE_TOPIC_VIEW", null, "true");
      }
      private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;
      private Pair<Serialiser<String>, Serialiser<Void>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(StringSerialiser.class), context.getInstance(NullSerialiser.class));
      }
      @Override
      public Pair<Serialiser<String>, Serialiser<Void>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // PYTHON is never served, and no type is served below version 16.
         if (version >= 16 && type != ClientType.PYTHON)
            return serialisers0(context);
         return null;
      }
   }

   private static final class ServiceDefinition138 extends ServiceDefinitionImpl<NamedTopicViewSpecification, CreateTopicViewResult> {
      ServiceDefinition138() {
         super(138, "CREATE_TOPIC_VIEW", null, "true");
      }
      private volatile Pair<Serialiser<NamedTopicViewSpecification>, Serialiser<CreateTopicViewResult>> serialisers0;
      private Pair<Serialiser<NamedTopicViewSpecification>, Serialiser<CreateTopicViewResult>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(NamedTopicViewSpecificationSerialiser.class), context.getInstance(CreateTopicViewResultSerialiser.class));
      }
      @Override
      public Pair<Serialiser<NamedTopicViewSpecification>, Serialiser<CreateTopicViewResult>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // PYTHON is never served, and no type is served below version 16.
         if (version >= 16 && type != ClientType.PYTHON)
            return serialisers0(context);
         return null;
      }
   }

   private static final class ServiceDefinition137 extends ServiceDefinitionImpl<Void, SessionMetricCollectorList> {
      ServiceDefinition137() {
         super(137, "LIST_SESSION_METRIC_COLLECTORS", null, null);
      }
      private volatile Pair<Serialiser<Void>, Serialiser<SessionMetricCollectorList>> serialisers0;
      private Pair<Serialiser<Void>, Serialiser<SessionMetricCollectorList>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(NullSerialiser.class), context.getInstance(Protocol16SessionMetricCollectorListSerialiser.class));
      }
      private volatile Pair<Serialiser<Void>, Serialiser<SessionMetricCollectorList>> serialisers1;
      private Pair<Serialiser<Void>, Serialiser<SessionMetricCollectorList>> serialisers1(SerialisationContext context) {
         if (this.serialisers1 != null)
            return this.serialisers1;
         return this.serialisers1 = Pair.of(context.getInstance(NullSerialiser.class), context.getInstance(SessionMetricCollectorListSerialiser.class));
      }
      @Override
      public Pair<Serialiser<Void>, Serialiser<SessionMetricCollectorList>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // At version 24 or above, every client type gets the unversioned list serialiser before
         // any type check runs. Moving this below the type-specific blocks would send JAVA at
         // version 24 back to the Protocol16 serialiser.
         if (version >= 24)
            return serialisers1(context);
         // At version 22 or 23, JAVA and JAVASCRIPT_BROWSER reach serialisers0 through the version
         // 16 block instead.
         if (version >= 22) {
            switch (type) {
               case IOS:
               case DOTNET:
               case C:
               case PYTHON:
                  return serialisers0(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

   private static final class ServiceDefinition136 extends ServiceDefinitionImpl<String, Void> {
      ServiceDefinition136() {
         super(136, "REMOVE_SESSION_METRIC_COLLECTOR", null, "true");
      }
      private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;
      private Pair<Serialiser<String>, Serialiser<Void>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(StringSerialiser.class), context.getInstance(NullSerialiser.class));
      }
      @Override
      public Pair<Serialiser<String>, Serialiser<Void>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // Every branch returns the same pair; only the minimum version differs by type. JAVA and
         // JAVASCRIPT_BROWSER are served from 16, the four types listed here from 22, and any
         // other type never.
         if (version >= 22) {
            switch (type) {
               case IOS:
               case DOTNET:
               case C:
               case PYTHON:
                  return serialisers0(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

   private static final class ServiceDefinition135 extends ServiceDefinitionImpl<Metrics.SessionMetricCollector, ErrorReportList> {
      ServiceDefinition135() {
         super(135, "PUT_SESSION_METRIC_COLLECTOR", null, "true");
      }
      private volatile Pair<Serialiser<Metrics.SessionMetricCollector>, Serialiser<ErrorReportList>> serialisers0;
      private Pair<Serialiser<Metrics.SessionMetricCollector>, Serialiser<ErrorReportList>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(Protocol16SessionMetricCollectorSerialiser.class), context.getInstance(ErrorReportListSerialiser.class));
      }
      private volatile Pair<Serialiser<Metrics.SessionMetricCollector>, Serialiser<ErrorReportList>> serialisers1;
      private Pair<Serialiser<Metrics.SessionMetricCollector>, Serialiser<ErrorReportList>> serialisers1(SerialisationContext context) {
         if (this.serialisers1 != null)
            return this.serialisers1;
         return this.serialisers1 = Pair.of(context.getInstance(SessionMetricCollectorSerialiser.class), context.getInstance(ErrorReportListSerialiser.class));
      }
      @Override
      public Pair<Serialiser<Metrics.SessionMetricCollector>, Serialiser<ErrorReportList>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         // At version 24 or above, any client type gets the unversioned request serialiser. Below
         // 24, the type-specific blocks apply as in the other metric collector services. The
         // ErrorReportList response serialiser is the same in both pairs, so only the request
         // encoding changes.
         if (version >= 24)
            return serialisers1(context);
         if (version >= 22) {
            switch (type) {
               case IOS:
               case DOTNET:
               case C:
               case PYTHON:
                  return serialisers0(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

}
