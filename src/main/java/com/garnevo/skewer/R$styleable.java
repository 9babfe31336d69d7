/*
 * Static holder of 29 named int arrays, with a private constructor so it is never instantiated.
 * Twelve groups are empty, so readers must handle a length of zero. Every non-empty group lists
 * its values in ascending order.
 */
package com.garnevo.skewer;

public final class R$styleable {
    /**
     * Fields run in string order of their names, so attrGroup10 through attrGroup19 sit between
     * attrGroup1 and attrGroup2.
     */
    public static final int[] attrGroup1 = new int[0];
    public static final int[] attrGroup10 = new int[0];
    /**
     * Final fixes only the array reference; any code holding it can still reassign the elements.
     */
    public static final int[] attrGroup11 = {2130903078};
    public static final int[] attrGroup12 = {16843015, 2130903112, 2130903113};
    /**
     * Each empty group is its own new array object rather than a shared constant.
     */
    public static final int[] attrGroup13 = new int[0];
    public static final int[] attrGroup14 = new int[0];
    public static final int[] attrGroup15 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] attrGroup16 = {16843436, 16843437};
    public static final int[] attrGroup17 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrGroup18 = new int[0];
    public static final int[] attrGroup19 = new int[0];
    public static final int[] attrGroup2 = {16842931};
    public static final int[] attrGroup20 = {16843126, 16843465, 2130903271};
    public static final int[] attrGroup21 = {2130903313};
    public static final int[] attrGroup22 = new int[0];
    public static final int[] attrGroup23 = {16842930, 16843126, 16843131, 16843362, 2130903280};
    public static final int[] attrGroup24 = new int[0];
    public static final int[] attrGroup25 = new int[0];
    public static final int[] attrGroup26 = new int[0];
    public static final int[] attrGroup27 = {16842752, 16842970, 2130903273, 2130903274, 2130903355};
    public static final int[] attrGroup28 = {16842964, 2130903092, 2130903093};
    public static final int[] attrGroup29 = {16842960, 16842994, 16842995};
    public static final int[] attrGroup3 = {16843071};
    public static final int[] attrGroup4 = new int[0];
    public static final int[] attrGroup5 = {2130903089, 2130903090, 2130903124, 2130903215, 2130903321, 2130903375};
    public static final int[] attrGroup6 = {2130903191, 2130903230};
    /**
     * attrGroup7 is the largest group, with seven entries.
     */
    public static final int[] attrGroup7 = {16842994, 2130903108, 2130903251, 2130903252, 2130903266, 2130903304, 2130903305};
    public static final int[] attrGroup8 = {16843033, 2130903311, 2130903363, 2130903364};
    public static final int[] attrGroup9 = new int[0];

    private R$styleable() {
    }
}
