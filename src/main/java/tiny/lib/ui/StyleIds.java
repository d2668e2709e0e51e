/*
 * Names 231 fixed int identifiers, grouped by underscore-separated name prefixes, as public static
 * final fields of a final class with no methods, so callers read a field directly and there is no
 * shared state or call order. Each field is initialized with a literal, which makes it a
 * compile-time constant that javac copies into every class reading it, so a changed value only
 * takes effect in callers once they are recompiled. The values fill two unbroken runs, 2131230720
 * to 2131230760 and 2131230764 to 2131230953, and no two fields share a value.
 */
package tiny.lib.ui;

/**
 * Hard-coded theme/style identifiers
 */
public final class StyleIds
{
    /**
     * Declarations follow the character-code order of the field names, not value order. This
     * field, 2131230764, opens the upper run, while 41 fields declared after it hold the smaller
     * values 2131230720 to 2131230760. When adding a constant, its place in the list says little
     * about its value, so check a new value against both runs rather than trusting the neighbour
     * above.
     */
    public static final int Tiny = 2131230764;
    public static final int Tiny_Internal = 2131230765;
    public static final int Tiny_Internal_Compat = 2131230766;
    /**
     * 2131230720 is the smallest value in the class. The TextAppearance names take 2131230720 to
     * 2131230731 in declaration order, except Widget_EditText_Light, which holds 2131230767 in the
     * upper run. Sharing a prefix therefore does not put constants in one numeric run.
     */
    public static final int Tiny_Internal_Compat_TextAppearance = 2131230720;
    public static final int Tiny_Internal_Compat_TextAppearance_Inverse = 2131230721;
    public static final int Tiny_Internal_Compat_TextAppearance_Large = 2131230722;
    public static final int Tiny_Internal_Compat_TextAppearance_Large_Inverse = 2131230723;
    public static final int Tiny_Internal_Compat_TextAppearance_Medium = 2131230724;
    public static final int Tiny_Internal_Compat_TextAppearance_Medium_Inverse = 2131230725;
    public static final int Tiny_Internal_Compat_TextAppearance_Small = 2131230726;
    public static final int Tiny_Internal_Compat_TextAppearance_Small_Inverse = 2131230727;
    public static final int Tiny_Internal_Compat_TextAppearance_Widget = 2131230728;
    public static final int Tiny_Internal_Compat_TextAppearance_Widget_Button = 2131230729;
    public static final int Tiny_Internal_Compat_TextAppearance_Widget_EditText = 2131230730;
    public static final int Tiny_Internal_Compat_TextAppearance_Widget_EditText_Light = 2131230767;
    public static final int Tiny_Internal_Compat_TextAppearance_Widget_TextView = 2131230731;
    /**
     * Compat_Theme itself is 2131230768 in the upper run, yet every Black and Light theme beneath
     * it sits in the lower run, 2131230732 to 2131230745. There are seven per shade, in the same
     * suffix order: plain, Dialog, Dialog_NoActionBar, FullScreen, NoDisplay, Translucent,
     * Wallpaper.
     */
    public static final int Tiny_Internal_Compat_Theme = 2131230768;
    public static final int Tiny_Internal_Compat_Theme_Black = 2131230732;
    public static final int Tiny_Internal_Compat_Theme_Black_Dialog = 2131230733;
    public static final int Tiny_Internal_Compat_Theme_Black_Dialog_NoActionBar = 2131230734;
    public static final int Tiny_Internal_Compat_Theme_Black_FullScreen = 2131230735;
    public static final int Tiny_Internal_Compat_Theme_Black_NoDisplay = 2131230736;
    public static final int Tiny_Internal_Compat_Theme_Black_Translucent = 2131230737;
    public static final int Tiny_Internal_Compat_Theme_Black_Wallpaper = 2131230738;
    public static final int Tiny_Internal_Compat_Theme_Light = 2131230739;
    public static final int Tiny_Internal_Compat_Theme_Light_Dialog = 2131230740;
    public static final int Tiny_Internal_Compat_Theme_Light_Dialog_NoActionBar = 2131230741;
    public static final int Tiny_Internal_Compat_Theme_Light_FullScreen = 2131230742;
    public static final int Tiny_Internal_Compat_Theme_Light_NoDisplay = 2131230743;
    public static final int Tiny_Internal_Compat_Theme_Light_Translucent = 2131230744;
    public static final int Tiny_Internal_Compat_Theme_Light_Wallpaper = 2131230745;
    public static final int Tiny_Internal_Compat_Widget = 2131230769;
    public static final int Tiny_Internal_Compat_Widget_AlertDialog = 2131230770;
    public static final int Tiny_Internal_Compat_Widget_AlertDialog_Dark = 2131230771;
    public static final int Tiny_Internal_Compat_Widget_AlertDialog_Light = 2131230772;
    public static final int Tiny_Internal_Compat_Widget_AutoCompleteTextView = 2131230773;
    public static final int Tiny_Internal_Compat_Widget_AutoCompleteTextView_Dark = 2131230774;
    public static final int Tiny_Internal_Compat_Widget_AutoCompleteTextView_Light = 2131230775;
    /**
     * Widget_Button alone is 2131230746 in the lower run. Its Dark and Light forms, 2131230776 and
     * 2131230777, and the Toggle trio, 2131230778 to 2131230780, sit in the upper run between
     * AutoCompleteTextView and CheckBox.
     */
    public static final int Tiny_Internal_Compat_Widget_Button = 2131230746;
    public static final int Tiny_Internal_Compat_Widget_Button_Dark = 2131230776;
    public static final int Tiny_Internal_Compat_Widget_Button_Light = 2131230777;
    public static final int Tiny_Internal_Compat_Widget_Button_Toggle = 2131230778;
    public static final int Tiny_Internal_Compat_Widget_Button_Toggle_Dark = 2131230779;
    public static final int Tiny_Internal_Compat_Widget_Button_Toggle_Light = 2131230780;
    public static final int Tiny_Internal_Compat_Widget_CheckBox = 2131230781;
    public static final int Tiny_Internal_Compat_Widget_CheckBox_Dark = 2131230782;
    public static final int Tiny_Internal_Compat_Widget_CheckBox_Light = 2131230783;
    public static final int Tiny_Internal_Compat_Widget_DropDownItem = 2131230784;
    public static final int Tiny_Internal_Compat_Widget_DropDownItem_Dark = 2131230785;
    public static final int Tiny_Internal_Compat_Widget_DropDownItem_Light = 2131230786;
    public static final int Tiny_Internal_Compat_Widget_EditText = 2131230787;
    public static final int Tiny_Internal_Compat_Widget_EditText_Dark = 2131230788;
    public static final int Tiny_Internal_Compat_Widget_EditText_Light = 2131230789;
    public static final int Tiny_Internal_Compat_Widget_ListView = 2131230790;
    public static final int Tiny_Internal_Compat_Widget_ListView_Dark = 2131230791;
    public static final int Tiny_Internal_Compat_Widget_ListView_Light = 2131230792;
    /**
     * ProgressBar itself is 2131230793. Its Horizontal, Large and Small sub-styles, each a plain,
     * Dark and Light trio, fill the lower run from 2131230747 to 2131230755, far from the plain
     * value.
     */
    public static final int Tiny_Internal_Compat_Widget_ProgressBar = 2131230793;
    public static final int Tiny_Internal_Compat_Widget_ProgressBar_Horizontal = 2131230747;
    public static final int Tiny_Internal_Compat_Widget_ProgressBar_Horizontal_Dark = 2131230748;
    public static final int Tiny_Internal_Compat_Widget_ProgressBar_Horizontal_Light = 2131230749;
    public static final int Tiny_Internal_Compat_Widget_ProgressBar_Large = 2131230750;
    public static final int Tiny_Internal_Compat_Widget_ProgressBar_Large_Dark = 2131230751;
    public static final int Tiny_Internal_Compat_Widget_ProgressBar_Large_Light = 2131230752;
    public static final int Tiny_Internal_Compat_Widget_ProgressBar_Small = 2131230753;
    public static final int Tiny_Internal_Compat_Widget_ProgressBar_Small_Dark = 2131230754;
    public static final int Tiny_Internal_Compat_Widget_ProgressBar_Small_Light = 2131230755;
    public static final int Tiny_Internal_Compat_Widget_Radio = 2131230794;
    public static final int Tiny_Internal_Compat_Widget_Radio_Dark = 2131230795;
    public static final int Tiny_Internal_Compat_Widget_Radio_Light = 2131230796;
    /**
     * Here value order matches declaration order, from 2131230797 for RatingBar up to 2131230805
     * for RatingBar_Small_Light. The Indicator trio, 2131230799 to 2131230801, falls between Dark
     * at 2131230798 and Light at 2131230802.
     */
    public static final int Tiny_Internal_Compat_Widget_RatingBar = 2131230797;
    public static final int Tiny_Internal_Compat_Widget_RatingBar_Dark = 2131230798;
    public static final int Tiny_Internal_Compat_Widget_RatingBar_Indicator = 2131230799;
    public static final int Tiny_Internal_Compat_Widget_RatingBar_Indicator_Dark = 2131230800;
    public static final int Tiny_Internal_Compat_Widget_RatingBar_Indicator_Light = 2131230801;
    public static final int Tiny_Internal_Compat_Widget_RatingBar_Light = 2131230802;
    public static final int Tiny_Internal_Compat_Widget_RatingBar_Small = 2131230803;
    public static final int Tiny_Internal_Compat_Widget_RatingBar_Small_Dark = 2131230804;
    public static final int Tiny_Internal_Compat_Widget_RatingBar_Small_Light = 2131230805;
    public static final int Tiny_Internal_Compat_Widget_SeekBar = 2131230806;
    public static final int Tiny_Internal_Compat_Widget_SeekBar_Dark = 2131230807;
    public static final int Tiny_Internal_Compat_Widget_SeekBar_Light = 2131230808;
    public static final int Tiny_Internal_Compat_Widget_Spinner = 2131230809;
    /**
     * SpinnerItem is declared before Spinner_Dark because 'I' sorts before '_' by character code,
     * but its values are larger. Spinner is 2131230809, Spinner_Dark 2131230810 and Spinner_Light
     * 2131230811, then SpinnerItem and its two shades take 2131230812 to 2131230814. In this group
     * the numbering puts the underscore-suffixed names ahead of the longer word with the same
     * stem, as ActionBar_Button and ActionBar_ButtonBar also show further down.
     */
    public static final int Tiny_Internal_Compat_Widget_SpinnerItem = 2131230812;
    public static final int Tiny_Internal_Compat_Widget_SpinnerItem_Dark = 2131230813;
    public static final int Tiny_Internal_Compat_Widget_SpinnerItem_Light = 2131230814;
    public static final int Tiny_Internal_Compat_Widget_Spinner_Dark = 2131230810;
    public static final int Tiny_Internal_Compat_Widget_Spinner_Light = 2131230811;
    public static final int Tiny_Internal_Compat_Widget_TextView = 2131230815;
    public static final int Tiny_Internal_Compat_Widget_TextView_Dark = 2131230816;
    public static final int Tiny_Internal_Compat_Widget_TextView_Light = 2131230817;
    public static final int Tiny_Internal_Compat_Widget_TextView_ListSeparator = 2131230818;
    public static final int Tiny_Internal_Compat_Widget_TextView_ListSeparator_Dark = 2131230819;
    public static final int Tiny_Internal_Compat_Widget_TextView_ListSeparator_Light = 2131230820;
    /**
     * The Misc constants take 2131230821 to 2131230826, and Internal_Widget, at 2131230827, closes
     * the Internal names. The Ui names start directly after it at 2131230828.
     */
    public static final int Tiny_Internal_Misc = 2131230821;
    public static final int Tiny_Internal_Misc_AlertDialog = 2131230822;
    public static final int Tiny_Internal_Misc_AlertDialogTitleText = 2131230823;
    public static final int Tiny_Internal_Misc_Dialog = 2131230824;
    public static final int Tiny_Internal_Misc_TextAppearance_ToolTip = 2131230825;
    public static final int Tiny_Internal_Misc_TextAppearanceColorText = 2131230826;
    public static final int Tiny_Internal_Widget = 2131230827;
    public static final int Tiny_Ui = 2131230828;
    /**
     * Ui_Theme is 2131230829, and its variants run unbroken to 2131230866. Ui_Theme_Black
     * (2131230830) and Ui_Theme_Light (2131230845) are single values, so Light lands between the
     * FullScreen and NoDisplay blocks purely through name order.
     */
    public static final int Tiny_Ui_Theme = 2131230829;
    public static final int Tiny_Ui_Theme_Black = 2131230830;
    /**
     * Dialog is the only Ui_Theme family with NoActionBar forms, so its block holds eight values,
     * 2131230831 to 2131230838. FullScreen, NoDisplay, Translucent and Wallpaper hold six each.
     */
    public static final int Tiny_Ui_Theme_Dialog = 2131230831;
    public static final int Tiny_Ui_Theme_Dialog_Black = 2131230832;
    public static final int Tiny_Ui_Theme_Dialog_Black_NoActionBar = 2131230833;
    public static final int Tiny_Ui_Theme_Dialog_Light = 2131230834;
    public static final int Tiny_Ui_Theme_Dialog_Light_NoActionBar = 2131230835;
    public static final int Tiny_Ui_Theme_Dialog_TitleBar = 2131230836;
    public static final int Tiny_Ui_Theme_Dialog_TitleBar_Black = 2131230837;
    public static final int Tiny_Ui_Theme_Dialog_TitleBar_Light = 2131230838;
    public static final int Tiny_Ui_Theme_FullScreen = 2131230839;
    public static final int Tiny_Ui_Theme_FullScreen_Black = 2131230840;
    public static final int Tiny_Ui_Theme_FullScreen_Light = 2131230841;
    public static final int Tiny_Ui_Theme_FullScreen_TitleBar = 2131230842;
    public static final int Tiny_Ui_Theme_FullScreen_TitleBar_Black = 2131230843;
    public static final int Tiny_Ui_Theme_FullScreen_TitleBar_Light = 2131230844;
    public static final int Tiny_Ui_Theme_Light = 2131230845;
    public static final int Tiny_Ui_Theme_NoDisplay = 2131230846;
    public static final int Tiny_Ui_Theme_NoDisplay_Black = 2131230847;
    public static final int Tiny_Ui_Theme_NoDisplay_Light = 2131230848;
    public static final int Tiny_Ui_Theme_NoDisplay_TitleBar = 2131230849;
    public static final int Tiny_Ui_Theme_NoDisplay_TitleBar_Black = 2131230850;
    public static final int Tiny_Ui_Theme_NoDisplay_TitleBar_Light = 2131230851;
    public static final int Tiny_Ui_Theme_TitleBar = 2131230852;
    public static final int Tiny_Ui_Theme_TitleBar_Black = 2131230853;
    public static final int Tiny_Ui_Theme_TitleBar_Light = 2131230854;
    public static final int Tiny_Ui_Theme_Translucent = 2131230855;
    public static final int Tiny_Ui_Theme_Translucent_Black = 2131230856;
    public static final int Tiny_Ui_Theme_Translucent_Light = 2131230857;
    public static final int Tiny_Ui_Theme_Translucent_TitleBar = 2131230858;
    public static final int Tiny_Ui_Theme_Translucent_TitleBar_Black = 2131230859;
    public static final int Tiny_Ui_Theme_Translucent_TitleBar_Light = 2131230860;
    public static final int Tiny_Ui_Theme_Wallpaper = 2131230861;
    public static final int Tiny_Ui_Theme_Wallpaper_Black = 2131230862;
    public static final int Tiny_Ui_Theme_Wallpaper_Light = 2131230863;
    public static final int Tiny_Ui_Theme_Wallpaper_TitleBar = 2131230864;
    public static final int Tiny_Ui_Theme_Wallpaper_TitleBar_Black = 2131230865;
    public static final int Tiny_Ui_Theme_Wallpaper_TitleBar_Light = 2131230866;
    public static final int Tiny_Ui_Widget = 2131230867;
    /**
     * Ui_Widget_ActionBar and its sub-styles occupy 2131230868 to 2131230930 in the upper run,
     * apart from the TitleBarSpinner trio. ActionBar itself (2131230868, Black 2131230872, Light
     * 2131230885) and every sub-style come as a plain, Black and Light trio.
     */
    public static final int Tiny_Ui_Widget_ActionBar = 2131230868;
    public static final int Tiny_Ui_Widget_ActionBar_BackButton = 2131230869;
    public static final int Tiny_Ui_Widget_ActionBar_BackButton_Black = 2131230870;
    public static final int Tiny_Ui_Widget_ActionBar_BackButton_Light = 2131230871;
    public static final int Tiny_Ui_Widget_ActionBar_Black = 2131230872;
    public static final int Tiny_Ui_Widget_ActionBar_Button = 2131230873;
    public static final int Tiny_Ui_Widget_ActionBar_ButtonBar = 2131230876;
    public static final int Tiny_Ui_Widget_ActionBar_ButtonBar_Black = 2131230877;
    public static final int Tiny_Ui_Widget_ActionBar_ButtonBar_Light = 2131230878;
    public static final int Tiny_Ui_Widget_ActionBar_Button_Black = 2131230874;
    public static final int Tiny_Ui_Widget_ActionBar_Button_Light = 2131230875;
    public static final int Tiny_Ui_Widget_ActionBar_Container = 2131230879;
    public static final int Tiny_Ui_Widget_ActionBar_Container_Black = 2131230880;
    public static final int Tiny_Ui_Widget_ActionBar_Container_Light = 2131230881;
    public static final int Tiny_Ui_Widget_ActionBar_IconText = 2131230882;
    public static final int Tiny_Ui_Widget_ActionBar_IconText_Black = 2131230883;
    public static final int Tiny_Ui_Widget_ActionBar_IconText_Light = 2131230884;
    public static final int Tiny_Ui_Widget_ActionBar_Light = 2131230885;
    public static final int Tiny_Ui_Widget_ActionBar_PopupMenu = 2131230886;
    public static final int Tiny_Ui_Widget_ActionBar_PopupMenuButton = 2131230889;
    public static final int Tiny_Ui_Widget_ActionBar_PopupMenuButton_Black = 2131230890;
    public static final int Tiny_Ui_Widget_ActionBar_PopupMenuButton_Light = 2131230891;
    public static final int Tiny_Ui_Widget_ActionBar_PopupMenu_Black = 2131230887;
    public static final int Tiny_Ui_Widget_ActionBar_PopupMenu_Light = 2131230888;
    public static final int Tiny_Ui_Widget_ActionBar_ProgressBar = 2131230892;
    public static final int Tiny_Ui_Widget_ActionBar_ProgressBar_Black = 2131230893;
    public static final int Tiny_Ui_Widget_ActionBar_ProgressBar_Light = 2131230894;
    public static final int Tiny_Ui_Widget_ActionBar_ProgressItem = 2131230895;
    public static final int Tiny_Ui_Widget_ActionBar_ProgressItem_Black = 2131230896;
    public static final int Tiny_Ui_Widget_ActionBar_ProgressItem_Light = 2131230897;
    public static final int Tiny_Ui_Widget_ActionBar_Ruler = 2131230898;
    public static final int Tiny_Ui_Widget_ActionBar_Ruler_Black = 2131230899;
    public static final int Tiny_Ui_Widget_ActionBar_Ruler_Light = 2131230900;
    public static final int Tiny_Ui_Widget_ActionBar_Separator = 2131230901;
    public static final int Tiny_Ui_Widget_ActionBar_Separator_Black = 2131230902;
    public static final int Tiny_Ui_Widget_ActionBar_Separator_Light = 2131230903;
    public static final int Tiny_Ui_Widget_ActionBar_TabBar = 2131230904;
    public static final int Tiny_Ui_Widget_ActionBar_TabBar_Black = 2131230905;
    public static final int Tiny_Ui_Widget_ActionBar_TabBar_Light = 2131230906;
    public static final int Tiny_Ui_Widget_ActionBar_TabButton = 2131230907;
    public static final int Tiny_Ui_Widget_ActionBar_TabButton_Black = 2131230908;
    public static final int Tiny_Ui_Widget_ActionBar_TabButton_Light = 2131230909;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBar = 2131230910;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarIcon = 2131230913;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarIconFrame = 2131230916;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarIconFrame_Black = 2131230917;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarIconFrame_Light = 2131230918;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarIcon_Black = 2131230914;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarIcon_Light = 2131230915;
    /**
     * TitleBarSpinner and its shades are 2131230756 to 2131230758 in the lower run.
     * TitleBarSpinnerSubText and TitleBarSpinnerText, declared right beside them, are 2131230919
     * to 2131230924, so grouping by numeric range does not keep these related names together.
     */
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSpinner = 2131230756;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSpinnerSubText = 2131230919;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSpinnerSubText_Black = 2131230920;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSpinnerSubText_Light = 2131230921;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSpinnerText = 2131230922;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSpinnerText_Black = 2131230923;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSpinnerText_Light = 2131230924;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSpinner_Black = 2131230757;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSpinner_Light = 2131230758;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSubText = 2131230925;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSubText_Black = 2131230926;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarSubText_Light = 2131230927;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarText = 2131230928;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarText_Black = 2131230929;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBarText_Light = 2131230930;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBar_Black = 2131230911;
    public static final int Tiny_Ui_Widget_ActionBar_TitleBar_Light = 2131230912;
    /**
     * ActionScreen spans 2131230931 to 2131230942: first the plain style, then the Column, Item
     * and Row trios. Its own Black and Light come only after them, at 2131230941 and 2131230942,
     * because those suffixes sort after the nested names.
     */
    public static final int Tiny_Ui_Widget_ActionScreen = 2131230931;
    public static final int Tiny_Ui_Widget_ActionScreen_ActionScreenColumn = 2131230932;
    public static final int Tiny_Ui_Widget_ActionScreen_ActionScreenColumn_Black = 2131230933;
    public static final int Tiny_Ui_Widget_ActionScreen_ActionScreenColumn_Light = 2131230934;
    public static final int Tiny_Ui_Widget_ActionScreen_ActionScreenItem = 2131230935;
    public static final int Tiny_Ui_Widget_ActionScreen_ActionScreenItem_Black = 2131230936;
    public static final int Tiny_Ui_Widget_ActionScreen_ActionScreenItem_Light = 2131230937;
    public static final int Tiny_Ui_Widget_ActionScreen_ActionScreenRow = 2131230938;
    public static final int Tiny_Ui_Widget_ActionScreen_ActionScreenRow_Black = 2131230939;
    public static final int Tiny_Ui_Widget_ActionScreen_ActionScreenRow_Light = 2131230940;
    public static final int Tiny_Ui_Widget_ActionScreen_Black = 2131230941;
    public static final int Tiny_Ui_Widget_ActionScreen_Light = 2131230942;
    public static final int Tiny_Ui_Widget_ButtonBar = 2131230943;
    /**
     * Divider holds seven values, 2131230944 to 2131230950, with the shades one level up.
     * Divider_Black and Divider_Light each carry Horizontal and Vertical children instead of the
     * plain, Black and Light trio used elsewhere.
     */
    public static final int Tiny_Ui_Widget_Divider = 2131230944;
    public static final int Tiny_Ui_Widget_Divider_Black = 2131230945;
    public static final int Tiny_Ui_Widget_Divider_Black_Horizontal = 2131230946;
    public static final int Tiny_Ui_Widget_Divider_Black_Vertical = 2131230947;
    public static final int Tiny_Ui_Widget_Divider_Light = 2131230948;
    public static final int Tiny_Ui_Widget_Divider_Light_Horizontal = 2131230949;
    public static final int Tiny_Ui_Widget_Divider_Light_Vertical = 2131230950;
    /**
     * The Ui DropDownItem styles exist only in Black and Light forms, with no plain
     * Ui_Widget_DropDownItem field. Their values, 2131230759 and 2131230760, are the top of the
     * lower run, while the Internal_Compat DropDownItem trio sits separately at 2131230784 to
     * 2131230786.
     */
    public static final int Tiny_Ui_Widget_DropDownItem_Black = 2131230759;
    public static final int Tiny_Ui_Widget_DropDownItem_Light = 2131230760;
    /**
     * Switch holds the three largest values, 2131230951 to 2131230953. It uses Dark rather than
     * Black for its shade, matching the Internal_Compat widgets instead of the other Ui widgets.
     */
    public static final int Tiny_Ui_Widget_Switch = 2131230951;
    public static final int Tiny_Ui_Widget_Switch_Dark = 2131230952;
    public static final int Tiny_Ui_Widget_Switch_Light = 2131230953;
}
