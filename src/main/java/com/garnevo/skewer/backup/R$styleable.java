/*
 * Constant int arrays with no behaviour beyond their values, and a private constructor that
 * prevents instances. Each name is either emptyAttrs plus an ordinal, for sixteen zero-length
 * arrays, or attrs followed by the first element and, for arrays of several values, "To" and the
 * last element. So attrs16842931To2130903246 starts at 16842931 and ends at 2130903246. Within
 * every non-empty array the values ascend. Some values recur across arrays; 16842931, for example,
 * appears in three of them.
 */
package com.garnevo.skewer.backup;

/** Resource map. */
public final class R$styleable {
    /**
     * Each {} initialiser creates its own zero-length array, so the sixteen empty fields are
     * distinct objects: == between any two is false, while Arrays.equals is true.
     */
    public static final int[] emptyAttrsFirst = {};

    public static final int[] attrs16842931 = { 16842931 };

    public static final int[] attrs16843071 = { 16843071 };

    /**
     * new int[0] yields the same kind of zero-length array as the {} initialisers on the other
     * empty fields.
     */
    public static final int[] emptyAttrsSecond = new int[0];

    /**
     * Six values; the name records only the first and last, 2130903089 and 2130903375, and not the
     * four between them.
     */
    public static final int[] attrs2130903089To2130903375 = {
        2130903089, 2130903090, 2130903124, 2130903215, 2130903321, 2130903375
    };

    public static final int[] attrs2130903191To2130903230 = { 2130903191, 2130903230 };

    public static final int[] attrs16842994To2130903305 = {
        16842994,
        2130903108,
        2130903251,
        2130903252,
        2130903266,
        2130903304,
        2130903305
    };

    /**
     * Shares 16842964 with attrs16842964To2130903093 and 2130903188 with
     * attrs16843039To2130903262.
     */
    public static final int[] attrs16842964To2130903192 = {
        16842964, 2130903188, 2130903192
    };

    public static final int[] attrs2130903247To2130903248 = { 2130903247, 2130903248 };

    public static final int[] attrs16843033To2130903364 = {
        16843033, 2130903311, 2130903363, 2130903364
    };

    public static final int[] emptyAttrsThird = {};

    public static final int[] emptyAttrsFourth = {};

    public static final int[] attrs2130903095To2130903097 = { 2130903095, 2130903097 };

    public static final int[] attrs2130903078 = { 2130903078 };

    public static final int[] attrs2130903244To2130903245 = { 2130903244, 2130903245 };

    public static final int[] emptyAttrsFifth = {};

    public static final int[] attrs16843015To2130903113 = {
        16843015,
        2130903112,
        2130903113
    };

    public static final int[] attrs2130903238To2130903314 = { 2130903238, 2130903314 };

    /**
     * Five values, the first being the single value also held by attrs16842931.
     */
    public static final int[] attrs16842931To2130903246 = {
        16842931,
        2130903241,
        2130903242,
        2130903243,
        2130903246
    };

    public static final int[] attrs2130903100To2130903353 = { 2130903100, 2130903101, 2130903353 };

    public static final int[] emptyAttrsSixth = {};

    public static final int[] emptyAttrsSeventh = {};

    public static final int[] attrs16843017To2130903211 = {
        16843017,
        16843264,
        2130903211
    };

    public static final int[] emptyAttrsEighth = {};

    public static final int[] attrs16842931To16843137 = {
        16842931, 16842996, 16842997, 16843137
    };

    public static final int[] attrs16843436To16843437 = { 16843436, 16843437 };

    public static final int[] attrs16842766To16843232 = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };

    public static final int[] emptyAttrsNinth = {};

    public static final int[] emptyAttrsTenth = {};

    public static final int[] emptyAttrsEleventh = {};

    public static final int[] attrs16843126To2130903271 = { 16843126, 16843465, 2130903271 };

    public static final int[] attrs2130903313 = { 2130903313 };

    public static final int[] attrs16842948To2130903312 = {
        16842948,
        2130903240,
        2130903292,
        2130903306,
        2130903312
    };

    public static final int[] attrs2130903231 = { 2130903231 };

    public static final int[] attrs2130903096 = { 2130903096 };

    public static final int[] emptyAttrsTwelfth = {};

    public static final int[] attrs16843039To2130903262 = { 16843039, 2130903188, 2130903262 };

    public static final int[] attrs16842930To2130903280 = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130903280
    };

    public static final int[] emptyAttrsThirteenth = {};

    public static final int[] attrs16842754To16843087 = { 16842754, 16842994, 16843087 };

    /**
     * Sixteen consecutive values: 2130903342 - 2130903327 + 1 = 16, so the element at index i
     * equals 2130903327 + i.
     */
    public static final int[] attrs2130903327To2130903342 = {
        2130903327,
        2130903328,
        2130903329,
        2130903330,
        2130903331,
        2130903332,
        2130903333,
        2130903334,
        2130903335,
        2130903336,
        2130903337,
        2130903338,
        2130903339,
        2130903340,
        2130903341,
        2130903342
    };

    public static final int[] emptyAttrsFourteenth = {};

    public static final int[] emptyAttrsFifteenth = {};

    public static final int[] emptyAttrsSixteenth = {};

    public static final int[] attrs16842752To2130903355 = {
        16842752, 16842970, 2130903273, 2130903274, 2130903355
    };

    public static final int[] attrs16842964To2130903093 = { 16842964, 2130903092, 2130903093 };

    /**
     * 16842994 also appears in attrs16842754To16843087 and as the first element of
     * attrs16842994To2130903305.
     */
    public static final int[] attrs16842960To16842995 = { 16842960, 16842994, 16842995 };

    private R$styleable() {}
}
