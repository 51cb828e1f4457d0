package be.zaldara.beaconapp.location;

import java.util.List;

import javax.ws.rs.HeaderParam;

import org.codegist.crest.annotate.Consumes;
import org.codegist.crest.annotate.GET;
import org.codegist.crest.annotate.Path;
import org.codegist.crest.annotate.Produces;

/**
 * Service interface for handling the location transfers to the client.
 */
@Consumes("application/json")
@Produces("application/json")
@Path("/locations")
public interface LocationAppService {

    /**
     * Locations are requested in the language sent as Accept-Language.
     */
    @GET
    List<LocationListItem> getList(@HeaderParam("Accept-Language") String acceptedLanguage);
}
