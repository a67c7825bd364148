/* Stand-in for the mobi.cangol mobile framework (not served): the members the sources call. */
package mobi.cangol.mobile.service.conf;

import java.io.File;

import mobi.cangol.mobile.service.AppService;

public interface ConfigService extends AppService {
    /** Directory for the app's caches. */
    File getCacheDir();
}
