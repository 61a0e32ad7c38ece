/*
 * Dispatches gateway responses by request type. Write sends the type's byte, then hands the
 * response to the sub serialiser registered for that type. Read turns the leading byte back into a
 * type and lets that sub serialiser build the response. The constructor fills an EnumMap with sub
 * serialisers for fifteen request types, sharing element serialisers where formats match, and the
 * map is never changed afterwards. Subclasses supply only the service type serialiser.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.command.commands.gateway.configuration.GetConfigurationResponse;
import com.dortaria.diffusion.command.commands.gateway.configuration.GetConfigurationResponseSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.operations.GatewayOperationDetailSerialiser;
import com.dortaria.diffusion.command.commands.gateway.operations.GatewayOperationSerialiser;
import com.dortaria.diffusion.command.commands.gateway.operations.GetOperationDetailResponse;
import com.dortaria.diffusion.command.commands.gateway.operations.GetOperationDetailResponseSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.operations.GetOperationsResponseSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.operations.InvokeOperationResponseSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.AddServiceResponse;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceOperationsResponseSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceStatusResponseSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceTypesResponseSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.GetServicesResponseSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.InvokeServiceOperationResponseSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.RemoveServiceResponse;
import com.dortaria.diffusion.command.commands.gateway.services.ServiceDetailSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.ServiceIdSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.UpdateServiceResponse;
import com.dortaria.diffusion.command.commands.gateway.status.GatewayStatusItemSerialiser;
import com.dortaria.diffusion.command.commands.gateway.status.GetStatusResponseSubSerialiser;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Base serialiser for {@link GatewayResponse}: one byte for the {@link GatewayRequestType}
 * followed by the tokens of the sub serialiser registered for that type. Subclasses differ in the
 * serialiser of the service types.
 */
public abstract class AbstractGatewayResponseSerialiser extends AbstractSerialiser<GatewayResponse> {

  /**
   * Values are wildcard-typed, so write must cast back to a sub serialiser of GatewayResponse. A
   * type with no entry gets null from get, and read or write then throws NullPointerException.
   */
  private final Map<GatewayRequestType, GatewayResponseSubSerialiser<? extends GatewayResponse>> theSubSerialisers =
      new EnumMap<>(GatewayRequestType.class);

  /**
   * Constructor.
   *
   * @param serviceTypeSerialiser the serialiser for service types
   */
  protected AbstractGatewayResponseSerialiser(AbstractSerialiser<Gateway.ServiceType> serviceTypeSerialiser) {
    // These element serialisers are built once and shared. The service detail serialiser serves
    // the add, update and get-services entries. Each of the other three serves a plain entry and
    // its service counterpart.
    final ServiceDetailSerialiser serviceDetailSerialiser = new ServiceDetailSerialiser(new ServiceIdSerialiser());
    final GatewayOperationSerialiser operationSerialiser = new GatewayOperationSerialiser();
    final GatewayOperationDetailSerialiser operationDetailSerialiser = new GatewayOperationDetailSerialiser();
    final GatewayStatusItemSerialiser statusItemSerialiser = new GatewayStatusItemSerialiser();

    theSubSerialisers.put(GatewayRequestType.GET_CONFIGURATION, new GetConfigurationResponseSubSerialiser());
    theSubSerialisers.put(GatewayRequestType.GET_STATUS, new GetStatusResponseSubSerialiser(statusItemSerialiser));
    theSubSerialisers.put(GatewayRequestType.GET_OPERATIONS, new GetOperationsResponseSubSerialiser(operationSerialiser));
    theSubSerialisers.put(
        GatewayRequestType.GET_OPERATION_DETAIL,
        new GetOperationDetailResponseSubSerialiser(operationDetailSerialiser));
    theSubSerialisers.put(GatewayRequestType.INVOKE_OPERATION, new InvokeOperationResponseSubSerialiser());
    // Add and update responses share one encoding, a single service detail. They differ only in
    // the response class that createResponse builds.
    theSubSerialisers.put(GatewayRequestType.ADD_SERVICE, new ServiceDetailResponseSubSerialiser<AddServiceResponse>(serviceDetailSerialiser) {
      @Override
      protected AddServiceResponse createResponse(Gateway.ServiceDetail detail) {
        return new AddServiceResponse(detail);
      }
    });
    theSubSerialisers.put(GatewayRequestType.UPDATE_SERVICE, new ServiceDetailResponseSubSerialiser<UpdateServiceResponse>(serviceDetailSerialiser) {
      @Override
      protected UpdateServiceResponse createResponse(Gateway.ServiceDetail detail) {
        return new UpdateServiceResponse(detail);
      }
    });
    // A remove response has no body: write emits nothing after the type byte, and read returns the
    // shared constant without consuming any bytes.
    theSubSerialisers.put(GatewayRequestType.REMOVE_SERVICE, new GatewayResponseSubSerialiser<RemoveServiceResponse>() {
      @Override
      protected RemoveServiceResponse readUnchecked(InputStream stream) {
        return RemoveServiceResponse.REMOVE_SERVICE_RESPONSE;
      }

      @Override
      public void write(OutputStream stream, RemoveServiceResponse response) {
      }
    });
    theSubSerialisers.put(GatewayRequestType.GET_SERVICES, new GetServicesResponseSubSerialiser(serviceDetailSerialiser));
    // Service types are the one format not fixed here; their serialiser comes from the subclass
    // constructor.
    theSubSerialisers.put(GatewayRequestType.GET_SERVICE_TYPES, new GetServiceTypesResponseSubSerialiser(serviceTypeSerialiser));
    // Uses the same schema-and-configuration encoding as GET_CONFIGURATION. createResponse is
    // overridden so that the decoded response carries GET_SERVICE_CONFIGURATION as its type.
    theSubSerialisers.put(GatewayRequestType.GET_SERVICE_CONFIGURATION, new GetConfigurationResponseSubSerialiser() {
      @Override
      protected GetConfigurationResponse createResponse(String schema, String configuration) {
        return new GetConfigurationResponse(GatewayRequestType.GET_SERVICE_CONFIGURATION, schema, configuration);
      }
    });
    theSubSerialisers.put(GatewayRequestType.GET_SERVICE_STATUS, new GetServiceStatusResponseSubSerialiser(statusItemSerialiser));
    theSubSerialisers.put(
        GatewayRequestType.GET_SERVICE_OPERATIONS,
        new GetServiceOperationsResponseSubSerialiser(operationSerialiser));
    // Reuses the operation detail format with createResponse overridden, so that the response is
    // tagged GET_SERVICE_OPERATION_DETAIL.
    theSubSerialisers.put(
        GatewayRequestType.GET_SERVICE_OPERATION_DETAIL,
        new GetOperationDetailResponseSubSerialiser(operationDetailSerialiser) {
          @Override
          protected GetOperationDetailResponse createResponse(Gateway.OperationDetail operationDetail) {
            return new GetOperationDetailResponse(GatewayRequestType.GET_SERVICE_OPERATION_DETAIL, operationDetail);
          }
        });
    theSubSerialisers.put(GatewayRequestType.INVOKE_SERVICE_OPERATION, new InvokeServiceOperationResponseSubSerialiser());
  }

  @Override
  protected GatewayResponse readUnchecked(InputStream stream) throws IOException {
    // The first byte chooses the sub serialiser, which reads the rest of the stream. The byte for
    // REMOVE_SERVICE, for example, yields the constant response and consumes nothing more.
    final GatewayRequestType type = GatewayRequestType.fromByte(EncodedDataCodec.readByte(stream));
    return theSubSerialisers.get(type).read(stream);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void write(OutputStream stream, GatewayResponse response) {
    // The type byte goes first so that readUnchecked can choose the sub serialiser before decoding
    // anything else. The unchecked cast holds only while each response's getType names the type
    // whose entry handles that response class.
    final GatewayRequestType type = response.getType();
    EncodedDataCodec.writeByte(stream, type.toByte());
    ((GatewayResponseSubSerialiser<GatewayResponse>) theSubSerialisers.get(type)).write(stream, response);
  }

  /**
   * Sub serialiser of the responses that carry one service detail.
   */
  private abstract static class ServiceDetailResponseSubSerialiser<T extends GatewayResponse & ServiceDetailResponse>
      extends GatewayResponseSubSerialiser<T> {
    private final ServiceDetailSerialiser theServiceDetailSerialiser;

    ServiceDetailResponseSubSerialiser(ServiceDetailSerialiser serviceDetailSerialiser) {
      theServiceDetailSerialiser = serviceDetailSerialiser;
    }

    /**
     * Subclasses supply only this factory. Read and write are final, so each such response is
     * encoded as its service detail alone.
     */
    protected abstract T createResponse(Gateway.ServiceDetail detail);

    @Override
    protected final T readUnchecked(InputStream stream) throws IOException {
      return createResponse(theServiceDetailSerialiser.read(stream));
    }

    @Override
    public final void write(OutputStream stream, T response) {
      // Only the detail is written. The response class is carried by the type byte that the outer
      // serialiser writes before it.
      theServiceDetailSerialiser.write(stream, response.getServiceDetail());
    }
  }

  /**
   * A response carrying the detail of one service.
   */
  public interface ServiceDetailResponse {

    /**
     * @return the service detail
     */
    Gateway.ServiceDetail getServiceDetail();
  }
}
