/*
 * Encodes a gateway request as one type byte followed by a body whose layout depends on that type,
 * and decodes it the same way. The constructor fills a map with a sub serialiser for each of
 * fifteen request types. Reading and writing both handle the type byte first, then look up the sub
 * serialiser by that type for the body, so the byte and the body always come from the same map
 * entry. The service-specific sub serialisers share one service id serialiser, and the add and
 * update ones also share a service detail serialiser built on it.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.command.commands.gateway.configuration.GetConfigurationRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.operations.GetOperationDetailRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.operations.GetOperationsRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.operations.InvokeOperationRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.AddServiceRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceConfigurationRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceOperationDetailRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceOperationsRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceStatusRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceTypesRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.GetServicesRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.InvokeServiceOperationRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.RemoveServiceRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.ServiceDetailSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.ServiceIdSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.UpdateServiceRequestSubSerialiser;
import com.dortaria.diffusion.command.commands.gateway.status.GetStatusRequestSubSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * The serialiser for the {@link GatewayRequest}.
 *
 * <p>
 * Writes one byte for the {@link GatewayRequestType} followed by the tokens of
 * the sub serialiser registered for that type.
 */
@CommandSerialiser(spec = "gateway-request", valueType = GatewayRequest.class)
@Immutable
public final class GatewayRequestSerialiser extends AbstractSerialiser<GatewayRequest> {

  /**
   * Filled only in the constructor and only read afterwards; the request type whose byte leads the
   * stream selects the entry that handles the body.
   */
  private final Map<GatewayRequestType, GatewayRequestSubSerialiser> theSubSerialisers = new HashMap<>();

  /**
   * Constructor.
   */
  public GatewayRequestSerialiser() {
    // Create the delegate serialisers for the application types.
    final ServiceIdSerialiser serviceIdSerialiser = new ServiceIdSerialiser();
    // The detail serialiser wraps the id serialiser, so a service id is encoded the same way
    // whether it appears alone or inside a service detail.
    final ServiceDetailSerialiser serviceDetailSerialiser = new ServiceDetailSerialiser(serviceIdSerialiser);

    // Create the sub serialisers.
    theSubSerialisers.put(GatewayRequestType.GET_CONFIGURATION, new GetConfigurationRequestSubSerialiser());
    theSubSerialisers.put(GatewayRequestType.GET_STATUS, new GetStatusRequestSubSerialiser());
    theSubSerialisers.put(GatewayRequestType.GET_OPERATIONS, new GetOperationsRequestSubSerialiser());
    theSubSerialisers.put(GatewayRequestType.GET_OPERATION_DETAIL, new GetOperationDetailRequestSubSerialiser());
    theSubSerialisers.put(GatewayRequestType.INVOKE_OPERATION, new InvokeOperationRequestSubSerialiser());
    // Add and update carry a full service detail, remove and the per-service get and invoke
    // requests below carry only a service id, and get services and get service types take no
    // delegate.
    theSubSerialisers.put(GatewayRequestType.ADD_SERVICE, new AddServiceRequestSubSerialiser(serviceDetailSerialiser));
    theSubSerialisers
        .put(GatewayRequestType.UPDATE_SERVICE, new UpdateServiceRequestSubSerialiser(serviceDetailSerialiser));
    theSubSerialisers.put(GatewayRequestType.REMOVE_SERVICE, new RemoveServiceRequestSubSerialiser(serviceIdSerialiser));
    theSubSerialisers.put(GatewayRequestType.GET_SERVICES, new GetServicesRequestSubSerialiser());
    theSubSerialisers.put(GatewayRequestType.GET_SERVICE_TYPES, new GetServiceTypesRequestSubSerialiser());
    theSubSerialisers.put(GatewayRequestType.GET_SERVICE_CONFIGURATION,
                          new GetServiceConfigurationRequestSubSerialiser(serviceIdSerialiser));
    theSubSerialisers.put(GatewayRequestType.GET_SERVICE_STATUS,
                          new GetServiceStatusRequestSubSerialiser(serviceIdSerialiser));
    theSubSerialisers
        .put(GatewayRequestType.GET_SERVICE_OPERATIONS,
             new GetServiceOperationsRequestSubSerialiser(serviceIdSerialiser));
    theSubSerialisers.put(GatewayRequestType.GET_SERVICE_OPERATION_DETAIL,
                          new GetServiceOperationDetailRequestSubSerialiser(serviceIdSerialiser));
    theSubSerialisers
        .put(GatewayRequestType.INVOKE_SERVICE_OPERATION,
             new InvokeServiceOperationRequestSubSerialiser(serviceIdSerialiser));
  }

  @Override
  public GatewayRequest readUnchecked(final InputStream stream) throws IOException {
    // Consumes the single leading byte and maps it to a request type, which leaves the stream at
    // the first body token.
    final GatewayRequestType requestType = GatewayRequestType.fromByte(EncodedDataCodec.readByte(stream));

    // The chosen sub serialiser reads the rest of the request from the same stream and builds the
    // GatewayRequest, with the type byte already consumed.
    return theSubSerialisers.get(requestType).completeRead(stream);
  }

  @Override
  public void write(final OutputStream stream, final GatewayRequest request) {
    // The type comes from the request itself, so the leading byte always matches the sub
    // serialiser used below; a REMOVE_SERVICE request, for example, writes its type byte and then
    // its service id through the shared id serialiser.
    final GatewayRequestType requestType = request.getType();
    EncodedDataCodec.writeByte(stream, requestType.toByte());

    // completeWrite writes only the body, mirroring completeRead, because the type byte is already
    // written.
    theSubSerialisers.get(requestType).completeWrite(stream, request);
  }

}
