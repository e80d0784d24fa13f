/*
 * Holds two fixed int constants that differ by exactly one.
 */
package unnamed;

public final class MiscResourceIds {
	public static final int firstId = 2131034135;
	public static final int secondId = 2131034136;
}
