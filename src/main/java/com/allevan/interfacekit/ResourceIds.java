/*
 * Gathers int ids under Java names for use from other code. The first 121 fields are blank finals
 * that receive literal values in one static block, in five named groups. The later fields copy ids
 * from generated R classes: all come from this package's R except one, which is taken from the
 * Material Components library. Because the blank finals are assigned in a block and not in their
 * declarations, none of them is a compile-time constant, so they cannot label a switch case and
 * callers read them at run time. Class initialization runs the block and then the later field
 * initializers, in text order.
 */
package com.allevan.interfacekit;

public final class ResourceIds {

    /**
     * First group, resourceUpperA to resourceUpperZ: 26 fields whose values rise strictly from
     * 2131231241 to 2131231303.
     */
    public static final int resourceUpperA;

    public static final int resourceUpperB;

    public static final int resourceUpperC;

    public static final int resourceUpperD;

    public static final int resourceUpperE;

    public static final int resourceUpperF;

    public static final int resourceUpperG;

    public static final int resourceUpperH;

    public static final int resourceUpperI;

    public static final int resourceUpperJ;

    public static final int resourceUpperK;

    public static final int resourceUpperL;

    public static final int resourceUpperM;

    public static final int resourceUpperN;

    public static final int resourceUpperO;

    public static final int resourceUpperP;

    public static final int resourceUpperQ;

    public static final int resourceUpperR;

    public static final int resourceUpperS;

    public static final int resourceUpperT;

    public static final int resourceUpperU;

    public static final int resourceUpperV;

    public static final int resourceUpperW;

    public static final int resourceUpperX;

    public static final int resourceUpperY;

    public static final int resourceUpperZ;

    /**
     * Second group, resourceLowerA to resourceLowerZ: 26 values rising from 2131230862 to
     * 2131231240, all below the first group, since resourceLowerZ is exactly one less than
     * resourceUpperA.
     */
    public static final int resourceLowerA;

    public static final int resourceLowerB;

    public static final int resourceLowerC;

    public static final int resourceLowerD;

    public static final int resourceLowerE;

    public static final int resourceLowerF;

    public static final int resourceLowerG;

    public static final int resourceLowerH;

    public static final int resourceLowerI;

    public static final int resourceLowerJ;

    public static final int resourceLowerK;

    public static final int resourceLowerL;

    public static final int resourceLowerM;

    public static final int resourceLowerN;

    public static final int resourceLowerO;

    public static final int resourceLowerP;

    public static final int resourceLowerQ;

    public static final int resourceLowerR;

    public static final int resourceLowerS;

    public static final int resourceLowerT;

    public static final int resourceLowerU;

    public static final int resourceLowerV;

    public static final int resourceLowerW;

    public static final int resourceLowerX;

    public static final int resourceLowerY;

    public static final int resourceLowerZ;
    
    /**
     * Third group, resourceUpperA0 to resourceUpperZ0: 26 values from 2131231661 to 2131231869,
     * starting one above resourceLowerZ0.
     */
    public static final int resourceUpperA0;
    
    public static final int resourceUpperB0;
    
    public static final int resourceUpperC0;
    
    public static final int resourceUpperD0;
    
    public static final int resourceUpperE0;
    
    public static final int resourceUpperF0;
    
    public static final int resourceUpperG0;
    
    public static final int resourceUpperH0;
    
    public static final int resourceUpperI0;
    
    public static final int resourceUpperJ0;
    
    public static final int resourceUpperK0;
    
    public static final int resourceUpperL0;
    
    public static final int resourceUpperM0;
    
    public static final int resourceUpperN0;
    
    public static final int resourceUpperO0;
    
    public static final int resourceUpperP0;
    
    public static final int resourceUpperQ0;
    
    public static final int resourceUpperR0;
    
    public static final int resourceUpperS0;
    
    public static final int resourceUpperT0;
    
    public static final int resourceUpperU0;
    
    public static final int resourceUpperV0;
    
    public static final int resourceUpperW0;
    
    public static final int resourceUpperX0;
    
    public static final int resourceUpperY0;
    
    public static final int resourceUpperZ0;
    
    /**
     * Fourth group, resourceLowerA0 to resourceLowerZ0: 26 values from 2131231304 to 2131231660,
     * starting one above resourceUpperZ.
     */
    public static final int resourceLowerA0;
    
    public static final int resourceLowerB0;
    
    public static final int resourceLowerC0;
    
    public static final int resourceLowerD0;
    
    public static final int resourceLowerE0;
    
    public static final int resourceLowerF0;
    
    public static final int resourceLowerG0;
    
    public static final int resourceLowerH0;
    
    public static final int resourceLowerI0;
    
    public static final int resourceLowerJ0;
    
    public static final int resourceLowerK0;
    
    public static final int resourceLowerL0;
    
    public static final int resourceLowerM0;
    
    public static final int resourceLowerN0;
    
    public static final int resourceLowerO0;
    
    public static final int resourceLowerP0;
    
    public static final int resourceLowerQ0;
    
    public static final int resourceLowerR0;
    
    public static final int resourceLowerS0;
    
    public static final int resourceLowerT0;
    
    public static final int resourceLowerU0;
    
    public static final int resourceLowerV0;
    
    public static final int resourceLowerW0;
    
    public static final int resourceLowerX0;
    
    public static final int resourceLowerY0;
    
    public static final int resourceLowerZ0;
    
    /**
     * Last group, resourceLowerA1 to resourceLowerQ1: only 17 fields, A through Q, with values
     * from 2131231870 to 2131232022, starting one above resourceUpperZ0.
     */
    public static final int resourceLowerA1;
    
    public static final int resourceLowerB1;
    
    public static final int resourceLowerC1;
    
    public static final int resourceLowerD1;
    
    public static final int resourceLowerE1;
    
    public static final int resourceLowerF1;
    
    public static final int resourceLowerG1;
    
    public static final int resourceLowerH1;
    
    public static final int resourceLowerI1;
    
    public static final int resourceLowerJ1;
    
    public static final int resourceLowerK1;
    
    public static final int resourceLowerL1;
    
    public static final int resourceLowerM1;
    
    public static final int resourceLowerN1;
    
    public static final int resourceLowerO1;
    
    public static final int resourceLowerP1;
    
    public static final int resourceLowerQ1;
    
    static {
        // Each blank final above must be assigned exactly once in this block or the class does not
        // compile, so a new field needs a line here as well. Sorted by value, the groups chain
        // without overlap in this order: lower letters, upper letters, lower letters with 0, upper
        // letters with 0, then lower letters with 1. All 121 values are therefore distinct.
        resourceUpperA = 2131231241;
        resourceUpperB = 2131231242;
        resourceUpperC = 2131231243;
        resourceUpperD = 2131231244;
        resourceUpperE = 2131231245;
        // Values need not be consecutive within a group: E holds 2131231245, F jumps to
        // 2131231247, and 2131231246 is not used.
        resourceUpperF = 2131231247;
        resourceUpperG = 2131231248;
        resourceUpperH = 2131231249;
        resourceUpperI = 2131231250;
        resourceUpperJ = 2131231251;
        resourceUpperK = 2131231252;
        resourceUpperL = 2131231253;
        resourceUpperM = 2131231254;
        resourceUpperN = 2131231255;
        resourceUpperO = 2131231256;
        resourceUpperP = 2131231257;
        resourceUpperQ = 2131231258;
        resourceUpperR = 2131231259;
        resourceUpperS = 2131231262;
        resourceUpperT = 2131231263;
        resourceUpperU = 2131231281;
        resourceUpperV = 2131231282;
        resourceUpperW = 2131231287;
        resourceUpperX = 2131231291;
        resourceUpperY = 2131231302;
        resourceUpperZ = 2131231303;
        // This group is assigned after the upper-letter group even though all of its values are
        // smaller; the order of assignment inside the block has no effect on the values.
        resourceLowerA = 2131230862;
        resourceLowerB = 2131230863;
        resourceLowerC = 2131230903;
        resourceLowerD = 2131230906;
        resourceLowerE = 2131230907;
        resourceLowerF = 2131230914;
        resourceLowerG = 2131230934;
        resourceLowerH = 2131230950;
        resourceLowerI = 2131230975;
        resourceLowerJ = 2131231049;
        resourceLowerK = 2131231073;
        resourceLowerL = 2131231101;
        resourceLowerM = 2131231128;
        resourceLowerN = 2131231138;
        resourceLowerO = 2131231150;
        resourceLowerP = 2131231151;
        resourceLowerQ = 2131231157;
        resourceLowerR = 2131231159;
        resourceLowerS = 2131231160;
        resourceLowerT = 2131231161;
        resourceLowerU = 2131231162;
        resourceLowerV = 2131231163;
        resourceLowerW = 2131231164;
        resourceLowerX = 2131231181;
        resourceLowerY = 2131231221;
        resourceLowerZ = 2131231240;
        // resourceUpperA0 is 2131231661, one above resourceLowerZ0, which is assigned further
        // down, so later lines in the block can hold smaller values than earlier ones.
        resourceUpperA0 = 2131231661;
        resourceUpperB0 = 2131231662;
        resourceUpperC0 = 2131231679;
        resourceUpperD0 = 2131231689;
        resourceUpperE0 = 2131231740;
        resourceUpperF0 = 2131231743;
        resourceUpperG0 = 2131231747;
        resourceUpperH0 = 2131231748;
        resourceUpperI0 = 2131231768;
        resourceUpperJ0 = 2131231770;
        resourceUpperK0 = 2131231811;
        resourceUpperL0 = 2131231818;
        resourceUpperM0 = 2131231819;
        resourceUpperN0 = 2131231820;
        resourceUpperO0 = 2131231821;
        resourceUpperP0 = 2131231822;
        resourceUpperQ0 = 2131231845;
        resourceUpperR0 = 2131231846;
        resourceUpperS0 = 2131231847;
        resourceUpperT0 = 2131231848;
        resourceUpperU0 = 2131231850;
        resourceUpperV0 = 2131231851;
        resourceUpperW0 = 2131231852;
        resourceUpperX0 = 2131231853;
        resourceUpperY0 = 2131231854;
        resourceUpperZ0 = 2131231869;
        resourceLowerA0 = 2131231304;
        resourceLowerB0 = 2131231305;
        resourceLowerC0 = 2131231395;
        resourceLowerD0 = 2131231396;
        resourceLowerE0 = 2131231397;
        resourceLowerF0 = 2131231398;
        resourceLowerG0 = 2131231421;
        resourceLowerH0 = 2131231423;
        resourceLowerI0 = 2131231424;
        resourceLowerJ0 = 2131231425;
        resourceLowerK0 = 2131231426;
        resourceLowerL0 = 2131231427;
        resourceLowerM0 = 2131231428;
        resourceLowerN0 = 2131231429;
        resourceLowerO0 = 2131231433;
        resourceLowerP0 = 2131231541;
        resourceLowerQ0 = 2131231542;
        resourceLowerR0 = 2131231546;
        resourceLowerS0 = 2131231547;
        resourceLowerT0 = 2131231577;
        resourceLowerU0 = 2131231585;
        resourceLowerV0 = 2131231590;
        resourceLowerW0 = 2131231591;
        resourceLowerX0 = 2131231592;
        resourceLowerY0 = 2131231652;
        resourceLowerZ0 = 2131231660;
        // This group stops at Q, so resourceLowerR1 and any later letters do not exist; using one
        // requires adding both a field and an assignment here.
        resourceLowerA1 = 2131231870;
        resourceLowerB1 = 2131231889;
        resourceLowerC1 = 2131231890;
        resourceLowerD1 = 2131231896;
        resourceLowerE1 = 2131231897;
        resourceLowerF1 = 2131231898;
        resourceLowerG1 = 2131231900;
        resourceLowerH1 = 2131231931;
        resourceLowerI1 = 2131231932;
        resourceLowerJ1 = 2131231933;
        resourceLowerK1 = 2131231934;
        resourceLowerL1 = 2131231935;
        resourceLowerM1 = 2131231960;
        resourceLowerN1 = 2131232017;
        resourceLowerO1 = 2131232020;
        resourceLowerP1 = 2131232021;
        resourceLowerQ1 = 2131232022;
    }

    /** The sheet view of a material bottom sheet dialog. */
    public static final int designBottomSheet = com.google.android.material.R.id.design_bottom_sheet;

    /** The container of the layouts presented in a bottom sheet. */
    public static final int container = R.id.container;

    /** View ids the bindings name. */
    public static final int listButton = R.id.ik_list_button;
    /**
     * Like listButton, each of these copies an id from this package's generated R.id under a name
     * without the ik_ prefix, and it gets its value only after the static block has run.
     */
    public static final int listRecycler = R.id.ik_list_recycler;
    public static final int cardView = R.id.ik_card_view;
    public static final int cardImage = R.id.ik_card_image;
    public static final int imageView = R.id.ik_image_view;
    public static final int icon = R.id.ik_icon;
    /**
     * toolbar, collectionToolbar, webViewToolbar and collectionScreenToolbar each read a different
     * R.id field, so they are not interchangeable names.
     */
    public static final int toolbar = R.id.ik_toolbar;
    /**
     * label1 to label19 map one to one onto ik_label1 to ik_label19; a further label needs its own
     * field here.
     */
    public static final int label1 = R.id.ik_label1;
    public static final int label2 = R.id.ik_label2;
    public static final int label3 = R.id.ik_label3;
    public static final int label4 = R.id.ik_label4;
    public static final int label5 = R.id.ik_label5;
    public static final int label6 = R.id.ik_label6;
    public static final int label7 = R.id.ik_label7;
    public static final int label8 = R.id.ik_label8;
    public static final int label9 = R.id.ik_label9;
    public static final int label10 = R.id.ik_label10;
    public static final int label11 = R.id.ik_label11;
    public static final int label12 = R.id.ik_label12;
    public static final int label13 = R.id.ik_label13;
    public static final int label14 = R.id.ik_label14;
    public static final int label15 = R.id.ik_label15;
    public static final int label16 = R.id.ik_label16;
    public static final int label17 = R.id.ik_label17;
    public static final int label18 = R.id.ik_label18;
    public static final int label19 = R.id.ik_label19;
    public static final int loadingText = R.id.ik_loading_text;
    public static final int loadingProgress = R.id.ik_loading_progress;
    public static final int recyclerTextList = R.id.ik_recycler_text_list;
    public static final int recyclerTextLabel = R.id.ik_recycler_text_label;
    public static final int shapeableImage = R.id.ik_shapeable_image;
    public static final int shapeableTextImage = R.id.ik_shapeable_text_image;
    public static final int shapeableTextLabel = R.id.ik_shapeable_text_label;
    public static final int collectionToolbar = R.id.ik_collection_toolbar;
    public static final int navigateBack = R.id.ik_navigate_back;
    public static final int navigateClose = R.id.ik_navigate_close;
    public static final int toolbarWidgetCollection = R.id.ik_toolbar_widget_collection;
    public static final int touchImage = R.id.ik_touch_image;
    /**
     * webViewText, webViewProgress and webViewToolbar share the ik_web_view_ prefix, while webView
     * itself reads the plain ik_web_view field.
     */
    public static final int webViewText = R.id.ik_web_view_text;
    public static final int webViewProgress = R.id.ik_web_view_progress;
    public static final int webViewToolbar = R.id.ik_web_view_toolbar;
    public static final int webView = R.id.ik_web_view;
    public static final int widgetItemImage = R.id.ik_widget_item_image;
    public static final int widgetItemCollection = R.id.ik_widget_item_collection;
    /**
     * The seven collectionScreen fields read R.id fields named ik_collection_screen_ plus the same
     * suffix; for example, collectionScreenRecycler comes from ik_collection_screen_recycler.
     */
    public static final int collectionScreenGroup = R.id.ik_collection_screen_group;
    public static final int collectionScreenImage = R.id.ik_collection_screen_image;
    public static final int collectionScreenTitle = R.id.ik_collection_screen_title;
    public static final int collectionScreenSubtitle = R.id.ik_collection_screen_subtitle;
    public static final int collectionScreenProgress = R.id.ik_collection_screen_progress;
    public static final int collectionScreenRecycler = R.id.ik_collection_screen_recycler;
    /**
     * As the last initializer in the class, this one runs after everything above during class
     * initialization.
     */
    public static final int collectionScreenToolbar = R.id.ik_collection_screen_toolbar;

}
