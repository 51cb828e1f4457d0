package be.zaldara.beaconapp.beacon;

import java.util.List;

import javax.ws.rs.HeaderParam;

import org.codegist.crest.annotate.Consumes;
import org.codegist.crest.annotate.GET;
import org.codegist.crest.annotate.Path;
import org.codegist.crest.annotate.Produces;

/**
 * Service interface for handling the content category transfers to the client.
 */
@Consumes("application/json")
@Produces("application/json")
@Path("/contents/categories")
public interface ContentCategoryAppService {

    /**
     * Categories are requested in the language sent as Accept-Language.
     */
    @GET
    List<ContentCategory> getList(@HeaderParam("Accept-Language") String acceptedLanguage);
}
