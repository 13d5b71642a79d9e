/**
 * Two shared static int tables: a single zero and a 14-entry step table.
 */
public final class LookupTables {
    public static int[] singleZero = {0};
    public static int[] stepTable = {0, 1, 1, 1, 1, 3, 3, 3, 3, 2, 2, 2, 2, 2};
}
