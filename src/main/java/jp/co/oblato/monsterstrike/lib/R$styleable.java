/*
 * Holds public static int arrays as fixed constants for lookup by name; nothing here computes or
 * reads them. Sixteen of the arrays are empty, each a separate instance, and every non-empty array
 * lists its values in ascending order. Some values recur across arrays, so one number may appear
 * under several names.
 */
package jp.co.oblato.monsterstrike.lib;

/**
 * The final on each field fixes the array reference only, not the elements inside it.
 */
public final class R$styleable {
    /**
     * Built with new int[0]; it has the same zero length as the {} arrays but is a different
     * object.
     */
    public static final int[] emptyAttrs = new int[0];
    /**
     * Its single value also opens attrsGroupW and attrsGroupEE.
     */
    public static final int[] androidEnabledAttrs = new int[]{16842931};
    /**
     * Its single value is also the first entry of attrsGroupQ.
     */
    public static final int[] androidEnabledAttrsV2 = new int[]{16843071};

    /**
     * Empty like emptyAttrs, but not the same instance, so reference comparison between them is
     * false.
     */
    public static final int[] noAttrs = new int[]{};
    public static final int[] attrsGroupE = new int[]{2130903089, 2130903090, 2130903124, 2130903215, 2130903321, 2130903375};
    public static final int[] attrsGroupF = new int[]{2130903191, 2130903230};
    public static final int[] attrsGroupG = new int[]{16842994, 2130903108, 2130903251, 2130903252, 2130903266, 2130903304, 2130903305};
    /**
     * Shares 2130903188 with attrsGroupT2 and 16842964 with attrsGroupAC.
     */
    public static final int[] attrsGroupH = new int[]{16842964, 2130903188, 2130903192};
    public static final int[] attrsGroupI = new int[]{2130903247, 2130903248};
    public static final int[] attrsGroupJ = new int[]{16843033, 2130903311, 2130903363, 2130903364};
    public static final int[] attrsGroupK = new int[]{16843074, 2130903360, 2130903361, 2130903362};
    public static final int[] attrsGroupL = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    public static final int[] emptyAttrsM = new int[]{};
    public static final int[] emptyAttrsN = new int[]{};
    public static final int[] attrsGroupO = new int[]{2130903095, 2130903097};
    public static final int[] attrsGroupP = new int[]{2130903078};
    /**
     * Thirteen entries; only attrsGroupX2 is longer.
     */
    public static final int[] attrsGroupQ = new int[]{16843071, 16843072, 2130903114, 2130903115, 2130903116, 2130903117, 2130903118, 2130903119, 2130903161, 2130903162, 2130903163, 2130903164, 2130903165};
    public static final int[] attrsGroupR = new int[]{2130903244, 2130903245};

    public static final int[] emptyAttrsS = new int[]{};
    public static final int[] attrsGroupT = new int[]{16843173, 16843551, 2130903079};
    public static final int[] attrsGroupU = new int[]{16843015, 2130903112, 2130903113};
    public static final int[] attrsGroupV = new int[]{2130903238, 2130903314};
    public static final int[] attrsGroupW = new int[]{16842931, 2130903241, 2130903242, 2130903243, 2130903246};
    public static final int[] attrsGroupX = new int[]{2130903100, 2130903101, 2130903353};

    public static final int[] emptyAttrsY = new int[]{};
    public static final int[] emptyAttrsZ = new int[]{};

    /**
     * Six consecutive values, 2130903203 through 2130903208; attrsGroupB's 2130903201 and
     * 2130903209 sit just outside this run.
     */
    public static final int[] attrsGroupA = new int[]{2130903203, 2130903204, 2130903205, 2130903206, 2130903207, 2130903208};
    public static final int[] attrsGroupB = new int[]{16844082, 16844083, 16844095, 2130903201, 2130903209, 2130903210};
    public static final int[] attrsGroupC = new int[]{16843017, 16843264, 2130903211};

    public static final int[] emptyAttrsD = new int[]{};
    /**
     * Its four values all sit below 2130903000, as do all values in attrsGroupFF, attrsGroupHH,
     * attrsGroupAD and attrsGroupW2.
     */
    public static final int[] attrsGroupEE = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] attrsGroupFF = new int[]{16843436, 16843437};
    public static final int[] attrsGroupGG = new int[]{2130903122, 2130903226, 2130903227};
    public static final int[] attrsGroupHH = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static final int[] emptyAttrsI = new int[]{};
    public static final int[] emptyAttrsJ = new int[]{};
    public static final int[] emptyAttrsK = new int[]{};
    /**
     * Shares 16843126 with attrsGroupU2.
     */
    public static final int[] attrsGroupLL = new int[]{16843126, 16843465, 2130903271};
    /**
     * Separate from emptyAttrsM; the two names refer to different fields.
     */
    public static final int[] attrsGroupM = new int[]{2130903313};
    public static final int[] attrsGroupN = new int[]{2130903272, 2130903275};
    public static final int[] attrsGroupOO = new int[]{16842948, 2130903240, 2130903292, 2130903306, 2130903312};
    public static final int[] attrsGroupP2 = new int[]{2130903231};
    public static final int[] attrsGroupQ2 = new int[]{2130903096};

    public static final int[] emptyAttrsR = new int[]{};
    public static final int[] attrsGroupS = new int[]{2130903109, 2130903139, 2130903294};
    public static final int[] attrsGroupT2 = new int[]{16843039, 2130903188, 2130903262};
    public static final int[] attrsGroupU2 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903280};

    public static final int[] emptyAttrsV = new int[]{};
    public static final int[] attrsGroupW2 = new int[]{16842754, 16842994, 16843087};
    /**
     * Sixteen consecutive values, 2130903327 through 2130903342, each one greater than the one
     * before.
     */
    public static final int[] attrsGroupX2 = new int[]{2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903339, 2130903340, 2130903341, 2130903342};

    public static final int[] emptyAttrsY2 = new int[]{};
    public static final int[] emptyAttrsZ2 = new int[]{};
    public static final int[] emptyAttrsAA = new int[]{};
    public static final int[] attrsGroupAB = new int[]{16842752, 16842970, 2130903273, 2130903274, 2130903355};
    public static final int[] attrsGroupAC = new int[]{16842964, 2130903092, 2130903093};
    /**
     * Shares 16842960 with attrsGroupHH and 16842994 with attrsGroupG and attrsGroupW2.
     */
    public static final int[] attrsGroupAD = new int[]{16842960, 16842994, 16842995};
    /**
     * Together with attrsGroupAF and attrsGroupAG, covers every value from 2130903141 to
     * 2130903152 with no overlap.
     */
    public static final int[] attrsGroupAE = new int[]{2130903141, 2130903143, 2130903144, 2130903148, 2130903149, 2130903151};
    public static final int[] attrsGroupAF = new int[]{2130903142, 2130903146, 2130903147, 2130903152};
    public static final int[] attrsGroupAG = new int[]{2130903145, 2130903150};
  }
