/*
 * Declares public constant int arrays, sixteen of them empty, and nothing else; the private
 * constructor leaves the class usable only through these static fields. Every non-empty array
 * lists its values in ascending order, and some values recur across arrays, such as 16842931 in
 * androidEnabledAttrs, attrsS and attrsY.
 */
package com.garnevo.skewer.connect;

public final class R$styleable {
  private R$styleable() {}

  /**
   * Zero-length array: reading any index throws ArrayIndexOutOfBoundsException, and the same holds
   * for each other empty array here.
   */
  public static final int[] emptyAttrsA = { };

  /**
   * Single-entry array; its one value is also the first entry of attrsS and attrsY.
   */
  public static final int[] androidEnabledAttrs = { 16842931 };

  public static final int[] androidMinAttrs = { 16843071 };

  public static final int[] emptyAttrsD = { };

  /**
   * Entries sit at fixed positions, so inserting or removing one shifts the index of every entry
   * after it.
   */
  public static final int[] attrsE = { 2130903089, 2130903090, 2130903124, 2130903215, 2130903321, 2130903375 };

  public static final int[] attrsF = { 2130903191, 2130903230 };

  /**
   * Seven entries, the smallest first and the rest increasing; 16842994 reappears in attrsCapN and
   * attrsCapU.
   */
  public static final int[] attrsG = { 16842994, 2130903108, 2130903251, 2130903252, 2130903266, 2130903304, 2130903305 };

  /**
   * Its middle value, 2130903188, also appears in attrsCapK.
   */
  public static final int[] attrsH = { 16842964, 2130903188, 2130903192 };

  public static final int[] attrsI = { 2130903247, 2130903248 };

  public static final int[] attrsJ = { 16843033, 2130903311, 2130903363, 2130903364 };

  public static final int[] emptyAttrsK = { };

  public static final int[] emptyAttrsL = { };

  public static final int[] attrsM = { 2130903095, 2130903097 };

  public static final int[] attrsN = { 2130903078 };

  public static final int[] attrsO = { 2130903244, 2130903245 };

  public static final int[] emptyAttrsP = { };

  public static final int[] attrsQ = { 16843015, 2130903112, 2130903113 };

  public static final int[] attrsR = { 2130903238, 2130903314 };

  public static final int[] attrsS = { 16842931, 2130903241, 2130903242, 2130903243, 2130903246 };

  public static final int[] attrsT = { 2130903100, 2130903101, 2130903353 };

  public static final int[] emptyAttrsU = { };

  public static final int[] emptyAttrsV = { };

  public static final int[] attrsW = { 16843017, 16843264, 2130903211 };

  public static final int[] emptyAttrsX = { };

  public static final int[] attrsY = { 16842931, 16842996, 16842997, 16843137 };

  public static final int[] attrsZ = { 16843436, 16843437 };

  /**
   * Its second value, 16842960, is also the first entry of attrsCapU.
   */
  public static final int[] attrsCapA = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

  public static final int[] emptyAttrsCapB = { };

  public static final int[] emptyAttrsCapC = { };

  public static final int[] emptyAttrsCapD = { };

  public static final int[] attrsCapE = { 16843126, 16843465, 2130903271 };

  public static final int[] attrsCapF = { 2130903313 };

  public static final int[] attrsCapG = { 16842948, 2130903240, 2130903292, 2130903306, 2130903312 };

  public static final int[] attrsCapH = { 2130903231 };

  public static final int[] attrsCapI = { 2130903096 };

  public static final int[] emptyAttrsCapJ = { };

  public static final int[] attrsCapK = { 16843039, 2130903188, 2130903262 };

  /**
   * Its second value, 16843126, is also the first entry of attrsCapE.
   */
  public static final int[] attrsCapL = { 16842930, 16843126, 16843131, 16843362, 2130903280 };

  public static final int[] emptyAttrsCapM = { };

  public static final int[] attrsCapN = { 16842754, 16842994, 16843087 };

  /**
   * Sixteen consecutive values, 2130903327 through 2130903342, each one greater than the one
   * before.
   */
  public static final int[] attrsCapO = { 2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903339, 2130903340, 2130903341, 2130903342 };

  public static final int[] emptyAttrsCapP = { };

  public static final int[] emptyAttrsCapQ = { };

  public static final int[] emptyAttrsCapR = { };

  public static final int[] attrsCapS = { 16842752, 16842970, 2130903273, 2130903274, 2130903355 };

  public static final int[] attrsCapT = { 16842964, 2130903092, 2130903093 };

  public static final int[] attrsCapU = { 16842960, 16842994, 16842995 };
}
