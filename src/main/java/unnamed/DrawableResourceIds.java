/*
 * Holds four fixed int constants in a final class, ascending in declaration order.
 */
package unnamed;

public final class DrawableResourceIds {
	public static final int firstDrawableId = 2130837527;
	public static final int secondDrawableId = 2130837534;
	public static final int thirdDrawableId = 2130837539;
	public static final int fourthDrawableId = 2130837546;
}
