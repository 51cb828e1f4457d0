/*
 * Builds typed REST client proxies with the CRest library over an HTTPS client that trusts only a
 * keystore bundled as a raw resource, and runs background work on one shared thread. The
 * constructor sets up the endpoint, basic auth and HTTP client once. buildService then creates and
 * caches one proxy per interface type, and submitTask queues callables on the executor.
 */
package be.zaldara.beaconapp;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.codegist.crest.CRest;
import org.codegist.crest.CRestBuilder;
import org.codegist.crest.io.http.HttpClientHttpChannelFactory;

abstract public class AbstractWebService {

    private final Context context;
    private final CRest restInterface;
    /**
     * Keyed by the requested interface class, so a second buildService call for the same type
     * returns the same proxy instead of building another.
     */
    private final Map<Class, Object> serviceMap = new HashMap<Class, Object>();
    /**
     * Static, so every instance and subclass shares one worker thread, and submitted tasks run one
     * at a time in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AbstractWebService(Context context) {
        this.context = context;
        this.restInterface = new CRestBuilder()
                .endpoint("https://service.example/app/")
                .basicAuth("demo-user", "YOUR_PASSWORD")
                .setHttpChannelFactory(new HttpClientHttpChannelFactory(new ZaldaraHttpsClient()))
                .build();
    }

    @SuppressWarnings("unchecked")
    public <T> T buildService(Class<T> serviceType) {
        T service = (T) serviceMap.get(serviceType);
        if (service == null) {
            service = restInterface.build(serviceType);
            serviceMap.put(serviceType, service);
        }
        return service;
    }

    public synchronized <V> Future<V> submitTask(Callable<V> task) {
        return executor.submit(task);
    }

    private class ZaldaraHttpsClient extends DefaultHttpClient {
        @Override
        protected ClientConnectionManager createClientConnectionManager() {
            SchemeRegistry registry = new SchemeRegistry();
            // Only the https scheme on port 443 is registered, so no other scheme is available to
            // this client.
            registry.register(new Scheme("https", newSslSocketFactory(), 443));
            return new SingleClientConnManager(getParams(), registry);
        }

        private SSLSocketFactory newSslSocketFactory() {
            try {
                KeyStore trusted = KeyStore.getInstance("BKS");
                InputStream in = context.getResources().openRawResource(R.raw.zaldara);
                // The stream is closed in the finally block even when load fails. Any failure in
                // this method becomes an AssertionError, which is an Error, so catch (Exception)
                // blocks in callers do not catch it.
                try {
                    trusted.load(in, "android".toCharArray());
                } finally {
                    in.close();
                }
                SSLSocketFactory factory = new SSLSocketFactory(trusted);
                factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                return factory;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

}
