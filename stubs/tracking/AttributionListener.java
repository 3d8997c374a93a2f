/* Stand-in for the attribution callback of the vendor analytics SDK (not served). The stand-in SDK
 * has no attribution service, so it never calls back. */
package tracking;

import java.util.Map;

public interface AttributionListener {
    void onAttributionSuccess(Map<String, String> map);

    void onAttributionFailure(String error);
}
