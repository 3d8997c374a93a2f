/*
 * Declares a List subtype whose elements are all constants of one enum type E.
 */
package enumlist

interface EnumList<E : Enum<E>> : List<E>
