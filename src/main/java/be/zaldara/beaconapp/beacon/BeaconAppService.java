/*
 * Declares the REST calls to the server's /beacons endpoint that report entering or leaving a
 * beacon's range and fetch the beacons of one location. Calls are built on this interface through
 * the crest annotations, with JSON as the media type.
 */
package be.zaldara.beaconapp.beacon;

import be.zaldara.beaconapp.JsonSerializingEntityWriter;

import java.util.List;

import javax.ws.rs.HeaderParam;

import org.codegist.crest.annotate.Consumes;
import org.codegist.crest.annotate.EntityWriter;
import org.codegist.crest.annotate.FormParam;
import org.codegist.crest.annotate.GET;
import org.codegist.crest.annotate.POST;
import org.codegist.crest.annotate.Path;
import org.codegist.crest.annotate.Produces;
import org.codegist.crest.annotate.QueryParam;

/**
 * Service interface for handling the beacons transfers to and from the server.
 */
@Consumes("application/json")
@Produces("application/json")
@Path("/beacons")
public interface BeaconAppService {

    /**
     * Posts to /beacons/enter with the four values as form parameters. The request body is
     * produced by JsonSerializingEntityWriter.
     */
    @POST
    @Path("/enter")
    @EntityWriter(JsonSerializingEntityWriter.class)
    void enterBeaconRange(@FormParam("beaconId") Long beaconId,
                          @FormParam("contentId") Long contentId,
                          @FormParam("userDeviceUdid") String userDeviceUdid,
                          @FormParam("timestamp") String timestamp);

    @POST
    @Path("/exit")
    @EntityWriter(JsonSerializingEntityWriter.class)
    void exitBeaconRange(@FormParam("beaconId") Long beaconId,
                         @FormParam("contentId") Long contentId,
                         @FormParam("userDeviceUdid") String userDeviceUdid,
                         @FormParam("timestamp") String timestamp);

    /**
     * Reads from /beacons itself, with the location id as a query parameter and the language code
     * annotated as the Accept-Language header.
     */
    @GET
    List<ZaldaraBeacon> listByLocation(@QueryParam("location") Long locationId,
                                     @HeaderParam("Accept-Language") String acceptedLanguage);
}
