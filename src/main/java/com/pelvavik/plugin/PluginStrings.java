/*
 * Collects the report server base URL, its paths and request types, and the JSON keys used in
 * payloads. The base URL is read from a system property once, when the class initializes, so
 * setting the property later has no effect. Each ReportData field has a key here equal to its name
 * in lower case. Keys such as code, message, list, rules and url have no matching field there.
 */
package com.pelvavik.plugin;

/**
 * 插件使用的常量：JSON键、上报地址与路径
 */
public class PluginStrings {
    /**
     * 上报服务地址，由系统属性 pelvavik.report.url 设置，默认本机
     */
    public static final String REPORT_BASE_URL = System.getProperty("pelvavik.report.url", "http://127.0.0.1:18631");
    /**
     * ConfigRequestBase adds the slash itself before request types, so those carry none, while
     * this path already begins with one.
     */
    public static final String REPORT_PATH = "/report";
    /**
     * 事件上报的路径后缀
     */
    public static final String EVENT_PATH = "event";
    /**
     * 请求事件类型
     */
    public static final int EVENT_REQUEST = 1;
    /**
     * App列表配置的请求类型，也是其路径
     */
    public static final String REQUEST_TYPE_APP_CONFIG = "appconfig";

    /**
     * The keys below are sorted by constant name and are all lower case with no separators. Keep
     * new keys in that order and form.
     */
    public static final String KEY_AD_COUNT = "adcount";
    public static final String KEY_AD_HEIGHT = "adheight";
    public static final String KEY_AD_UNIT = "adunit";
    public static final String KEY_AD_WIDTH = "adwidth";
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_BID_TYPE = "bidtype";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_CITY = "city";
    /**
     * No ReportData field carries a click id.
     */
    public static final String KEY_CLICK_ID = "clickid";
    /**
     * Has no ReportData field, unlike errorcode, which matches ReportData.errorCode.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_CONTEXT = "context";
    public static final String KEY_COST = "cost";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_CREATIVE_ID = "creativeid";
    public static final String KEY_DEVICE_ID = "deviceid";
    public static final String KEY_DURATION = "duration";
    /**
     * Has no ReportData field.
     */
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_ERROR_CODE = "errorcode";
    public static final String KEY_EVENT_TYPE = "eventtype";
    /**
     * ext and extra are separate keys, and only ext has a ReportData field.
     */
    public static final String KEY_EXT = "ext";
    public static final String KEY_EXTRA = "extra";
    /**
     * Has no ReportData field.
     */
    public static final String KEY_GLOBAL_SWITCH = "globalswitch";
    public static final String KEY_IP = "ip";
    public static final String KEY_LANGUAGE = "language";
    /**
     * The location reader returns latitude first and longitude second, matching these two keys.
     */
    public static final String KEY_LATITUDE = "latitude";
    /**
     * Has no ReportData field.
     */
    public static final String KEY_LIST = "list";
    public static final String KEY_LOAD_COUNT = "loadcount";
    public static final String KEY_LOAD_TYPE = "loadtype";
    public static final String KEY_LONGITUDE = "longitude";
    /**
     * Has no ReportData field.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_MODEL = "model";
    public static final String KEY_NET_TYPE = "nettype";
    public static final String KEY_ORDER_ID = "orderid";
    public static final String KEY_OS_VERSION = "osversion";
    public static final String KEY_PAGE_ID = "pageid";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_PID = "pid";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_POSITION = "position";
    public static final String KEY_PRICE = "price";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_REFERRER = "referrer";
    public static final String KEY_REQUEST_ID = "requestid";
    public static final String KEY_RETRY_COUNT = "retrycount";
    /**
     * rules and the three rule keys below have no ReportData field.
     */
    public static final String KEY_RULES = "rules";
    public static final String KEY_RULE_NAME = "rulename";
    public static final String KEY_RULE_TYPE = "ruletype";
    public static final String KEY_RULE_VALUE = "rulevalue";
    public static final String KEY_SCREEN_WIDTH = "screenwidth";
    public static final String KEY_SDK_VERSION = "sdkversion";
    /**
     * Has no ReportData field.
     */
    public static final String KEY_SLOT_ID = "slotid";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_TRACKS = "tracks";
    public static final String KEY_UA = "ua";
    /**
     * Has no ReportData field.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_USER_ID = "userid";
}
