/*
 * Holds the fixed values a trading client shares: server labels and endpoints, file and preference
 * names, the words and attribute tags of its angle-bracket text packets, status, side and board
 * codes, and the headers and widths of its tables. Every member is static and final, so the class
 * keeps no state and needs no call order; other code reads the fields directly. Many entries are
 * parallel arrays or char/index pairs that must be edited together to stay aligned by position.
 * Fields with constant initializers are compile-time constants, so Java copies their values into
 * each class that reads them, and those classes must be recompiled after an edit here.
 */
package com.lorlalor.indocapital.socket;

/**
 * Declares no constructor, so Java supplies a public no-argument one; an instance would hold
 * nothing of its own, because every member is static and is read through the class name.
 */
public class Constants {

    public static final String   APPLICATION_SIGNATURE                 = "0000-000-0000";
    /**
     * Holds 30000, the same value as SALES_PORTFOLIO_REFRESH_DELAY and half of PING_TIMER_DELAY;
     * the unit is not fixed here, so every reader of these delays must agree on one.
     */
    public static final int      RECONNECT_DELAY_DEFAULT               = 30000;

    /**
     * These five labels pair by name with the address constants below, for example
     * DEMO_SERVER_STRING with DEMO_SERVER_ADDRESS; the backup label's text is BACKUP even though
     * its fields are named DRC.
     */
    public static final String   LIVE_SERVER_STRING                    = "LIVE";
    public static final String   DEMO_SERVER_STRING                    = "DEMO";
    public static final String   SIMULASI_SERVER_STRING                = "SIMULASI";
    public static final String   MARKET_SERVER_STRING                  = "MARKET";
    public static final String   DRC_SERVER_STRING                     = "BACKUP";

    /**
     * Normal server address
     */
    public static final String   SERVER_ADDRESS                        = "203.0.113.10";
    /**
     * The DEMO, SIMULASI and MARKET addresses hold one and the same value, and LIVE_SERVER_ADDRESS
     * repeats SERVER_ADDRESS; each is its own literal, so editing one leaves the others unchanged.
     */
    public static final String   DEMO_SERVER_ADDRESS                   = "203.0.113.11";
    public static final String   SIMULASI_SERVER_ADDRESS               = "203.0.113.11";
    public static final String   MARKET_SERVER_ADDRESS                 = "203.0.113.11";
    public static final String   LIVE_SERVER_ADDRESS                   = "203.0.113.10";
    /**
     * The backup address is a third value, distinct from both the live and the demo groups.
     */
    public static final String   DRC_SERVER_ADDRESS                    = "203.0.113.12";
    /**
     * A single port is declared for every address above, so a server listening elsewhere needs a
     * new constant rather than an edit to this one.
     */
    public static final int      SERVER_PORT                           = 9000;

    /**
     * Joining IMAGE_FOLDER and FRAME_ICON_FILE gives /img/logo200.png; the leading slash makes a
     * Class.getResource lookup start at the classpath root rather than at this package.
     */
    public static final String   FRAME_ICON_FILE                       = "logo200.png";
    public static final String   IMAGE_FOLDER                          = "/img/";

    public static final String   PRODUCT_TITLE                         = "TRADER";
    public static final String   PRODUCT_NAME                          = "TRADER";

    /**
     * The window and theme names begin with a dot, while the properties names do not, so the two
     * groups follow different naming forms.
     */
    public static final String   DEFAULT_WINDOW_FILE                   = ".tonlinerc";
    public static final String   DEFAULT_THEME_FILE                    = ".tonlinetheme";
    public static final String   DEFAULT_PROPERTIES_FILE               = "tonline.properties";
    public static final String   CHART_USER_PREFERENCES_FILE           = "user.properties";
    public static final String   DEFAULT_CHART_PROPERTIES_FILE         = "fnchart.properties";
    /**
     * Both extensions are stored without a dot, so a file name needs one inserted, as in default +
     * '.' + olt; the two default names repeat the extension text as literals and do not follow an
     * edit to it.
     */
    public static final String   CONFIGURATION_EXTENTION               = "olt";
    public static final String   DEFAULT_WORKSPACE_FILE                = "default.olt";
    public static final String   MATRIX_ORDER_EXTENTION                = "imo";
    public static final String   DEFAULT_MATRIX_ORDER_FILE             = "default.imo";
    public static final String   BROKER_TYPE_FILE                      = "broker.cfg";

    // User preference keys and their defaults
    public static final String   AUTO_LOGOUT_TRADING_MINUTE_PROP       = "auto.logout.trading";
    /**
     * Defaults are stored as strings, the same type Properties values have; the numeric one must
     * be parsed, so 0 reaches a reader only after Integer.parseInt or similar.
     */
    public static final String   AUTO_LOGOUT_TRADING_MINUTE_DEFAULT    = "0";
    public static final String   AUTO_SAVE_WORKSPACE_PROP              = "auto.save.workspace";
    /**
     * The true and false defaults match TRUE_STRING and FALSE_STRING below character for
     * character, which Boolean.parseBoolean also accepts regardless of case.
     */
    public static final String   AUTO_SAVE_WORKSPACE_DEFAULT           = "false";
    public static final String   CLEAR_FORM_AFTER_ORDER_PROP           = "clear.form.after.order";
    public static final String   CLEAR_FORM_AFTER_ORDER_DEFAULT        = "true";
    public static final String   CLOSE_WINDOW_AFTER_ORDER_PROP         = "close.window.after.order";
    public static final String   CLOSE_WINDOW_AFTER_ORDER_DEFAULT      = "true";
    public static final String   ORDER_CONFIRMATION_PROP               = "order.confirmation";
    public static final String   ORDER_CONFIRMATION_DEFAULT            = "true";
    /**
     * This key has no paired default constant, unlike the four keys above it.
     */
    public static final String   SOUND_ON_TRADE_PROP                   = "sound.on.trade.file";

    /**
     * The same colon is given as a char and as a String, so it can go to char-based and
     * String-based calls without conversion.
     */
    public static final char     DOUBLE_COLON_CHAR                     = ':';
    public static final String   DOUBLE_COLON_STRING                   = ":";
    public static final char     EQUAL_CHAR                            = '=';
    public static final char     QUOTE_CHAR                            = '\'';
    public static final char     DOUBLE_QUOTE_CHAR                     = '"';
    public static final char     ENTER_CHAR                            = '\n';
    /**
     * Every packet text built below starts with this char and ends with END_PACKET, for example
     * the ping packet reads as an opening angle bracket, ping, a space, then a slash and closing
     * bracket; the char equals LESS_EQUATION_CHAR.
     */
    public static final char     START_PACKET_HEADER                   = '<';
    public static final String   END_PACKET                            = "/>";
    /**
     * These two texts equal LOGIN_REQUEST_PACKET_TYPE and LOGOUT_REQUEST_PACKET_TYPE; the names
     * differ but the strings compare equal.
     */
    public static final String   LOGIN_PACKET_TYPE                     = "login";
    public static final String   LOGOUT_PACKET_TYPE                    = "logout";

    /**
     * Holds 180000, exactly three PING_TIMER_DELAY periods of 60000.
     */
    public static final int      SOCKET_TIMEOUT_DEFAULT                = 180000;
    public static final int      RUNNING_ROW_HEIGHT                    = 16;
    public static final int      RUNNING_HEADER_ROW_HEIGHT             = 20;
    public static final int      STOCK_INFO_ORDER_RUNNING_ROW_HEIGHT   = 16;
    public static final int      STOCK_INFO_STOCK_RUNNING_ROW_HEIGHT   = 16;
    /**
     * Ten levels, the same count as ORDER_BOOK_ORDER_BOOK_LEVEL, though the two constants are
     * separate literals.
     */
    public static final int      STOCK_INFO_ORDER_BOOK_LEVEL           = 10;

    //Socket Connection
    public static final String   REQUEST_PACKET_HEADER                 = "req";
    /**
     * Short header words for subscription packets; register and unregister are used below to build
     * the running-trade packets.
     */
    public static final String   REGISTER_PACKET_HEADER                = "reg";
    public static final String   UNREGISTER_PACKET_HEADER              = "unreg";
    public static final String   UNREGISTER_ALL_PACKET_HEADER          = "unregall";
    public static final String   SUMMARY_PACKET_HEADER                 = "sum";
    /**
     * Two separate encryption header words, each its own literal with no shared prefix constant.
     */
    public static final String   ENCRYPT_PACKET_HEADER                 = "encrypt";
    public static final String   ENCRYPT_TEA_PACKET_HEADER             = "enctea";
    public static final String   RUNNING_TRADE_PACKET_TYPE             = "rt";
    /**
     * Starting with a char and then a String makes Java concatenate rather than add, giving <reg
     * _type='rt' /> followed by a newline; if two chars led the expression they would be summed as
     * ints instead, so the String must come second.
     */
    public static final String   REGISTER_RUNNING_PACKET               = START_PACKET_HEADER + REGISTER_PACKET_HEADER + ' ' + "_type='rt" + '\'' + ' ' + END_PACKET + '\n';
    /**
     * Built the same way as the register packet, yielding <unreg _type='rt' /> plus a newline, so
     * the two differ only in the header word.
     */
    public static final String   UNREGISTER_RUNNING_PACKET             = START_PACKET_HEADER + UNREGISTER_PACKET_HEADER + ' ' + "_type='rt" + '\'' + ' ' + END_PACKET + '\n';
    /**
     * Gives <rt followed by a space and no END_PACKET, so it serves as a prefix: the text that
     * follows it sits right after the space.
     */
    public static final String   RUNNING_PACKET_HEADER                 = START_PACKET_HEADER + RUNNING_TRADE_PACKET_TYPE + ' ';
    public static final String   PING_PACKET_TYPE                      = "ping";
    /**
     * Resolves to <ping /> followed by a newline, a complete packet like the two register texts.
     */
    public static final String   PING_PACKET                           = START_PACKET_HEADER + PING_PACKET_TYPE + ' ' + END_PACKET + '\n';

    // Multi-part packets
    public static final String   MULTI_PACKET_TYPE                     = "multi";
    /**
     * The three value words for multi-part packets; they are plain strings with no ordering
     * enforced here.
     */
    public static final String   BEGIN_MULTI_PACKET_VALUE              = "begin";
    public static final String   PART_MULTI_PACKET_VALUE               = "part";
    public static final String   END_MULTI_PACKET_VALUE                = "end";

    /**
     * The split sell type pairs with SPLIT_BUY_REQUEST_PACKET_TYPE further down, both using an s
     * prefix before the side word.
     */
    public static final String   SPLIT_SELL_REQUEST_PACKET_TYPE        = "ssell";
    public static final String   FUND_WITHDRAWAL_REQUEST_PACKET_TYPE   = "fundwithdrawal";
    public static final String   FUND_WITHDRAWAL_LIST_REQUEST_PACKET_TYPE = "fundwithdrawallist";
    public static final String   FUND_WITHDRAWAL_CANCEL_REQUEST_PACKET_TYPE = "fundwithdrawalcancel";
    public static final String   FUND_TRANSFER_REQUEST_PACKET_TYPE     = "fundtransfer";
    public static final String   NEGO_ORDER_LIST_REQUEST_PACKET_TYPE   = "norderlist";
    /**
     * The negotiated buy and sell types put n before the plain buy and sell words.
     */
    public static final String   NEGO_BUY_REQUEST_PACKET_TYPE          = "nbuy";
    public static final String   NEGO_SELL_REQUEST_PACKET_TYPE         = "nsell";
    public static final String   NEGO_CONFIRM_REQUEST_PACKET_TYPE      = "nconfirm";

    /**
     * A packet type word spelled all; other meanings of all below (ALL_ORDER_STATUS,
     * ALL_ACCOUNT_ACCOUNT_STRING) use different texts.
     */
    public static final String   ALL_REQUEST_PACKET_TYPE               = "all";
    public static final String   LOGIN_REQUEST_PACKET_TYPE             = "login";
    public static final String   LOGOUT_REQUEST_PACKET_TYPE            = "logout";
    public static final String   CHANGE_PIN_REQUEST_PACKET_TYPE        = "changepin";
    public static final String   CHANGE_PASSWORD_REQUEST_PACKET_TYPE   = "changepassword";
    public static final String   PASSWORD_EXPIRED_REQUEST_PACKET_TYPE  = "passwordexpired";
    public static final String   FORCE_LOGOUT_REQUEST_PACKET_TYPE      = "forcelogout";

    /**
     * Trading login and logout are separate words from the plain login and logout types above.
     */
    public static final String   LOGIN_TRADING_REQUEST_PACKET_TYPE     = "logintrading";
    public static final String   LOGOUT_TRADING_REQUEST_PACKET_TYPE    = "logouttrading";

    /**
     * Plain order type words; the advanced, split and derivatif groups below add one-letter
     * prefixes (a, s, f) to these same words.
     */
    public static final String   BUY_REQUEST_PACKET_TYPE               = "buy";
    public static final String   SELL_REQUEST_PACKET_TYPE              = "sell";
    public static final String   AMEND_REQUEST_PACKET_TYPE             = "amend";
    public static final String   WITHDRAW_REQUEST_PACKET_TYPE          = "withdraw";
    public static final String   LOAD_QUOTE_REQUEST_PACKET_TYPE        = "loadquotes";
    public static final String   SAVE_QUOTE_REQUEST_PACKET_TYPE        = "savequotes";
    public static final String   LOAD_CHART_REQUEST_PACKET_TYPE        = "loadchart";
    public static final String   LOAD_CHART_MINUTE_REQUEST_PACKET_TYPE = "loadchartminute";
    public static final String   ORDER_REQUEST_PACKET_TYPE             = "order";
    public static final String   ORDER_LIST_REQUEST_PACKET_TYPE        = "orderlist";
    public static final String   ORDER_TRADE_DETAIL_REQUEST_PACKET_TYPE= "ordertradedetail";
    public static final String   DERIVATIF_STOCK_REQUEST_PACKET_TYPE   = "derivatifstock";

    /**
     * Advanced types put a before the base word: abuy, asell, awithdraw and aorderlist.
     */
    public static final String   ADVANCED_BUY_REQUEST_PACKET_TYPE      = "abuy";
    public static final String   ADVANDED_SELL_REQUEST_PACKET_TYPE     = "asell";
    public static final String   ADVANCED_WITHDRAW_REQUEST_PACKET_TYPE = "awithdraw";
    public static final String   ADVANCED_ORDER_LIST_REQUEST_PACKET_TYPE = "aorderlist";

    public static final String   SPLIT_BUY_REQUEST_PACKET_TYPE         = "sbuy";

    /**
     * Derivatif order types put f before buy, sell, amend and withdraw.
     */
    public static final String   DERIVATIF_BUY_REQUEST_PACKET_TYPE     = "fbuy";
    public static final String   DERIVATIF_SELL_REQUEST_PACKET_TYPE    = "fsell";
    public static final String   DERIVATIF_AMEND_REQUEST_PACKET_TYPE   = "famend";
    public static final String   DERIVATIF_WITHDRAW_REQUEST_PACKET_TYPE= "fwithdraw";

    public static final String   ACCOUNT_REQUEST_PACKET_TYPE           = "account";
    public static final String   BROKER_TRADING_LIMIT_REQUEST_PACKET_TYPE = "btradinglimit";
    public static final String   EQUITY_RATIO_REQUEST_PACKET_TYPE      = "equityratio";
    public static final String   LIMIT_UPDATE_REQUEST_PACKET_TYPE      = "limitupdate";
    public static final String   STOCK_HAIRCUT_REQUEST_PACKET_TYPE     = "haircut";

    public static final String   ORDER_STATUS_REQUEST_PACKET_TYPE      = "orderstatus";
    public static final String   TRADE_LIST_REQUEST_PACKET_TYPE        = "tradelist";
    public static final String   HISTORICAL_ORDER_LIST_REQUEST_PACKET_TYPE = "historicalorderlist";
    public static final String   HISTORICAL_TRADE_LIST_REQUEST_PACKET_TYPE = "historicaltradelist";
    public static final String   SUMMARY_TRADE_LIST_REQUEST_PACKET_TYPE = "summarytradelist";
    public static final String   SEARCH_ORDER_REQUEST_PACKET_TYPE      = "searchorder";
    public static final String   SEARCH_TRADE_REQUEST_PACKET_TYPE      = "searchtrade";
    public static final String   PORTFOLIO_REQUEST_PACKET_TYPE         = "portfolio";
    public static final String   INDICES_REQUEST_PACKET_TYPE           = "indices";
    public static final String   SECTOR_REQUEST_PACKET_TYPE            = "sector";
    public static final String   BROKER_REQUEST_PACKET_TYPE            = "broker";
    public static final String   STOCK_REQUEST_PACKET_TYPE             = "stock";
    public static final String   NEWS_REQUEST_PACKET_TYPE              = "news";
    public static final String   NEWS_UPDATE_REQUEST_PACKET_TYPE       = "newsupdate";
    public static final String   ESTIMATE_STOCK_BALANCE_REQUEST_PACKET_TYPE = "estimatestockbalance";
    /**
     * Summary types are three-letter words ending in s; each is a separate literal with no shared
     * suffix constant.
     */
    public static final String   FOREIGN_ACTIVITY_SUMMARY_PACKET_TYPE  = "fas";
    public static final String   BROKER_ACTIVITY_SUMMARY_PACKET_TYPE   = "bas";
    public static final String   STOCK_SUMMARY_SUMMARY_PACKET_TYPE     = "sss";
    public static final String   BROKER_RANKING_SUMMARY_PACKET_TYPE    = "brs";
    public static final String   TRADE_STATUS_REQUEST_PACKET_TYPE      = "tradestatus";
    
    public static final String   STOCK_RANKING_SUMMARY_PACKET_TYPE     = "srs";
    public static final String   STOCK_TRADE_DETAIL_SUMMARY_PACKET_TYPE= "tds";
    public static final String   HISTORICAL_PRICE_SUMMARY_PACKET_TYPE  = "hps";
    public static final String   STOCK_TRACKING_SUMMARY_PACKET_TYPE    = "sts";
    public static final String   HIGH_LOW_PERFORMANCE_SUMMARY_PACKET_TYPE = "hls";

    // Scanner packets
    public static final String   BREAKING_HIGH_LOW_PRICE_SCANNER_PACKET_TYPE = "bhlsc";
    public static final String   DISPARITY_SCANNER_PACKET_TYPE         = "dissc";
    public static final String   GAP_GOING_UP_DOWN_SCANNER_PACKET_TYPE = "ggudsc";
    public static final String   GOLDEN_DEATH_CROSS_SCANNER_PACKET_TYPE = "gdcsc";
    public static final String   ICHIMOKU_SCANNER_PACKET_TYPE          = "ichsc";
    public static final String   OPEN_AT_HIGH_LOW_SCANNER_PACKET_TYPE  = "ohlsc";
    public static final String   PRICE_ABOVE_BELOW_SCANNER_PACKET_TYPE = "pabsc";
    public static final String   SHARPLY_RISE_BY_VOLUME_SCANNER_PACKET_TYPE = "srvsc";

    /**
     * Four consecutive flag values from 1 to 4 for the breaking high/low scanner.
     */
    public static final int      BREAKING_HIGH_LOW_PRICE_OPEN_FLAG     = 1;
    public static final int      BREAKING_HIGH_LOW_PRICE_HIGH_FLAG     = 2;
    public static final int      BREAKING_HIGH_LOW_PRICE_LOW_FLAG      = 3;
    public static final int      BREAKING_HIGH_LOW_PRICE_LAST_FLAG     = 4;

    /**
     * Short type words for broker summary, broker stock and broker counter packets; their field
     * tags are the BROKER_, BROKER_STOCK_ and BROKER_COUNTER_ groups below.
     */
    public static final String   BROKER_PACKET_TYPE                    = "bs";
    public static final String   BROKER_STOCK_PACKET_TYPE              = "cs";
    public static final String   BROKER_COUNTER_PACKET_TYPE            = "cb";
    /**
     * RG appears as DEFAULT_BOARD, REGULAR_BOARD and CHART_BOARD, each its own literal;
     * DEFAULT_BOARD_CHAR is its first letter, R.
     */
    public static final String   DEFAULT_BOARD                         = "RG";
    public static final char     DEFAULT_BOARD_CHAR                    = 'R';
    /**
     * These three codes, with RG, make up BOARD_CODE below, in the order RG, TN, NG, TS.
     */
    public static final String   TUNAI_BOARD                           = "TN";
    public static final String   NEGOSIASI_BOARD                       = "NG";
    public static final String   TUTUP_SENDIRI_BOARD                   = "TS";

    public static final String   REGULAR_BOARD                         = "RG";
    /**
     * Unlike the two-letter codes, the indices board is a whole word.
     */
    public static final String   INDICES_BOARD                         = "INDICES";
    public static final String   CHART_BOARD                           = "RG";

    /**
     * Type words for running and book packets; obc and ob share a prefix, as do in and inc.
     */
    public static final String   BROKER_RUNNING_PACKET_TYPE            = "br";
    public static final String   ORDER_RUNNING_PACKET_TYPE             = "or";
    public static final String   ORDER_BOOK_COMPLETE_PACKET_TYPE       = "obc";
    public static final String   ORDER_BOOK_PACKET_TYPE                = "ob";
    public static final String   TRADE_BOOK_PACKET_TYPE                = "tb";
    /**
     * These two tags carry a leading space but no equals sign, so whatever is appended follows the
     * letter directly.
     */
    public static final String   ORDER_BOOK_BID_TAG                    = " _b";
    public static final String   ORDER_BOOK_OFFER_TAG                  = " _o";
    public static final String   QUOTE_PACKET_TYPE                     = "qt";
    public static final String   STOCK_RUNNING_PACKET_TYPE             = "sr";
    public static final String   INDICES_PACKET_TYPE                   = "in";
    public static final String   COMPLETE_INDICES_PACKET_TYPE          = "inc";
    public static final String   REGIONAL_INDICES_PACKET_TYPE          = "ri";
    public static final String   SECTOR_PACKET_TYPE                    = "se";

    /**
     * The stock and previous tags follow the common form: leading space, underscore name, equals
     * sign, so a value is appended right after them.
     */
    public static final String   TRADE_BOOK_STOCK_TAG                  = " _s=";
    public static final String   TRADE_BOOK_PREV_TAG                   = " _p=";
    /**
     * Same text as ORDER_BOOK_BID_TAG, including the missing equals sign.
     */
    public static final String   TRADE_BOOK_PRICE_TAG                  = " _b";

    /**
     * Quote hit tags in the form space, underscore name, equals; the buy hit tag differs from
     * TRACKING_ORDER_BOOK_BID_TAG only by its trailing equals sign.
     */
    public static final String   QUOTE_FOREIGN_BUY_HIT_TAG             = " _bf=";
    public static final String   QUOTE_BUY_HIT_TAG                     = " _bt=";
    public static final String   QUOTE_FOREIGN_SELL_HIT_TAG            = " _sf=";
    public static final String   QUOTE_SELL_HIT_TAG                    = " _st=";
    public static final String   QUOTE_FOREIGN_BUY_TAG                 = " _bft=";
    public static final String   QUOTE_FOREIGN_SELL_TAG                = " _sft=";

    /**
     * Stock running and order running use the same _i text; the two broker running fields also
     * hold one shared text under different names.
     */
    public static final String   STOCK_RUNNING_STOCK_TAG               = " _i=";
    public static final String   BROKER_RUNNING_STOCK_TAG              = " _d=";
    public static final String   BROKER_RUNNING_PACKET_TAG             = " _d=";
    public static final String   ORDER_RUNNING_STOCK_TAG               = " _i=";

    /**
     * Holds 100, a factor of ten below the scale used elsewhere only by coincidence of naming;
     * treat it solely as the number 100.
     */
    public static final int      LOT_PER_SHARES                        = 100;
    public static final int      MAX_READ                              = 500;
    /**
     * The comparison chars pair with the index constants below: equal maps to 0, greater to 1 and
     * less to 2, an index order unlike the order of declaration.
     */
    public static final char     LESS_EQUATION_CHAR                    = '<';
    public static final char     EQUAL_EQUATION_CHAR                   = '=';
    public static final char     GREATER_EQUATION_CHAR                 = '>';
    public static final int      LESS_EQUATION_INDEX                   = 2;
    public static final int      EQUAL_EQUATION_INDEX                  = 0;
    public static final int      GREATER_EQUATION_INDEX                = 1;
    /**
     * Side chars pair with indices: L to 0, B to 1 and A to 2. The char A also stands for
     * AMENDING_ORDER_STATUS and ALL_ORDER_SIDE, so its meaning depends on which field it is read
     * against.
     */
    public static final char     LAST_SIDE_CHAR                        = 'L';
    public static final char     BID_SIDE_CHAR                         = 'B';
    public static final char     OFFER_SIDE_CHAR                       = 'A';
    public static final int      LAST_SIDE_INDEX                       = 0;
    public static final int      BID_SIDE_INDEX                        = 1;
    public static final int      OFFER_SIDE_INDEX                      = 2;
    /**
     * Single punctuation chars, with the space and pipe also given as strings below.
     */
    public static final char     POINT_CHAR                            = '.';
    public static final char     SPACE_CHAR                            = ' ';
    public static final char     PIPE_CHAR                             = '|';
    public static final String   SPACE_STRING                          = " ";
    /**
     * The Java literal holds a backslash then a pipe, a regular expression matching a literal
     * pipe; split with it turns A|B into A and B, whereas a bare pipe pattern matches the empty
     * string and splits between every character.
     */
    public static final String   PIPE_STRING                           = "\\|";
    public static final String   SHARP_STRING                          = "#";

    /**
     * Tracking tags end without an equals sign, like the order book bid and offer tags.
     */
    public static final String   TRACKING_ORDER_BOOK_OFFER_TAG         = " _ot";
    public static final String   TRACKING_ORDER_BOOK_BID_TAG           = " _bt";

    /**
     * Ping every 60000; SOCKET_TIMEOUT_DEFAULT is three of these periods.
     */
    public static final int      PING_TIMER_DELAY                      = 60000;
    /**
     * The shortest delay declared here, 1000, one sixtieth of the ping delay.
     */
    public static final int      RELOAD_ORDER_TIMER_DELAY              = 1000;
    /**
     * Same text as ORDER_REGULAR_BOARD_VALUE, a digit 0 before the RG board code.
     */
    public static final String   ORDER_BOARD_DEFAULT_VALUE             = "0RG";

    //new order response packet
    public static final int      SUCCESS_STATUS                        = 0;
    public static final int      REJECTED_STATUS                       = 1;
    public static final int      NO_MARGIN_STATUS                      = 2;
    public static final int      NO_STOCK_STATUS                       = 3;
    public static final int      WRONG_PIN_STATUS                      = 4;
    public static final int      NON_MARGINABLE_STOCK_STATUS           = 5;
    public static final int      ACCOUNT_SUSPEND_STATUS                = 6;
    public static final int      NO_ACCOUNT_STATUS                     = 7;
    public static final int      INVALID_VOLUME_STATUS                 = 8;
    public static final int      INVALID_PRICE_STATUS                  = 9;
    public static final int      SERVER_UNAVAILABLE_STATUS             = 10;
    public static final int      NEED_CONFIRMATION_STATUS              = 11;
    public static final int      INVALID_STOCK_STATUS                  = 12;
    public static final int      SUSPEND_BUY_STATUS                    = 13;
    public static final int      SUSPEND_SELL_STATUS                   = 14;
    public static final int      NON_SHORT_SELL_STOCK_STATUS           = 14;
    /**
     * Error codes start a separate range at 201, well away from the order outcome codes above.
     */
    public static final int      UNKNOWN_ERROR_STATUS                  = 201;
    public static final int      UNKNOWN_PACKET_STATUS                 = 202;
    public static final int      INVALID_PACKET_STATUS                 = 203;

    /**
     * Broker types run 1 to 3; the F and D chars below are a separate encoding of foreign and
     * domestic.
     */
    public static final int      FOREIGN_BROKER_TYPE                   = 1;
    public static final int      DOMESTIC_BROKER_TYPE                  = 2;
    public static final int      UNDERWRITER_BROKER_TYPE               = 3;

    /**
     * These letters match the D/F column headers in the tracking and stock-info order tables.
     */
    public static final char     FOREIGN_CHAR                          = 'F';
    public static final char     DOMESTIC_CHAR                         = 'D';

    /**
     * Lower-case text forms of booleans, equal to the true and false preference defaults above.
     */
    public static final String   TRUE_STRING                           = "true";
    public static final String   FALSE_STRING                          = "false";

    /**
     * These tags have no leading space and no equals sign, unlike ORDER_STATUS_TAG, which carries
     * the same _status name in that longer form.
     */
    public static final String   STATUS_PACKET_TAG                     = "_status";
    public static final String   DATA_PACKET_TAG                       = "_data";
    public static final String   STOCK_PACKET_TAG                      = "_stock";

    /**
     * Thirteen rows, separate from the order book level counts of 10 and 50 below.
     */
    public static final int      ORDER_BOOK_MAX_ROW                    = 13;
    public static final String   ORDER_BOOK_STOCK_TAG                  = " _s=";

    /**
     * A quote grid of 5 rows by 4 columns gives 20 cells; its four widths further down add up to
     * 100.
     */
    public static final int      ORDER_BOOK_QUOTE_ROW                  = 5;
    public static final int      ORDER_BOOK_QUOTE_COLUMN               = 4;
    /**
     * The order book grid is 6 rows by 4 columns; the shown depth is 10 levels with a ceiling of
     * 50.
     */
    public static final int      ORDER_BOOK_ORDER_BOOK_ROW             = 6;
    public static final int      ORDER_BOOK_ORDER_BOOK_COLUMN          = 4;
    public static final int      ORDER_BOOK_ORDER_BOOK_LEVEL           = 10;
    public static final int      ORDER_BOOK_MAX_ORDER_BOOK_LEVEL       = 50;

    /**
     * Running tables are capped at 22 rows; the advanced order list at 20.
     */
    public static final int      RUNNING_MAX_ROW                       = 22;
    public static final int      ADV_ORDER_LIST_BUTTON_COLUMN          = 1;
    public static final int      ADV_ORDER_LIST_MAX_ROW                = 20;

    /**
     * The same _s text as the trade book, order book and quote stock tags.
     */
    public static final String   RUNNING_PACKET_TAG                    = " _s=";
    /**
     * A freeze count of 2 covers the first two headers of each table, for example Code and Name in
     * QUOTE_COLUMN_HEADER or Name and Last in INDICES_COLUMN_HEADER.
     */
    public static final int      QUOTE_FREEZE_COLUMN                   = 2;
    public static final int      INDICES_FREEZE_COLUMN                 = 2;
    public static final int      REGIONAL_INDICES_FREEZE_COLUMN        = 2;
    public static final int      SECTOR_FREEZE_COLUMN                  = 2;
    public static final int      BROKER_FREEZE_COLUMN                  = 2;
    public static final int      CURRENCY_FREEZE_COLUMN                = 2;
    /**
     * Three columns for the high/low table, which are Code, Name and Last in its header.
     */
    public static final int      HIGH_LOW_PERFORMANCE_FREEZE_COLUMN    = 3;

    //STRING TAGS
    public static final String   ORDER_STOCK_TAG                       = " _stock=";
    public static final String   ORDER_PRICE_TAG                       = " _price=";
    public static final String   ORDER_VOLUME_TAG                      = " _volume=";
    public static final String   ORDER_BOARD_TAG                       = " _board=";
    public static final String   ORDER_ENTRY_TAG                       = " _entry=";
    public static final String   ORDER_STATUS_TAG                      = " _status=";
    public static final String   ORDER_COUNTER_PARTY_TAG               = " _counter=";
    public static final String   ORDER_EXPIRY_TAG                      = " _expiry=";
    public static final String   ORDER_ID_TAG                          = " _orderno=";
    public static final String   ORDER_SOURCE_TAG                      = " _source=";
    public static final String   ORDER_COUNTER_ACCOUNT_TAG             = " _counteracc=";
    public static final String   ORDER_NEGO_FLAG_TAG                   = " _negoflag=";
    public static final String   ORDER_ACCOUNT_TAG                     = " _acc=";
    /**
     * Split orders add three tags: the split itself, a range and a random value.
     */
    public static final String   ORDER_SPLIT_TAG                       = " _split=";
    public static final String   ORDER_SPLIT_RANGE_TAG                 = " _range=";
    public static final String   ORDER_SPLIT_RANDOM_TAG                = " _random=";

    /**
     * Currency and regional index tags are identical texts, so a tag alone does not tell which
     * packet family it came from.
     */
    public static final String   CURRENCY_STOCK_TAG                    = " _c=";
    public static final String   CURRENCY_OPEN_TAG                     = " _o=";
    public static final String   CURRENCY_HIGH_TAG                     = " _hi=";
    public static final String   CURRENCY_LOW_TAG                      = " _lo=";
    public static final String   CURRENCY_LAST_TAG                     = " _l=";
    public static final String   CURRENCY_PREV_TAG                     = " _p=";
    public static final String   CURRENCY_TIME_TAG                     = " _t=";

    public static final String   REGIONAL_INDICES_STOCK_TAG            = " _c=";
    public static final String   REGIONAL_INDICES_OPEN_TAG             = " _o=";
    public static final String   REGIONAL_INDICES_HIGH_TAG             = " _hi=";
    public static final String   REGIONAL_INDICES_LOW_TAG              = " _lo=";
    public static final String   REGIONAL_INDICES_LAST_TAG             = " _l=";
    public static final String   REGIONAL_INDICES_PREV_TAG             = " _p=";
    public static final String   REGIONAL_INDICES_TIME_TAG             = " _t=";

    /**
     * The high/low stock tag is _s, while currency and indices use _c for the same role.
     */
    public static final String   HIGH_LOW_PERFORMANCE_STOCK_TAG        = " _s=";
    public static final String   HIGH_LOW_PERFORMANCE_HIGH_TAG         = " _hi=";
    public static final String   HIGH_LOW_PERFORMANCE_LOW_TAG          = " _lo=";
    public static final String   HIGH_LOW_PERFORMANCE_LAST_TAG         = " _l=";
    public static final String   HIGH_LOW_PERFORMANCE_TIME_TAG         = " _t=";

    /**
     * Market tags m0, m1 and m2 follow the RG, TN, NG order of BOARD_CODE, matching the RG, TN and
     * NG column groups in the indices header.
     */
    public static final String   INDICES_STOCK_TAG                     = " _c=";
    public static final String   INDICES_INFO_TAG                      = " _i=";
    public static final String   INDICES_OPEN_TAG                      = " _o=";
    public static final String   INDICES_HIGH_TAG                      = " _hi=";
    public static final String   INDICES_LOW_TAG                       = " _lo=";
    public static final String   INDICES_LAST_TAG                      = " _l=";
    public static final String   INDICES_PREV_TAG                      = " _p=";
    public static final String   INDICES_TIME_TAG                      = " _t=";
    public static final String   INDICES_HIT_TAG                       = " _h=";
    public static final String   INDICES_TOTAL_TAG                     = " _to=";
    public static final String   INDICES_TOP_STOCK_TAG                 = " _ts=";
    public static final String   INDICES_FOREIGN_BUY_TAG               = " _bf=";
    public static final String   INDICES_FOREIGN_SELL_TAG              = " _sf=";
    public static final String   INDICES_FOREIGN_TOTAL_TAG             = " _tf=";
    public static final String   INDICES_REGULAR_MARKET_TAG            = " _m0=";
    public static final String   INDICES_TUNAI_MARKET_TAG              = " _m1=";
    public static final String   INDICES_NEGOTIATE_MARKET_TAG          = " _m2=";

    /**
     * Here _t marks the total, while in the currency, regional and indices groups _t marks the
     * time.
     */
    public static final String   SECTOR_STOCK_TAG                      = " _c=";
    public static final String   SECTOR_INFO_TAG                       = " _i=";
    public static final String   SECTOR_HIT_TAG                        = " _h=";
    public static final String   SECTOR_TOTAL_TAG                      = " _t=";
    public static final String   SECTOR_FOREIGN_BUY_TAG                = " _bf=";
    public static final String   SECTOR_FOREIGN_SELL_TAG               = " _sf=";
    public static final String   SECTOR_REGULAR_MARKET_TAG             = " _m0=";
    public static final String   SECTOR_TUNAI_MARKET_TAG               = " _m1=";
    public static final String   SECTOR_NEGOTIATE_MARKET_TAG           = " _m2=";

    /**
     * Here _s marks the sell side, while in the quote and trade book groups _s marks the stock.
     */
    public static final String   BROKER_STOCK_TAG                      = " _c=";
    public static final String   BROKER_HIT_TAG                        = " _h=";
    public static final String   BROKER_BUY_TAG                        = " _b=";
    public static final String   BROKER_SELL_TAG                       = " _s=";
    public static final String   BROKER_FOREIGN_BUY_TAG                = " _bf=";
    public static final String   BROKER_FOREIGN_SELL_TAG               = " _sf=";
    /**
     * Buy and sell market tags add b or s before m0 to m2, in the same board order as the indices
     * tags.
     */
    public static final String   BROKER_BUY_REGULAR_MARKET_TAG         = " _bm0=";
    public static final String   BROKER_BUY_TUNAI_MARKET_TAG           = " _bm1=";
    public static final String   BROKER_BUY_NEGOTIATE_MARKET_TAG       = " _bm2=";
    public static final String   BROKER_SELL_REGULAR_MARKET_TAG        = " _sm0=";
    public static final String   BROKER_SELL_TUNAI_MARKET_TAG          = " _sm1=";
    public static final String   BROKER_SELL_NEGOTIATE_MARKET_TAG      = " _sm2=";

    /**
     * Broker stock and broker counter tags are the same four texts; the packet type word is what
     * separates them.
     */
    public static final String   BROKER_STOCK_STOCK_TAG                = " _c=";
    public static final String   BROKER_STOCK_BUY_TAG                  = " _b=";
    public static final String   BROKER_STOCK_SELL_TAG                 = " _s=";
    public static final String   BROKER_STOCK_TOTAL_TAG                = " _t=";

    public static final String   BROKER_COUNTER_STOCK_TAG              = " _c=";
    public static final String   BROKER_COUNTER_BUY_TAG                = " _b=";
    public static final String   BROKER_COUNTER_SELL_TAG               = " _s=";
    public static final String   BROKER_COUNTER_TOTAL_TAG              = " _t=";

    /**
     * Trigger tags for advanced orders: side, value and equation, each with a t prefix.
     */
    public static final String   ADVANCED_ORDER_TRIGGER_SIDE          = " _tside=";
    public static final String   ADVANCED_ORDER_TRIGGER_VALUE          = " _tvalue=";
    public static final String   ADVANCED_ORDER_TRIGGER_EQUATION       = " _tequation=";

    /**
     * Quote open is _op, while currency, regional and indices groups use _o for open.
     */
    public static final String   QUOTE_INFO_TAG                        = " _i=";
    public static final String   QUOTE_OPEN_TAG                        = " _op=";
    public static final String   QUOTE_HIGH_TAG                        = " _hi=";
    public static final String   QUOTE_LOW_TAG                         = " _lo=";
    public static final String   QUOTE_LAST_TAG                        = " _l=";
    public static final String   QUOTE_LAST_LOT_TAG                    = " _ll=";
    public static final String   QUOTE_PREV_TAG                        = " _p=";
    public static final String   QUOTE_STOCK_TAG                       = " _s=";
    public static final String   QUOTE_NAME_TAG                        = " _n=";
    public static final String   QUOTE_TIME_TAG                        = " _t=";
    public static final String   QUOTE_BEST_BID_TAG                    = " _bb=";
    public static final String   QUOTE_BEST_OFFER_TAG                  = " _bo=";

    /**
     * Advanced order statuses are declared out of numeric order: void 0, working 1, rejected 2,
     * sent 3, withdraw 4, then a jump to 11.
     */
    public static final int      VOID_ADVANCED_ORDER_STATUS            = 0;
    public static final int      REJECTED_ADVANCED_ORDER_STATUS        = 2;
    public static final int      WORKING_ADVANCED_ORDER_STATUS         = 1;
    public static final int      SENT_ADVANCED_ORDER_STATUS            = 3;
    public static final int      WITHDRAW_ADVANCED_ORDER_STATUS        = 4;
    public static final int      MARKET_REJECT_ADVANCE_ORDER_STATUS    = 11;

    /**
     * Order status chars mix digits and letters; seven of them appear in ORDER_STATUS_CHAR_LIST,
     * paired by position with ORDER_STATUS_LIST names.
     */
    public static final char     OPEN_ORDER_STATUS                     = '0';
    public static final char     PARTIAL_ORDER_STATUS                  = '1';
    public static final char     CONFIRMED_DEAL_ORDER_STATUS           = 'D';
    public static final char     MATCHED_ORDER_STATUS                  = '2';
    public static final char     CROSSED_ORDER_STATUS                  = 'R';
    public static final char     PENDING_CANCEL_ORDER_STATUS           = '6';
    public static final char     WITHDRAW_ORDER_STATUS                 = '4';
    public static final char     WITHDRAWING_ORDER_STATUS              = 'W';
    public static final char     AMENDING_ORDER_STATUS                 = 'A';
    public static final char     AMENDED_ORDER_STATUS                  = '5';
    public static final char     REJECTED_ORDER_STATUS                 = '8';
    public static final char     SENDING_ORDER_STATUS                  = 'S';
    /**
     * X and A act as all-values for status and side; A is also AMENDING_ORDER_STATUS and
     * OFFER_SIDE_CHAR.
     */
    public static final char     ALL_ORDER_STATUS                      = 'X';
    public static final char     ALL_ORDER_SIDE                        = 'A';

    public static final String   COMPOSITE_INDICES_STRING              = "COMPOSITE";

    public static final char     LQ45_INDICES                          = 'L';
    public static final char     KOMPAS100_INDICES                     = 'K';
    public static final char     BISNIS27_INDICES                      = 'B';
    /**
     * Sector chars are the digits 1 to 9, but STOCK_CARD_INDICES_LIST is not in digit order: its
     * index 0 is BASIC-IND, whose char is 3.
     */
    public static final char     BASIC_IND_INDICES                     = '3';
    public static final char     MINING_INDICES                        = '2';
    public static final char     AGRI_INDICES                          = '1';
    public static final char     FINANCE_INDICES                       = '8';
    public static final char     TRADE_INDICES                         = '9';
    public static final char     CONSUMER_INDICES                      = '5';
    public static final char     MISC_IND_INDICES                      = '4';
    public static final char     INFRASTRUC_INDICES                    = '7';
    public static final char     PROPERTY_INDICES                      = '6';
    public static final char     JII_INDICES                           = 'I';
    /**
     * These two reuse 1 and 2, the chars of AGRI_INDICES and MINING_INDICES, so the chars identify
     * an index only together with the set being read.
     */
    public static final char     MBX_INDICES                           = '1';
    public static final char     DBX_INDICES                           = '2';

    /**
     * The dash matches the second char of codes such as L- and K- in the index lists.
     */
    public static final char     EMTPY_INDICES                         = '-';

    /**
     * The _type name also appears inside REGISTER_RUNNING_PACKET and UNREGISTER_RUNNING_PACKET as
     * the attribute before the quoted rt.
     */
    public static final String   TYPE_PACKET_TAG                       = "_type";
    public static final String   TIME_PACKET_TAG                       = "_time";

    public static final String   ENCRYPTION_KEY                        = "changeme";
    /**
     * An algorithm name in the form the Java Cryptography Architecture accepts for Cipher and
     * SecretKeyFactory lookups.
     */
    public static final String   ENCRYPTION_ALGORITHM                  = "DES";
	
    /**
     * Each row is a three-digit code string at index 0 and a label at index 1. Like every array
     * here, final fixes only the reference: elements can still be assigned, and every reader
     * shares the one array.
     */
    public static final String[][] IQPLUS_SHORTCUT = {
            {"910","Broker Activity"},
            {"911","Stock Summary"},
            {"912","Stock Ranking"},
            {"914","Personal Quote"},
            {"915","Custom Running Trade"},
            {"919","Stock Ranking"},
            {"920","Stock Ranking"},
            {"921","Stock Ranking"},
            {"922","Stock Ranking"},
            {"925","Foreign Activity"},
            {"933","Stock Trade Detail"},
            {"936","Stock Ranking"},
            {"937","Stock Ranking"},
            {"938","Stock Ranking"},
            {"942","Broker Running"},
            {"943","Broker Ranking"},
            {"944","Broker Ranking"},
            {"945","Broker Ranking"},
            {"946","All Broker"},
            {"946","All Broker"},
            {"952","Real Time Chart"},
            {"952","Real Time Chart"},
            {"962","IDX Indices"},
            {"992","Stock Info"},
    };
    /**
     * Parallel to BOARD_DESCRIPTION by position: index 0 pairs RG with Regular Board, index 3
     * pairs TS with Crossing Board.
     */
    public static final String[] BOARD_CODE = {
        "RG",
        "TN",
        "NG",
        "TS"
    };

    public static final String[] BOARD_DESCRIPTION = {
        "Regular Board",
        "Cash Market",
        "Negotiated Board",
        "Crossing Board"
    };

    /**
     * The ten widths sum to 100 (15+18+12.5+10.5+10.5+11.5+4+7+7+4), so widening one column keeps
     * that total only if another shrinks; the trailing comma adds no element.
     */
    public static final float[] RUNNING_COLUMN_WIDTH =  {
        15.0f,    // Time
        18.0f,    // Code
        12.5f,    // Price
        10.5f,    // Chg
        10.5f,    // (%)
        11.5f,    // Vol
        4.0f,
        7.0f,
        7.0f,
        4.0f,
    };

    /**
     * Ten headers, one per width above, with the last four left as empty strings.
     */
    public static final String[] RUNNING_COLUMN_HEADER = {
        "Time", "Code", "Price", "Chg", "(%)", "Vol", "", "", "", ""
    };

    public static final int[] RUNNING_COLUMN_ALIGN = {};

    /**
     * Same ten-column layout as the running table, with Code narrowed by 1 and B and S widened by
     * 0.5 each, still summing to 100; its header names the last four columns.
     */
    public static final float[] MOVABLE_RUNNING_COLUMN_WIDTH =  {
        15.0f,    // Time
        17.0f,    // Code
        12.5f,    // Price
        10.5f,    // Chg
        10.5f,    // (%)
        11.5f,    // Vol
        4.0f,     // BT
        7.5f,     // B
        7.5f,     // S
        4.0f,     // ST
    };

    public static final String[] MOVABLE_RUNNING_COLUMN_HEADER = {
        "Time", "Code", "Price", "Chg", "(%)", "Vol", "BT", "B", "S", "ST"
    };
    
    public static final int[] MOVABLE_RUNNING_COLUMN_ALIGN = {};
    
    /**
     * Four widths alternating 17.5 and 32.5, summing to 100 and matching ORDER_BOOK_QUOTE_COLUMN.
     */
    public static final float[] ORDER_BOOK_QUOTE_COLUMN_WIDTH = {
        17.5f,
        32.5f,
        17.5f,
        32.5f
    };

    /**
     * Symmetric widths 27, 23, 23, 27 summing to 100, one per header in the next array.
     */
    public static final float[] ORDER_BOOK_ORDER_BOOK_COLUMN_WIDTH = {
        27f,    // BVol
        23f,    // Bid
        23f,    // Offer
        27f     // OVol
    };

    public static final String[] ORDER_BOOK_ORDER_BOOK_COLUMN_HEADER = {
        "BVol", "Bid", "Offer", "OVol"
    };

    /**
     * Three headers, paired by position with the three widths that follow, which sum to 100.
     */
    public static final String[] TRADE_BOOK_TRADE_BOOK_COLUMN_HEADER = {
        "Price", "Freq", "Vol"
    };

    public static final float[] TRADE_BOOK_TRADE_BOOK_COLUMN_WIDTH = {
        25f,    // Price
        30f,    // Freq
        45f     // Vol
    };
    /**
     * Six symmetric widths, 5+25+20+20+25+5 = 100, matching the six headers with Queue at both
     * ends.
     */
    public static final float[] STOCK_INFO_ORDER_BOOK_COLUMN_WIDTH = {
        5f,     // Queue
        25f,    // BVol
        20f,    // Bid
        20f,    // Offer
        25f,    // OVol
        5f      // Queue
    };
    public static final String[] STOCK_INFO_ORDER_BOOK_COLUMN_HEADER = {
        "Queue", "BVol", "Bid", "Offer", "OVol", "Queue"
    };
    
    public static final String[] STOCK_INFO_TRADE_BOOK_COLUMN_HEADER = {
        "Price", "Freq", "Vol", "Val"
    };

    /**
     * The first three widths match the trade book's 25, 30, 45; the added Val column of 50 brings
     * the total to 150.
     */
    public static final float[] STOCK_INFO_TRADE_BOOK_COLUMN_WIDTH = {
        25f,    // Price
        30f,    // Freq
        45f,    // Vol
        50f     // Val
    };

    public static final String[] STOCK_INFO_STOCK_RUNNING_COLUMN_HEADER = {
        "Time", "Price", "Chg", "(%)", "Vol", "Buy", "Sell"
    };

    /**
     * Seven widths, one for each stock running header above, in the same order.
     */
    public static final float[] STOCK_INFO_STOCK_RUNNING_COLUMN_WIDTH = {
        75f,    // Time
        75f,    // Price
        60f,    // Chg
        50f,    // (%)
        100f,   // Vol
        50f,    // Buy
        50f     // Sell
    };

    public static final int[] STOCK_INFO_STOCK_RUNNING_COLUMN_ALIGN = {};

    /**
     * Five headers, the last being the D/F column that the F and D chars fill.
     */
    public static final String[] STOCK_INFO_ORDER_RUNNING_COLUMN_HEADER = {
        "Time", "Order#", "Price", "Volume", "D/F"
    };

    public static final int[] STOCK_INFO_ORDER_RUNNING_COLUMN_ALIGN = {};

    /**
     * Both stock-info running tables are capped at 25 rows.
     */
    public static final int STOCK_INFO_ORDER_RUNNING_MAX_ROW = 25;
    public static final int STOCK_INFO_STOCK_RUNNING_MAX_ROW = 25;
    /**
     * Four headers with Volume at both ends, mirroring buyer and seller sides; the data level
     * below is 10.
     */
    public static final String[] STOCK_INFO_BROKER_SUMMARY_COLUMN_HEADER = {
        "Volume", "Buyer", "Seller", "Volume"
    };

    public static final int[] STOCK_INFO_BROKER_SUMMARY_COLUMN_ALIGN = {};

    public static final int STOCK_INFO_BROKER_SUMMARY_DATA_LEVEL = 10;
    /**
     * Forty-one widths, numbered 0 to 40 in their comments, one per entry of QUOTE_COLUMN_HEADER;
     * inserting a column means inserting at the same index in both arrays.
     */
    public static final float[] QUOTE_COLUMN_WIDTH = {
        65f, // code 0
        125f, // name 1
        60f, // last 2
        50f, // chg 3
        50f, // percent 4
        60f, // open 5
        60f, // high 6
        60f, // low 7
        60f, // prev 8
        75f, // bid vol 9
        65f, // bid 10
        65f, // offer 11
        75f, // offer vol 12
        75f, // freq 13
        100f, // volume 14
        100f, // value 15
        75f, // last done 16
        65f, // time 17
        50f, // b% 18
        50f, // fb% 19
        100f, // buy freq 20
        100f, // buy vol 21
        100f, // buy val 22
        100f, // foreign buy freq 23
        100f, // foreign buy vol 24
        100f, // foreign buy val 25
        100f, // foreign buy freq 26
        100f, // foreign buy vol 27
        100f, // foreign buy val 28
        50f, // s% 29
        50f, // fs% 30
        100f, // sell freq 31
        100f, // sell vol 32
        100f, // sell val 33
        100f, // foreign sell freq 34
        100f, // foreign sell vol 35
        100f, // foreign sell val 36
        100f, // foreign sell freq 37
        100f, // foreign sell vol 38
        100f, // foreign sell val 39
        200f, // mkt cap 40
    };

    /**
     * Forty-one headers in the same order as the widths, from Code at 0 to Market Cap (M) at 40.
     */
    public static final String[] QUOTE_COLUMN_HEADER = {
        "Code", "Name", "Last", "Chg", "(%)", "Open", "High", "Low",
        "Prev", "Bid Vol", "Bid", "Offer", "Offer Vol", "Freq", "Volume", "Value (K)", "Last Done", "Time", "B%", "FB%",
        "Buy Hit Freq", "Buy Hit Vol", "Buy Hit Val (K)",
        "FBuy Hit Freq", "FBuy Hit Vol", "FBuy Hit Val (K)", "FBuy Freq", "FBuy Vol", "FBuy Val (K)",
        "S%", "FS%", "Sell Hit Freq", "Sell Hit Vol", "Sell Hit Val (K)",
        "FSell Hit Freq", "FSell Hit Vol", "FSell Hit Val (K)", "FSell Freq", "FSell Vol", "FSell Val (K)", "Market Cap (M)"
    };

    /**
     * Seventeen widths, matching the seventeen headers in the next array.
     */
    public static final float[] HIGH_LOW_PERFORMANCE_COLUMN_WIDTH = {  //17 fields
        65f,   // Code
        125f,  // Name
        60f,   // Last
        75f,   // Day Low
        75f,   // Day High
        75f,   // Week Low
        75f,   // Week High
        75f,   // Month Low
        75f,   // Month High
        75f,   // 3 Month Low
        75f,   // 3 Month High
        75f,   // Year Low
        75f,   // Year High
        75f,   // YTD Low
        75f,   // YTD High
        75f,   // All Time Low
        75f    // AllTime High
    };

    public static final String[] HIGH_LOW_PERFORMANCE_COLUMN_HEADER = {   
        "Code", "Name", "Last", "Day Low", "Day High", "Week Low", "Week High", "Month Low", "Month High", "3 Month Low", "3 Month High", "Year Low", "Year High", "YTD Low", "YTD High", "All Time Low", "AllTime High"
    };
    
    /**
     * Thirty-nine headers, paired by position with INDICES_COLUMN_WIDTH entries 0 to 38.
     */
    public static final String[] INDICES_COLUMN_HEADER = {
        "Name", "Last", "Chg", "%", "Open", "High", "Low",
        "Prev", "Freq", "Volume", "Value", "Up", "Down",
        "Unchg", "Untrade", "Suspend", "Total", "B%", "FB%",
        "FBuy Freq", "FBuy Vol", "FBuy Val", "FSell Freq", "FSell Vol", "FSell Val",
        "FTotal Freq", "FTotal Vol", "FTotal Val", "FNet Vol", "FNet Val", "RG Freq", "RG Volume", "RG Value",
        "TN Freq", "TN Volume", "TN Value", "NG Freq", "NG Volume", "NG Value"
    };

    /**
     * Written as int literals, which Java widens to float in a float array initializer; 39 entries
     * in header order.
     */
    public static final float[] INDICES_COLUMN_WIDTH = {
        100, // name 0
        100, // last 1
        100, // chg 2
        50, // percent 3
        100, // open 4
        100, // high 5
        100, // low 6
        100, // prev 7
        100, // freq 8
        150, // volume 9
        150, // value 10
        50, // up 11
        50, // down 12
        50, // unchg 13
        50, // untrade 14
        50, // suspend 15
        50, // total 16
        50, // b% 17
        50, //fb% 18
        100, // fbuy freq 19
        100, // fbuy vol 20
        150, // fbuy val 21
        100, // fsell freq 22
        100, // fsell vol 23
        150, // fsell val 24
        100, // ftotal freq 25
        100, // ftotal vol 26
        150, // ftotal val 27
        100, // net vol 28
        150, // net val 29
        75, // rg freq 30
        100, // rg volume 31
        150, // rg value 32
        75, // tn freq 33
        100, // tn volume 34
        150, // tn value 35
        75, // ng freq 36
        100, // ng volume 37
        150, // ng value 38
    };

    /**
     * Each index list holds eight two-char codes; some codes, such as IL, appear in more than one
     * list.
     */
    public static final String[] JII_INDICES_LIST = {
        "I-", "IK", "IL", "XX", "IB", "B1", "B2", "BX"
    };

    public static final String[] LQ45_INDICES_LIST = {
        "L-", "IL", "LK", "XX", "B1", "BX", "LB", "B3"
    };

    public static final String[] KOMPAS100_INDICES_LIST = {
        "K-", "IK", "LK", "XX", "B2", "BX", "B3", "KB"
    };

    /**
     * Here the code with the dash, B-, comes last rather than first as in the other three lists.
     */
    public static final String[] BISNIS27_INDICES_LIST = {
        "IB", "B1", "B2", "BX", "LB", "B3", "KB", "B-"
    };

    /**
     * Seven widths, one per tracking header in the next array.
     */
    public static final float[] TRACKING_COLUMN_WIDTH = {
        30f,     // No
        65f,     // Time
        110f,    // Order #
        50f,     // Vol
        40f,     // M
        60f,     // Q
        15f      // D/F
    };

    public static final String[] TRACKING_COLUMN_HEADER = {
        "No", "Time", "Order #", "Vol", "M", "Q", "D/F"
    };

    /**
     * Nine pairs written as a three-letter code, a dash and the same second code, in alphabetical
     * order.
     */
    public static final String[]CURRENCY_LIST = {            
        "AUD-IDR",
        "EUR-IDR",
        "GBP-IDR",
        "HKD-IDR",
        "JPY-IDR",
        "KRW-IDR",
        "NZD-IDR",
        "SGD-IDR",
        "USD-IDR"
    };

    /**
     * Same eight headers as REGIONAL_INDICES_COLUMN_HEADER, declared as a separate array.
     */
    public static final String[] CURRENCY_COLUMN_HEADER = {
        "Name", "Last", "Chg", "%", "Open", "High", "Low",
        "Prev"
    };

    public static final float[] CURRENCY_COLUMN_WIDTH = {  //8 fields
        100f,   // Name
        100f,   // Last
        100f,   // Chg
        50f,    // %
        100f,   // Open
        100f,   // High
        100f,   // Low
        100f    // Prev
    };
    
    /**
     * Twenty-seven codes, each starting with a dash, parallel by index to
     * REGIONAL_INDICES_STRING_LIST.
     */
    public static final String[]REGIONAL_INDICES_LIST = { 
        "-AORD", 
        "-ATX", 
        "-BSE30", 
        "-BSET", 
        "-CAC40", 
        "-DJ.FUT", 
        "-DJIA", 
        "-EIDO",
        "-FTSE",
        "-GDAXI",
        "-HSI",
        "-HSI.FUT",
        "-KLSE",
        "-KOSPI",
        "-KOSPI200",
        "-N225",
        "-NDXI",
        "-NDXI.FUT",
        "-NKY.FUT",
        "-PSE",
        "-SHCI",
        "-SPX",
        "-SPX.FUT",
        "-STI",
        "-STOXXE",
        "-SZCI",
        "-TWSE",
    };
    
    /**
     * Twenty-seven display names; index i names the code at index i of the list above, so both
     * must change together.
     */
    public static final String[]REGIONAL_INDICES_STRING_LIST = {
        "All Ordinaries Australia",
        "ATX Vienna",           
        "BSE 30 Bombay",           
        "Thailand Stock Exchange", 
        "CAC 40 Paris",            
        "DOW Futures",             
        "Dow Jones Industrial Average",
        "iShares MSCI Indonesia",  
        "FTSE 100 London",         
        "DAX Xetra Frankfrut",     
        "HangSeng Index",          
        "Hangseng Futures",        
        "Kuala Lumpur Stock Exchange",
        "Korea Composite",         
        "Kospi 200 Index",         
        "Nikkei 225 Osaka",        
        "Nasdaq Composite",        
        "Nasdaq Futures",          
        "Nikkei Futures",          
        "Philipphine Stock Exchange",
        "Shanghai Composite",      
        "S&P 500",                 
        "S&P Futures",             
        "Straits Times Singapore", 
        "STOXXE",                 
        "Shenzhen Stock Exchange", 
        "Taiwan Stock Exchange",   
    };
    
    /**
     * Eight headers, matching the eight regional widths below.
     */
    public static final String[] REGIONAL_INDICES_COLUMN_HEADER = {
        "Name", "Last", "Chg", "%", "Open", "High", "Low",
        "Prev"
    };
    
    public static final float[] REGIONAL_INDICES_COLUMN_WIDTH = {  //8 fields
        100f,   // name 0
        100f,   // last 1
        100f,   // chg 2
        50f,    // percent 3
        100f,   // open 4
        100f,   // high 5
        100f,   // low 6
        100f    // prev 7
    };
    
    /**
     * Thirty headers, paired by position with the thirty widths that follow.
     */
    public static final String[] SECTOR_COLUMN_HEADER = {  //30 fields
        "Code", "Name", "Freq", "Volume", "Value", "Up", "Down",
        "Unchg", "Untrade", "Suspend", "Total", "B%", "FB%",
        "FBuy Freq", "FBuy Vol", "FBuy Val", "FSell Freq", "FSell Vol", "FSell Val",
        "FNet Vol", "FNet Val", "RG Freq", "RG Volume", "RG Value",
        "TN Freq", "TN Volume", "TN Value", "NG Freq", "NG Volume", "NG Value"
    };
    
    public static final float[] SECTOR_COLUMN_WIDTH = {   //30 fields
        50f,  //code    
        200f,  //name    
        50f,  //freq     
        75f,  //volume   
        100f,  //value    
        50f,  //up       
        50f,  //down     
        50f,  //unchg    
        60f,  //untrade    
        60f,  //suspend  
        60f,  //total    
        50f,  //b%       
        50f,  //fb%
        100f,  //fb freq
        100f,  //fb vol  
        150f,  //fb val   
        100f,  //fs freq
        100f,  //fs vol  
        150f,  //fs val  
        100f,  //fnet vol 
        150f,  //fnet val 
        75f,  //rg freq  
        100f,  //rg vol  
        150f,  //rg val   
        75f,  //tn freq  
        100f,  //tn vol  
        150f,  //tn val   
        75f,  //ng freq  
        100f,  //ng vol   
        150f   //ng val
    };
    
    /**
     * Forty-four headers; values in this table are marked (M) while broker stock values are marked
     * (K).
     */
    public static final String[] BROKER_COLUMN_HEADER = {  //44 fields
        "Broker", "Name", "Total Freq", "Total Vol", "Total Val (M)", "Net Vol", "Net Val (M)", "B%", "FB%", "Buy Freq", "Buy Vol", "Buy Val (M)",
        "Sell Freq", "Sell Vol", "Sell Val (M)", "FBuy Freq", "FBuy Vol", "FBuy Val (M)", "FSell Freq", "FSell Vol", "FSell Val (M)",
        "FTotal Freq", "FTotal Vol", "FTotal Val (M)", "FNet Vol", "FNet Val (M)", "Buy RG Freq", "Buy RG Volume", "Buy RG Value (M)",
        "Buy TN Freq", "Buy TN Volume", "Buy TN Value (M)", "Buy NG Freq", "Buy NG Volume", "Buy NG Value (M)",
        "Sell RG Freq", "Sell RG Volume", "Sell RG Value (M)", "Sell TN Freq", "Sell TN Volume", "Sell TN Value (M)",
        "Sell NG Freq", "Sell NG Volume", "Sell NG Value (M)"
    };
    
    public static final float[] BROKER_COLUMN_WIDTH = {   //44 fields
        50f,  //brok    
        250f,  //name    
        100f,  //total freq     
        100f,  //total vol   
        150f,  //total val    
        100f,  //net vol       
        150f,  //net val   
        50f,  //b%    
        50f,  //fb%  
        100f,  //buy freq  
        100f,  //buy vol
        150f,  //buy val       
        100f,  //sell freq     
        100f,  //sell vol    
        150f,  //sell val   
        100f,  //fbuy freq
        100f,  //fbuy vol  
        150f,  //fbuy val   
        100f,  //fsell freq 
        100f,  //fsell vol
        150f,  //fsell val   
        100f,  //ftotal freq  
        100f,  //ftotal vol  
        150f,  //ftotal val   
        100f,  //fnet vol 
        150f,  //fnet val 
        75f,  //brg freq  
        100f,  //brg vol  
        150f,  //brg val   
        75f,  //btn freq  
        100f,  //btn vol  
        150f,  //btn val   
        75f,  //bng freq  
        100f,  //bng vol   
        150f, //bng val
        75f,  //srg freq  
        100f,  //srg vol  
        150f,  //srg val   
        75f,  //stn freq  
        100f,  //stn vol  
        150f,  //stn val   
        75f,  //sng freq  
        100f,  //sng vol   
        150f   //sng val
    };
    
    /**
     * Twelve headers, matching the twelve widths in the next array.
     */
    public static final String[] BROKER_STOCK_COLUMN_HEADER = {  //12 fields
        "Stock", "Total Freq", "Total Vol", "Total Val (K)", "Net Vol", "Net Val (K)",
        "Buy Freq", "Buy Vol", "Buy Val (K)", "Sell Freq", "Sell Vol", "Sell Val (K)"
    };
    
    public static final float[] BROKER_STOCK_COLUMN_WIDTH = {   //12 fields
        60f,  //stock    
        100f,  //total freq    
        100f,  //total vol   
        150f,  //total val    
        100f,  //net vol       
        150f,  //net val     
        100f,  //buy freq    
        100f,  //buy vol    
        150f,  //buy val  
        100f,  //sell freq    
        100f,  //sell vol       
        150f   //sell val
    };
    
    /**
     * Thirteen headers, matching the thirteen widths below.
     */
    public static final String[] BROKER_COUNTER_COLUMN_HEADER = {  //13 fields
        "Broker", "Name", "Total Freq", "Total Vol", "Total Val (M)", "Net Vol", "Net Val (M)", "Buy Freq", "Buy Vol", "Buy Val (M)",
        "Sell Freq", "Sell Vol", "Sell Val (M)"
    };
    
    public static final float[] BROKER_COUNTER_COLUMN_WIDTH = {  //13 fields
        60f,  //broker
        200f,  //name  
        100f,  //total freq
        100f,  //total vol  
        150f,  //total val  
        100f,  //net vol     
        150f,  //net val     
        100f,  //buy freq    
        100f,  //buy vol   
        150f,  //buy val    
        100f,  //sell freq  
        100f,  //sell vol   
        150f   //sell val
    };
    
    /**
     * Nine sector names in the order BASIC-IND to PROPERTY, which differs from their digit chars
     * declared above.
     */
    public static final String[] STOCK_CARD_INDICES_LIST = {
        "BASIC-IND",
        "MINING",
        "AGRI",
        "FINANCE",
        "TRADE",
        "CONSUMER",
        "MISC-IND",
        "INFRASTRUC",
        "PROPERTY"
    };

    /**
     * Ten widths summing to 100, one per SALES_PORTFOLIO_LIMIT_COLUMN.
     */
    public static final float[] SALES_PORTFOLIO_LIMIT_COLUMN_WIDTH = {12, 8, 12, 8, 12, 8, 12, 8, 7, 13};

    /**
     * Four equal widths of 25, one per PORTFOLIO_LIMIT_COLUMN.
     */
    public static final float[] PORTFOLIO_LIMIT_COLUMN_WIDTH = {25, 25, 25, 25};

    /**
     * Eleven widths, one per PORTFOLIO_DETAIL_COLUMN_HEADER entry.
     */
    public static final float[] PORTFOLIO_DETAIL_COLUMN_WIDTH = {
        75, 75, 60, 60, 75, 60, 120, 120, 90,60,120
    };

    public static final String[] PORTFOLIO_DETAIL_COLUMN_HEADER = {
        "Code", "Avg", "Last", "Lot", "Volume", "Net Lot", "Traded Value","Market Value","Potential G/L","G/L %","Liquid Value"
    };

    /**
     * Holds the same numbers as the portfolio widths but is a separate array, so changing one
     * leaves the other as it was.
     */
    public static final float[] SALES_PORTFOLIO_DETAIL_COLUMN_WIDTH = {
        75, 75, 60, 60, 75, 60, 120, 120, 90,60,120
    };

    public static final String[] SALES_PORTFOLIO_DETAIL_COLUMN_HEADER = {
        "Code", "Avg", "Last", "Lot", "Volume", "Net Lot", "Traded Value","Market Value","Potential G/L","G/L %","Liquid Value"
    };

    /**
     * The brackets after the name give the same type as float[]; 10 plus four times 22.5 equals
     * 100 across PORTFOLIO_ARAP_COLUMN's five columns.
     */
    public static final float PORTFOLIO_ARAP_COLUMN_WIDTH[] = {
        10f, 22.5f,22.5f,22.5f,22.5f
    };

    /**
     * A 5-by-4 limit grid, its column count matching PORTFOLIO_LIMIT_COLUMN_WIDTH.
     */
    public static final int PORTFOLIO_LIMIT_ROW = 5;
    public static final int PORTFOLIO_LIMIT_COLUMN = 4;

    public static final int SALES_PORTFOLIO_LIMIT_ROW = 5;
    public static final int SALES_PORTFOLIO_LIMIT_COLUMN = 10;
    /**
     * Given as a float, unlike the int row and column counts beside it.
     */
    public static final float SALES_PORTFOLIO_LIMIT_WIDTH = 10;
    public static final int SALES_PORTFOLIO_REFRESH_DELAY = 30000;

    /**
     * A 2-by-5 grid, its column count matching PORTFOLIO_ARAP_COLUMN_WIDTH.
     */
    public static final int PORTFOLIO_ARAP_ROW = 2;
    public static final int PORTFOLIO_ARAP_COLUMN = 5;
    public static final int PORTFOLIO_MAX_ROW = 20;

    /**
     * BANNER_URL repeats the NEWS_URL text as its own literal rather than joining onto it, so
     * changing the host in one leaves the other unchanged.
     */
    public final static String      NEWS_URL                 = "http://trade.broker.example";
	public final static String      BANNER_URL               = "http://trade.broker.example/banner.png";
    /**
     * News category values written in upper case with underscores.
     */
    public static final String      IDX_NEWS_VALUE           = "IDX_NEWS";
    public static final String      RESEARCH_NEWS_VALUE      = "RESEARCH_NEWS";
    public static final String      OUTSOURCE_NEWS_VALUE     = "OUTSOURCE_NEWS";
    public static final String      ALL_NEWS_VALUE           = "ALL_NEWS";
   
    /**
     * The active-icon, icon and tooltip arrays each hold eight entries parallel by index, so a new
     * toolbar button needs an entry in all three.
     */
    public static final String[] TOOLBAR_ICON_ACTIVE_FILE = {
        "running_trade_color.png", "buy_color.png", "sell_color.png", "order_list_color.png", "trade_list_color.png", "portfolio_color.png", "order_book_color.png", "quotes_color.png"
    };

    public static final String[] TOOLBAR_ICON_FILE = {
        "running_trade_mono.png", "buy_mono.png", "sell_mono.png", "order_list_mono.png", "trade_list_mono.png", "portfolio_mono.png", "order_book_mono.png", "quotes_mono.png"
    };
    public static final String[] TOOLBAR_ICON_TOOLTIP = {
        "Live Trade", "Buy Order", "Sell Order", "Order List", "Trade List", "Portfolio", "Chart", "Quick Order"
    };
    
    /**
     * Toolbar icons are 30 by 30.
     */
    public static final int TOOLBAR_ICON_WIDTH = 30;
    public static final int TOOLBAR_ICON_HEIGHT = 30;

    /**
     * Parallel by index with the char list: Open is 0, Partial 1, Matched 2, Canceled 4, Amended
     * 5, Rejected 8 and Sending S.
     */
    public static final String[] ORDER_STATUS_LIST = {"Open", "Partial", "Matched", "Canceled", "Amended", "Rejected", "Sending"};
    public static final char[] ORDER_STATUS_CHAR_LIST = {'0','1','2','4','5','8','S'};

    /**
     * Buy and Sell pair by index with ORDER_SIDE_CHAR_LIST, giving Buy to 1 and Sell to 2.
     */
    public static final String[] ORDER_SIDE_LIST = {"Buy", "Sell"};    
    // First character of the side codes
    public static final char BUY_SIDE_CHAR = Constants.BUY_SIDE.charAt(0);
    public static final char SELL_SIDE_CHAR = Constants.SELL_SIDE.charAt(0);
    /**
     * Resolves to the chars 1 and 2, taken from BUY_SIDE and SELL_SIDE.
     */
    public static final char[] ORDER_SIDE_CHAR_LIST = {BUY_SIDE_CHAR, SELL_SIDE_CHAR};    
    
    /**
     * Search field names are bare words without the underscore or equals sign of packet tags; the
     * asterisk selects all statuses.
     */
    public static final String   ALL_ORDER_STATUS_SEARCH_ORDER_VALUE   = "*";
    public static final String   ACCOUNT_SEARCH_ORDER_TAG              = "account";
    public static final String   BOARD_SEARCH_ORDER_TAG                = "board";
    public static final String   STOCK_SEARCH_ORDER_TAG                = "stock";
    public static final String   PRICE_SEARCH_ORDER_TAG                = "price";
    public static final String   VOLUME_SEARCH_ORDER_TAG               = "volume";
    public static final String   SIDE_SEARCH_ORDER_TAG                 = "side";
    public static final String   STATUS_SEARCH_ORDER_TAG               = "status";
    public static final String   USER_SEARCH_ORDER_TAG                 = "user";

    /**
     * Each board value is the digit 0 plus a two-letter code paired with a display string, for
     * example Regular with 0RG; the option and future codes are not in BOARD_CODE.
     */
    public static final String   ALL_ACCOUNT_ACCOUNT_STRING            = "All";
    public static final String   ORDER_REGULAR_BOARD_STRING            = "Regular";
    public static final String   ORDER_TUNAI_BOARD_STRING              = "Tunai";
    public static final String   ORDER_NEGO_BOARD_STRING               = "Nego";
    public static final String   ORDER_REGULAR_BOARD_VALUE             = "0RG";
    public static final String   ORDER_TUNAI_BOARD_VALUE               = "0TN";
    public static final String   ORDER_NEGO_BOARD_VALUE                = "0NG";  
    public static final String   ORDER_OPTION_BOARD_STRING             = "Option";
    public static final String   ORDER_OPTION_BOARD_VALUE              = "0RO";
    public static final String   ORDER_FUTURE_BOARD_STRING             = "Future";
    public static final String   ORDER_FUTURE_BOARD_VALUE              = "0RF";
    /**
     * Negotiation flag letters A, C and N.
     */
    public static final char     NEGO_FLAG_ADVERTISING                 = 'A';
    public static final char     NEGO_FLAG_CROSSING                    = 'C';
    public static final char     NEGO_FLAG_NEGOTIABLE                  = 'N';
    public static final String   ORDER_EXPIRY_DEFAULT_VALUE            = "0";
    /**
     * Read by BUY_SIDE_CHAR and SELL_SIDE_CHAR above, so their first chars decide the side chars.
     */
    public static final String   BUY_SIDE                              = "1";
    public static final String   SELL_SIDE                              = "2";

    /**
     * Twelve headers, paired by position with the twelve widths below; the brackets after the name
     * give the same type as String[].
     */
    public static final String ADV_ORDER_LIST_DETAIL_COLUMN_HEADER[] = {
        "W", "Good Till", "Action", "Stock", "Price", "Volume", "Status", "Side", "Equation", "Value", "Sent Time","By"
    };

    /**
     * A single-letter source value, D.
     */
    public static final String ORDER_SOURCE_DEFAULT_VALUE = "D";
    /**
     * Twelve widths, one per advanced order list header.
     */
    public static final float[]ADV_ORDER_LIST_DETAIL_COLUMN_WIDTH = {
        50f,100f,100f,80f,55f,80f,70f,100f,100f,150f,200f,75f
    };
    
    public static final int[]ADV_ORDER_LIST_DETAIL_COLUMN_ALIGN = {     
    };

    /**
     * One hundred nineteen rows of five doubles in seventeen blocks of seven; each block keeps its
     * first two values, the third runs 100, 75, 50, 30, 25, 25, 0, and two rows share 25 there
     * while differing in the last two values.
     */
    public static final double RHB_RISK_MANAGEMENT[][] = {
		{0.15, 75, 100, 3.976 ,2.982},
		{0.15, 75, 75, 2.278 ,1.708556},
		{0.15, 75, 50, 1.5962, 1.1971943},
		{0.15, 75, 30, 1.28785, 0.965931775},
		{0.15, 75, 25,1.2285, 0.92142608},
		{0.15, 75, 25, 1.07933, 0.809478995},
		{0.15, 	75, 0, 1, 	 0.4 },
		{0.25, 75, 100, 3.96040826238, 2.970309283036 },
		{0.25, 	75, 75, 2.2727124188, 1.704525599785 },
		{0.25, 	75, 50, 1.5936409584,  1.195250121},
		{0.25, 	75, 30, 1.28617048696,  0.96461971058},
		{0.25, 	75, 25, 1.2269952906,  0.92025111537},
		{0.25, 	75, 	25, 1.078167266326, 0.808626844905 },
		{0.25, 	75, 0 , 1, 			0.4} ,
		{0.15, 	80, 100, 4.964, 3.971446},
		{0.15, 	80, 75, 2.4908,1.9926028665},
		{0.15, 	80, 50, 1.6625,1.329926876},
		{0.15, 	80, 30, 1.3132,1.050566},
		{0.15, 	80, 25, 1.24768,0.99820608},
		{0.15, 	80, 25, 1.08519,0.8681778},
		{0.15, 	80, 0, 1,			0.4} ,
		{0.25, 	80, 100, 4.939, 	3.951348},
		{0.25, 	80, 75, 2.4843, 	1.987347667},
		{0.25, 	80, 50, 1.6597, 	1.3276986},
		{0.25, 	80, 30, 1.3115,  1.049263},
		{0.25, 	80, 25,  1.2461, 0.996861},
		{0.25, 	80, 25,  1.084,  0.8672003},
		{0.25, 	80, 0,	 1, 0.4} ,
		{0.15, 	65, 100, 2.844667766443, 1.848934768095},
		{0.15, 	65, 75, 1.94549199701, 1.264546980002},
		{0.15, 	65, 50, 1.47821000656, 0.96085464314},
		{0.15, 	65, 30, 1.23994848576, 0.80602802829},
		{0.15, 	65, 25, 1.191880692475, 0.77467405402},
		{0.15, 	65, 25, 1.06780704424, 0.694087548},
		{0.15, 	65, 0,	1, 0.4} ,
		{0.18, 	65, 100, 2.8421370814, 1.847252928147},
		{0.18, 	65, 75, 1.944480586583, 1.26397420219},
		{0.18, 	65, 50, 1.477561648388, 0.9604425187},
		{0.18, 	65, 30, 1.23948099292, 0.8057068624},
		{0.18, 	65, 25, 1.19147797181, 0.7744905286},
		{0.18, 	65, 25, 1.06745822622, 0.6937965103},
		{0.18, 	65, 0, 1, 0.4} ,
		{0.20, 	65, 100, 2.840775801, 1.846457353302},
		{0.20, 	65, 75, 1.943764123581, 1.2635355357705},
		{0.20, 	65, 50, 1.47706012428, 0.96002848906},
		{0.20, 	65, 30, 1.23915858457, 0.80545633916},
		{0.20, 	65, 25, 1.19119138661, 0.7742950775},
		{0.20, 	65, 25, 1.06723612269, 0.6937059493},
		{0.20, 	65, 0, 1, 0.4} ,
		{0.20, 	65, 100, 2.840775801, 1.846457353302},
		{0.20, 	65, 75, 1.943764123581, 1.2635355357705},
		{0.20, 	65, 50, 1.47706012428, 0.96002848906},
		{0.20, 	65, 30, 1.23915858457, 0.80545633916},
		{0.20, 	65, 25, 1.19119138661, 0.7742950775},
		{0.20, 	65, 25, 1.06723612269, 0.6937059493},
		{0.20, 	65, 0, 1, 0.4} ,
		{0.25, 	65, 100, 2.83719348669, 1.844286470408},
		{0.25, 	65, 75, 1.94160756995, 1.261948785169},
		{0.25, 	65, 50, 1.47605707608, 0.9594944375},
		{0.25, 	65, 30,1.23840629842, 0.8050077139},
		{0.25, 	65, 25, 1.19047492361, 0.77380444368},
		{0.25, 	65, 25, 1.066670116912, 0.6933679222},
		{0.25, 	65, 0, 1, 0.4} ,
		{0.20, 	75, 100, 2.8407758017, 1.846457353302},
		{0.20, 	75, 75, 1.943764123581, 1.2635355357705},
		{0.20, 	75, 50, 1.47706012428, 0.96002848906},
		{0.20, 	75, 30, 1.23915858457, 0.80545633916},
		{0.20, 	75, 25, 1.19119138661, 0.7742950775},
		{0.20, 	75, 25, 1.06723612269, 0.6937059493},
		{0.20, 	75, 0, 1, 0.4} ,
		{0.20, 	80, 100, 2.8407758017, 1.846457353302},
		{0.20, 	80, 75, 1.943764123581, 1.2635355357705},
		{0.20, 	80, 50, 1.47706012428, 0.96002848906},
		{0.20, 	80, 30, 1.23915858457, 0.80545633916},
		{0.20, 	80, 25, 1.19119138661, 0.7742950775},
		{0.20, 	80, 25, 1.06723612269, 0.6937059493},
		{0.20, 	80, 0, 1, 0.4} ,
		{0.18, 	75, 100, 2.8421370814, 1.847252928147},
		{0.18, 	75, 75, 1.944480586583, 1.26397420219},
		{0.18, 	75, 50, 1.477561648388, 0.9604425187},
		{0.18, 	75, 30, 1.23948099292, 0.8057068624},
		{0.18, 	75, 25, 1.19147797181, 0.7744905286},
		{0.18, 	75, 25, 1.06745822622, 0.6937965103},
		{0.18, 	75, 0, 1, 0.4} ,
		{0.18, 	80, 100, 2.8421370814, 1.847252928147},
		{0.18, 	80, 75, 1.944480586583, 1.26397420219},
		{0.18, 	80, 50, 1.477561648388, 0.9604425187},
		{0.18, 	80, 30, 1.23948099292, 0.8057068624},
		{0.18, 	80, 25, 1.19147797181, 0.7744905286},
		{0.18, 	80, 25, 1.06745822622, 0.6937965103},
		{0.18, 	80, 0, 1, 0.4} ,
		{0.12, 	75, 100, 3.976, 2.982},
		{0.12, 	75, 75, 2.278 ,1.708556},
		{0.12, 	75, 50, 1.5962, 1.1971943},
		{0.12, 	75, 30, 1.28785, 0.965931775},
		{0.12, 	75, 25,1.2285, 0.92142608},
		{0.12, 	75, 25, 1.07933, 0.809478995},
		{0.12, 	75, 0, 1, 	 0.4 },
		{0.12, 	80, 100, 4.964, 3.971446},
		{0.12, 	80, 75, 2.4908,1.9926028665},
		{0.12, 	80, 50, 1.6625,1.329926876},
		{0.12, 	80, 30, 1.3132,1.050566},
		{0.12, 	80, 25, 1.24768,0.99820608},
		{0.12, 	80, 25, 1.08519,0.8681778},
		{0.12, 	80, 0, 1,			0.4} ,
		{0.12, 	65, 100, 2.844667766443, 1.848934768095},
		{0.12, 	65, 75, 1.94549199701, 1.264546980002},
		{0.12, 	65, 50, 1.47821000656, 0.96085464314},
		{0.12, 	65, 30, 1.23994848576, 0.80602802829},
		{0.12, 	65, 25, 1.191880692475, 0.77467405402},
		{0.12, 	65, 25, 1.06780704424, 0.694087548},
		{0.12, 	65, 0,	1, 0.4},
		{0.12, 	0, 100, 1, 0 },
		{0.12, 	0, 75, 1, 0 },
		{0.12, 	0, 50, 1, 0 },
		{0.12, 	0, 30, 1, 0 },
		{0.12, 	0, 25, 1, 0 },
		{0.12, 	0, 25, 1, 0 },
		{0.12, 	0, 0,	1, 0 } ,
	};

}
