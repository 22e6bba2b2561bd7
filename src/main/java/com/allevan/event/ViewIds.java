/*
 * Gathers the R.id values that the event view bindings look up into named int constants, grouped
 * by the binding and layout each group serves. Callers only read the constants; the class holds no
 * state and cannot be instantiated. Each constant has the same name as the id it copies. A renamed
 * id in a layout must be renamed here too, or the reference to R.id no longer resolves.
 */
package com.allevan.event;

/**
 * The view ids the event view bindings look up, by the names the bindings use.
 */
public final class ViewIds {
    /**
     * Private and empty, so the class only holds its static fields and nothing creates an
     * instance.
     */
    private ViewIds() {
    }

    // ScheduleListBinding (schedule_list)
    public static final int group = R.id.group;
    /**
     * Ids such as icon and titleText have generic names. R.id gives one value per name across the
     * module's resources, so any layout that uses the same name shares this value.
     */
    public static final int icon = R.id.icon;
    public static final int titleText = R.id.titleText;
    public static final int subtitleText = R.id.subtitleText;
    public static final int filteringBar = R.id.filteringBar;
    public static final int headerDivider = R.id.headerDivider;
    public static final int footerDivider = R.id.footerDivider;
    public static final int recyclerView = R.id.recyclerView;
    public static final int toolbar = R.id.toolbar;

    // ItemCardBinding (item_card)
    public static final int itemCardImage = R.id.itemCardImage;
    /**
     * The card carries two picture ids, itemCardImage and itemCardAvatar, and three text ids for
     * title, subtitle and detail.
     */
    public static final int itemCardAvatar = R.id.itemCardAvatar;
    public static final int itemCardTitle = R.id.itemCardTitle;
    public static final int itemCardSubtitle = R.id.itemCardSubtitle;
    public static final int itemCardDetail = R.id.itemCardDetail;

    // ScheduleBinding (schedule)
    public static final int scheduleSpacer = R.id.scheduleSpacer;
    public static final int scheduleDivider = R.id.scheduleDivider;
    public static final int scheduleBarrier = R.id.scheduleBarrier;
    public static final int scheduleDatePicker = R.id.scheduleDatePicker;
    public static final int scheduleEmptyView = R.id.scheduleEmptyView;
    public static final int scheduleFilteringBar = R.id.scheduleFilteringBar;
    /**
     * The schedule layout has its own scheduleRecyclerView, scheduleFilteringBar and
     * scheduleToolbar, separate from recyclerView, filteringBar and toolbar of schedule_list. Code
     * for one layout therefore cannot use the other layout's constants.
     */
    public static final int scheduleRecyclerView = R.id.scheduleRecyclerView;
    public static final int scheduleTimeline = R.id.scheduleTimeline;
    public static final int scheduleToolbar = R.id.scheduleToolbar;

    // CardWithFooterBinding (card_with_footer), DividedItemBinding (divided_item)
    public static final int cardWithFooterContent = R.id.cardWithFooterContent;
    public static final int cardWithFooterFooter = R.id.cardWithFooterFooter;
    /**
     * Two layouts share this group: the cardWithFooter ids belong to card_with_footer and the
     * dividedItem ids to divided_item.
     */
    public static final int dividedItemTopDivider = R.id.dividedItemTopDivider;
    public static final int dividedItemBottomDivider = R.id.dividedItemBottomDivider;
    public static final int dividedItemLabel = R.id.dividedItemLabel;

    // Layers of DrawableIds.timeline_item_no_end_background
    public static final int border_layer = R.id.border_layer;
    /**
     * Unlike the rest, these two ids name layers of a drawable, not views in a layout.
     */
    public static final int background_layer = R.id.background_layer;
    // EventDetailBinding (event_detail)
    public static final int eventDetailTitle = R.id.eventDetailTitle;
    /**
     * event_detail accounts for twenty ids, from eventDetailTitle through eventDetailCloseButton.
     */
    public static final int eventDetailSubtitle = R.id.eventDetailSubtitle;
    public static final int eventDetailImageLeft = R.id.eventDetailImageLeft;
    public static final int eventDetailImageRight = R.id.eventDetailImageRight;
    public static final int eventDetailContainer = R.id.eventDetailContainer;
    public static final int eventDetailProgressBar = R.id.eventDetailProgressBar;
    public static final int eventDetailHeader = R.id.eventDetailHeader;
    public static final int eventDetailDescription = R.id.eventDetailDescription;
    public static final int eventDetailList = R.id.eventDetailList;
    public static final int eventDetailScrollView = R.id.eventDetailScrollView;
    public static final int eventDetailDivider = R.id.eventDetailDivider;
    public static final int eventDetailGroup = R.id.eventDetailGroup;
    public static final int eventDetailBanner = R.id.eventDetailBanner;
    public static final int eventDetailCaption = R.id.eventDetailCaption;
    public static final int eventDetailFooter = R.id.eventDetailFooter;
    public static final int eventDetailLabel = R.id.eventDetailLabel;
    public static final int eventDetailValue = R.id.eventDetailValue;
    public static final int eventDetailWidgetCollection = R.id.eventDetailWidgetCollection;
    public static final int eventDetailBackButton = R.id.eventDetailBackButton;
    public static final int eventDetailCloseButton = R.id.eventDetailCloseButton;

    // HeaderSectionBinding (header_section)
    public static final int headerSectionIconLeft = R.id.headerSectionIconLeft;
    /**
     * header_section and item_row each pair a left and a right icon id, one constant per side.
     */
    public static final int headerSectionIconRight = R.id.headerSectionIconRight;
    public static final int headerSectionBody = R.id.headerSectionBody;
    public static final int headerSectionTitle = R.id.headerSectionTitle;
    public static final int headerSectionSubtitle = R.id.headerSectionSubtitle;

    // ItemRowBinding (item_row)
    public static final int itemRowIconLeft = R.id.itemRowIconLeft;
    public static final int itemRowIconRight = R.id.itemRowIconRight;
    public static final int itemRowLabel = R.id.itemRowLabel;

    // CardWithHeaderBinding (card_with_header)
    public static final int cardWithHeaderContent = R.id.cardWithHeaderContent;
    public static final int cardWithHeaderHeader = R.id.cardWithHeaderHeader;

    // CardCheckableBinding (card_checkable)
    public static final int optionOne = R.id.optionOne;
    /**
     * card_checkable has exactly three option ids; a fourth option in the layout would need its
     * own constant here.
     */
    public static final int optionTwo = R.id.optionTwo;
    public static final int optionThree = R.id.optionThree;

    // DatePickerButtonsBinding (date_picker_buttons)
    public static final int startBarrier = R.id.startBarrier;
    public static final int startGuideline = R.id.startGuideline;
    /**
     * Five buttons, firstButton to fifthButton, sit between the start and end ids; a sixth button
     * in date_picker_buttons would need its own constant.
     */
    public static final int firstButton = R.id.firstButton;
    public static final int secondButton = R.id.secondButton;
    public static final int thirdButton = R.id.thirdButton;
    public static final int fourthButton = R.id.fourthButton;
    public static final int fifthButton = R.id.fifthButton;
    public static final int endBarrier = R.id.endBarrier;
    public static final int endGuideline = R.id.endGuideline;

    // FrameTextBinding (event_frame_text)
    public static final int label = R.id.label;

    // ItemImageTextBinding (item_image_text)
    public static final int image = R.id.image;
    /**
     * item_image_text has two picture ids, image and photo, so the binding looks up two separate
     * views.
     */
    public static final int photo = R.id.photo;
    public static final int title = R.id.title;
    public static final int subtitle = R.id.subtitle;

    // SortOptionsBinding (sort_options)
    public static final int sortOptionsRadioGroup = R.id.sortOptionsRadioGroup;
    /**
     * sort_options has two labels, first and second, beside its radio group id.
     */
    public static final int sortOptionsFirstLabel = R.id.sortOptionsFirstLabel;
    public static final int sortOptionsSecondLabel = R.id.sortOptionsSecondLabel;
}
