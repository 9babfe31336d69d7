/*
 * Holds thirty-six public static final int arrays, each assigned once in the static initializer
 * when the class is first loaded. The private constructor blocks instances, so the arrays are
 * reached only through the class itself. Eleven of the arrays are empty, and the rest hold between
 * one and seven values each.
 */
package com.quarelor.sdk;

public final class R$styleable {
    private R$styleable() {
    }

    /**
     * These fields are blank finals with no initializer, so the static block below must assign
     * each of them exactly once or the class does not compile.
     */
    public static final int[] ActionBar;
    public static final int[] ActionBarLayout;
    public static final int[] ActionMenuItemView;
    public static final int[] ActionMode;
    public static final int[] ActivityChooserView;
    public static final int[] AlertDialog;
    public static final int[] AppCompatImageView;
    public static final int[] AppCompatSeekBar;
    public static final int[] AppCompatTextHelper;
    public static final int[] AppCompatTextView;
    public static final int[] AppCompatTheme;
    public static final int[] ButtonBarLayout;
    public static final int[] ColorStateListItem;
    public static final int[] CompoundButton;
    public static final int[] DrawerArrowToggle;
    public static final int[] FontFamily;
    public static final int[] FontFamilyFont;
    public static final int[] LinearLayoutCompat;
    public static final int[] LinearLayoutCompat_Layout;
    public static final int[] ListPopupWindow;
    public static final int[] LoadingImageView;
    public static final int[] MenuGroup;
    public static final int[] MenuItem;
    public static final int[] MenuView;
    public static final int[] PopupWindow;
    public static final int[] PopupWindowBackgroundState;
    public static final int[] RecycleListView;
    public static final int[] SearchView;
    public static final int[] SignInButton;
    public static final int[] Spinner;
    public static final int[] SwitchCompat;
    public static final int[] TextAppearance;
    public static final int[] Toolbar;
    public static final int[] View;
    public static final int[] ViewBackgroundHelper;
    public static final int[] ViewStubCompat;

    static {
        // final fixes only the reference. The elements of these shared arrays can still be
        // written, and such a write is seen by every reader of the field.
        ActionBar = new int[]{};
        ActionBarLayout = new int[]{16842931};
        ActionMenuItemView = new int[]{16843071};
        ActionMode = new int[]{2130903089, 2130903090, 2130903124, 2130903215, 2130903321, 2130903375};
        ActivityChooserView = new int[]{2130903191, 2130903230};
        AlertDialog = new int[]{16842994, 2130903108, 2130903251, 2130903252, 2130903266, 2130903304, 2130903305};
        AppCompatImageView = new int[]{16843033, 2130903311, 2130903363, 2130903364};
        AppCompatSeekBar = new int[]{16843074, 2130903360, 2130903361, 2130903362};
        AppCompatTextHelper = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        AppCompatTextView = new int[]{};
        AppCompatTheme = new int[]{};
        ButtonBarLayout = new int[]{2130903078};
        ColorStateListItem = new int[]{16843173, 16843551, 2130903079};
        CompoundButton = new int[]{16843015, 2130903112, 2130903113};
        DrawerArrowToggle = new int[]{};
        FontFamily = new int[]{2130903203, 2130903204, 2130903205, 2130903206, 2130903207, 2130903208};
        FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130903201, 2130903209, 2130903210};
        LinearLayoutCompat = new int[]{};
        LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
        ListPopupWindow = new int[]{16843436, 16843437};
        LoadingImageView = new int[]{2130903122, 2130903226, 2130903227};
        MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        MenuItem = new int[]{};
        MenuView = new int[]{};
        PopupWindow = new int[]{16843126, 16843465, 2130903271};
        PopupWindowBackgroundState = new int[]{2130903313};
        RecycleListView = new int[]{2130903272, 2130903275};
        SearchView = new int[]{};
        SignInButton = new int[]{2130903109, 2130903139, 2130903294};
        Spinner = new int[]{16842930, 16843126, 16843131, 16843362, 2130903280};
        SwitchCompat = new int[]{};
        TextAppearance = new int[]{};
        Toolbar = new int[]{};
        View = new int[]{16842752, 16842970, 2130903273, 2130903274, 2130903355};
        ViewBackgroundHelper = new int[]{16842964, 2130903092, 2130903093};
        ViewStubCompat = new int[]{16842960, 16842994, 16842995};
    }
}
