/* Stand-in for the platform list of the vendor analytics SDK (not served): where an event is meant to go. */
package tracking;

public enum EventPlatform {
    LEARNINGS, FIREBASE, FACEBOOK
}
