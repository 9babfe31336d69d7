/*
 * Holds public int arrays of attribute resource ids, one per styleable group, for looking up
 * styled attributes. Each array is built once when the class loads, and no instance can be made.
 * Several groups are empty, and within each non-empty group the ids appear in ascending order.
 */
package com.garnevo.skewer.account;

public final class R$styleable {
    /**
     * Empty group: a lookup against it finds no attributes, and any direct index throws
     * ArrayIndexOutOfBoundsException. Groups 11, 12, 16, 21, 22, 24, 28 to 30, 36, 39 and 42 to 44
     * are empty in the same way.
     */
    public static final int[] attrsGroup1 = {};
    public static final int[] attrsGroup2 = {16842931};
    public static final int[] attrsGroup3 = {16843071};
    /**
     * Built with new int[0] rather than an empty literal, but it behaves the same: a zero-length
     * array.
     */
    public static final int[] attrsGroup4 = new int[0];
    /**
     * In a styled-attribute lookup, an id's position in its array is the index used to read its
     * value, so index 3 here reads 2130903215; reordering the ids shifts every later index.
     */
    public static final int[] attrsGroup5 = {2130903089, 2130903090, 2130903124, 2130903215, 2130903321, 2130903375};
    public static final int[] attrsGroup6 = {2130903191, 2130903230};
    public static final int[] attrsGroup7 = {16842994, 2130903108, 2130903251, 2130903252, 2130903266, 2130903304, 2130903305};
    public static final int[] attrsGroup8 = {16842964, 2130903188, 2130903192};
    public static final int[] attrsGroup9 = {2130903247, 2130903248};
    public static final int[] attrsGroup10 = {16843033, 2130903311, 2130903363, 2130903364};
    public static final int[] attrsGroup11 = {};
    public static final int[] attrsGroup12 = {};
    public static final int[] attrsGroup13 = {2130903095, 2130903097};
    public static final int[] attrsGroup14 = {2130903078};
    public static final int[] attrsGroup15 = {2130903244, 2130903245};
    public static final int[] attrsGroup16 = {};
    public static final int[] attrsGroup17 = {16843015, 2130903112, 2130903113};
    public static final int[] attrsGroup18 = {2130903238, 2130903314};
    public static final int[] attrsGroup19 = {16842931, 2130903241, 2130903242, 2130903243, 2130903246};
    public static final int[] attrsGroup20 = {2130903100, 2130903101, 2130903353};
    public static final int[] attrsGroup21 = {};
    public static final int[] attrsGroup22 = {};
    public static final int[] attrsGroup23 = {16843017, 16843264, 2130903211};
    public static final int[] attrsGroup24 = {};
    public static final int[] attrsGroup25 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] attrsGroup26 = {16843436, 16843437};
    public static final int[] attrsGroup27 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrsGroup28 = {};
    public static final int[] attrsGroup29 = {};
    public static final int[] attrsGroup30 = {};
    public static final int[] attrsGroup31 = {16843126, 16843465, 2130903271};
    public static final int[] attrsGroup32 = {2130903313};
    public static final int[] attrsGroup33 = {16842948, 2130903240, 2130903292, 2130903306, 2130903312};
    public static final int[] attrsGroup34 = {2130903231};
    public static final int[] attrsGroup35 = {2130903096};
    public static final int[] attrsGroup36 = {};
    public static final int[] attrsGroup37 = {16843039, 2130903188, 2130903262};
    public static final int[] attrsGroup38 = {16842930, 16843126, 16843131, 16843362, 2130903280};
    public static final int[] attrsGroup39 = {};
    public static final int[] attrsGroup40 = {16842754, 16842994, 16843087};
    /**
     * The largest group: sixteen consecutive ids from 2130903327 to 2130903342, read at indices 0
     * through 15.
     */
    public static final int[] attrsGroup41 = {2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903339, 2130903340, 2130903341, 2130903342};
    public static final int[] attrsGroup42 = {};
    public static final int[] attrsGroup43 = {};
    public static final int[] attrsGroup44 = {};
    public static final int[] attrsGroup45 = {16842752, 16842970, 2130903273, 2130903274, 2130903355};
    public static final int[] attrsGroup46 = {16842964, 2130903092, 2130903093};
    public static final int[] attrsGroup47 = {16842960, 16842994, 16842995};

    /**
     * The private constructor stops instances; only the static arrays are used.
     */
    private R$styleable() {
    }
}
