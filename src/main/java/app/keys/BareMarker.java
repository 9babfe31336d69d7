/*
 * Declares an empty public class with no fields or methods.
 */
package app.keys;

public class BareMarker {
}
