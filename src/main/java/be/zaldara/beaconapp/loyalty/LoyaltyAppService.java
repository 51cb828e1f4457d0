package be.zaldara.beaconapp.loyalty;

import be.zaldara.beaconapp.JsonSerializingEntityWriter;

import org.codegist.crest.annotate.Consumes;
import org.codegist.crest.annotate.EntityWriter;
import org.codegist.crest.annotate.FormParam;
import org.codegist.crest.annotate.POST;
import org.codegist.crest.annotate.Path;
import org.codegist.crest.annotate.Produces;

/**
 * Service interface for the user's loyalty.
 */
@Consumes("application/json")
@Produces("application/json")
@Path("/loyalty")
public interface LoyaltyAppService {

    /**
     * Beacon id, content id, device UDID and timestamp are sent as form fields to
     * /loyalty/increment.
     */
    @POST
    @Path("/increment")
    @EntityWriter(JsonSerializingEntityWriter.class)
    void incrementUserLoyalty(@FormParam("beaconId") Long beaconId,
                              @FormParam("contentId") Long contentId,
                              @FormParam("userDeviceUdid") String userDeviceUdid,
                              @FormParam("timestamp") String timestamp);
}
