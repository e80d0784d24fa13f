/*
 * Holds three compile-time int constants, which callers inline when compiled.
 */
package unnamed;

public final class ColorResourceIds {
	public static final int firstColorId = 2131099666;
	public static final int secondColorId = 2131099671;
	public static final int thirdColorId = 2131099672;
}
