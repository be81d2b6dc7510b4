/*
 * Holds integer resource ids for the patcher's strings and its single layout, grouped in nested
 * classes shaped like Android's generated R classes. Callers pass these ids to the platform
 * resource APIs. Every field is public static but not final, so any code can reassign an id at
 * runtime, and later reads see the new value.
 */
package com.callalin.pub.bar;

/**
 * Resource ids used by the patcher.
 */
public final class ResourceIds {
    /**
     * A private constructor prevents instances; the nested classes do the same.
     */
    private ResourceIds() {}

    /**
     * Ids for the build check dialog, download progress messages and error messages.
     */
    public static final class string {
        private string(){ }
        public static int check_build_cancel = 2131886363;
        public static int check_build_message = 2131886364;
        public static int check_build_ok = 2131886365;
        public static int check_build_title = 2131886366;
        public static int download_completed_message = 2131888151;
        public static int download_continue_message = 2131888152;
        public static int download_paused_message = 2131888153;
        public static int download_progress_message = 2131888154;
        public static int error_already_updated = 2131888159;
        public static int error_background_update_disabled = 2131888160;
        public static int error_connection = 2131888161;
        public static int error_create_patch_data_failed = 2131888162;
        public static int error_download_fail = 2131888163;
        public static int error_downloader_busy = 2131888164;
        public static int error_foreground_service_timeout = 2131888165;
        public static int error_http_url_connection_error = 2131888166;
        public static int error_inappropriate_build_status = 2131888168;
        public static int error_inappropriate_patch_status = 2131888169;
        public static int error_inappropriate_sdk_init = 2131888170;
        public static int error_insufficient_system_resources = 2131888171;
        public static int error_large_to_download = 2131888172;
        public static int error_need_patch_recovery = 2131888174;
        public static int error_no_such_file_or_directory = 2131888175;
        public static int error_not_enough_space = 2131888176;
        public static int error_sdk_init_first = 2131888177;
        public static int error_server_failed = 2131888178;
        public static int error_unexpected_network_response = 2131888179;
        public static int error_unregistered_build_version = 2131888180;
        public static int error_unregistered_patch_resource = 2131888181;
        public static int error_unregistered_patch_version = 2131888182;
        public static int error_unsupported_market = 2131888183;
        public static int error_usable_space_zero = 2131888184;
        public static int error_user_cancelled = 2131888185;
        public static int error_wrong_config_setting = 2131888186;
        public static int error_wrong_format = 2131888187;
        public static int error_wrong_group_name = 2131888188;

    }

    /**
     * Layout id for the alert view that offers a move to the market.
     */
    public static final class layout {
        private layout() {}
        public static int nxpatcher_move_to_market_alert_view = 2131493151;
    }
}
