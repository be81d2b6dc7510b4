/*
 * Declares a large message type made of nested message fields, a version code, two strings and
 * three repeated fields, driven by a dynamicMethod dispatcher like the other message classes here.
 * The static block creates and registers one default instance. The instance initializer gives
 * every object, the default included, empty strings and empty lists instead of nulls. The
 * dispatcher's field table names ScreenshotMessage, ContentInfoMessage and LinkMessage by class.
 */
package com.google.android.libraries.play.games.internal;

public final class GameDetailsMessage extends ProtoMessageBase implements MessageOrBuilder {
    private static final GameDetailsMessage DEFAULT_INSTANCE;
    private TagListMessage tags;
    private ImageInfoMessage imageInfo;
    private ChangelogMessage changelog;
    private ProfileMessage profile;
    private PermissionMessage permissions;
    private OfferMessage offer;
    private int bitField0;
    private long versionCode;
    private CategoryMessage category;
    private TimestampMessage timestamp;
    private ReviewSummaryMessage reviewSummary;
    private PromoMessage promo;
    private SupportMessage support;
    private PriceMessage price;
    private ChannelInfoMessage channelInfo;
    private BannerMessage banner;
    private RatingHistogramMessage ratingHistogram;
    private ExtraInfo extraInfo;
    private LegalMessage legal;
    private ContentRatingMessage contentRating;
    private ReviewMessage review;
    private DeviceInfoMessage deviceInfo;
    private MetricMessage metric;
    private VideoMessage video;
    private DeveloperMessage developer;
    private LocaleMessage locale;


    /**
     * Starts at 2, which differs from the 0 and 1 stored by the default branch below.
     */
    private byte memoizedIsInitialized = 2;
    private String title;
    private String description;
    private ProtoList screenshots;
    private ProtoList contentInfos;
    private ProtoList links;

    @Override
    public final Object dynamicMethod(int i, ProtoMessageBase protoMessageBase) {
        // The selector is offset by one: i=1 reads the memo byte, i=3 builds the table, i=4 a new
        // instance, i=5 a GameDetailsBuilder and i=6 the default.
        switch (i - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "",
                        "", "", "", ScreenshotMessage.class, "", "", "",
                        ContentInfoMessage.class, "", LinkMessage.class, ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new GameDetailsMessage();
            case 4:
                return new GameDetailsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                memoizedIsInitialized = protoMessageBase == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    static {
        GameDetailsMessage gameDetailsMessage = new GameDetailsMessage();
        DEFAULT_INSTANCE = gameDetailsMessage;
        ProtoMessageBase.registerDefaultInstance(GameDetailsMessage.class, gameDetailsMessage);
    }

    {
        title = "";
        description = "";
        screenshots = ProtoLists.EMPTY_LIST;
        // The chain copies one reference, so all three list fields point at the same
        // ProtoLists.EMPTY_LIST object.
        contentInfos = screenshots;
        links = contentInfos;
    }
}
