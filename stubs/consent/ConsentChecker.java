/* Stand-in for the vendor consent check (not served), which asks whether the user's region needs
 * consent before tracking. With no answer it counts consent as required, so tracking waits for
 * the app's own privacy-policy consent. */
package consent;

public class ConsentChecker {
    public static boolean isConsentRequired() {
        return true;
    }
}
