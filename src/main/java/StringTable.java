/**
 * Holds one shared, globally writable table of 71 string slots, all null until assigned.
 */
public final class StringTable {
	public static String[] strings = new String[71];
}
