/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package util;

public interface Loadable {
}
