package selrelia.android.paysdk.china.android.paysdk.net;

import java.util.HashMap;
import java.util.Map;

public class ApiManager {

    private static Map<String, Object> apiMap = new HashMap<String, Object>();
    private final static String REQ_KEY = "service_key";

    /**
     * Built on the first getInstance call. Class initialization makes this thread-safe without
     * locking.
     */
    static class ApiManagerHolder {
        private static ApiManager apiManager = new ApiManager();
    }

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return ApiManagerHolder.apiManager;
    }

    /**
     * Synchronized so concurrent callers do not interleave map access. Builds a Retrofit proxy
     * when the service has no entry yet, and keeps it under the service.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getConsoleServiceApi(Class<T> service) {
        T serviceApi = (T) apiMap.get(service.toString());
        if (serviceApi == null) {
            serviceApi = RetrofitClient.getRetrofitInstance().create(service);
            apiMap.put(service.toString(), serviceApi);

        }
        return serviceApi;

    }

}
