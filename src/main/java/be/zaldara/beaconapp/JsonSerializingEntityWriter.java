package be.zaldara.beaconapp;

import java.io.OutputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codegist.crest.config.ParamType;
import org.codegist.crest.entity.EntityWriter;
import org.codegist.crest.io.Request;
import org.codegist.crest.param.Param;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Writes a request's form parameters as one JSON object, from each parameter's name to its value.
 */
public class JsonSerializingEntityWriter implements EntityWriter {

    @Override
    public void writeTo(Request request, OutputStream outputStream) throws Exception {
        Map<String, Object> object = new LinkedHashMap<String, Object>();
        for (Param param : request.getParams(ParamType.FORM)) {
            Collection<Object> values = param.getValue();
            object.put(param.getParamConfig().getName(), values.isEmpty() ? null : values.iterator().next());
        }
        new ObjectMapper().writeValue(outputStream, object);
    }

    @Override
    public String getContentType(Request request) {
        return "application/json";
    }

    /** Unknown in advance, so the body is sent chunked. */
    @Override
    public int getContentLength(Request request) {
        return -1;
    }
}
