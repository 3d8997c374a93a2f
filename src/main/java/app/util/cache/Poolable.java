/*
 * Implemented by pooled keys that LruKeyedMap releases when discarding them.
 */
package app.util.cache;

interface Poolable {
    void release();
}
