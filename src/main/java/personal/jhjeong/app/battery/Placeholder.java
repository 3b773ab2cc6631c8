/*
 * Declares an empty final class with no fields or methods.
 */
package personal.jhjeong.app.battery;

public final class Placeholder {
}
