package app.zennoza.vpn.vpn.service;

public final class R {
    private R() {
    }

    public static final class color {
        public static int vpnservice_icon_tint = 2131034285;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_notification = 2131165318;
        public static int ic_power = 2131165319;

        private drawable() {
        }
    }

    public static final class string {
        public static int vpnservice_action_disconnect = 2131624335;
        public static int vpnservice_channel_description = 2131624336;
        public static int vpnservice_channel_name = 2131624337;
        public static int vpnservice_demo_engine_text = 2131624338;
        public static int vpnservice_demo_engine_title = 2131624339;
        public static int vpnservice_fgs_special_use_subtype = 2131624340;
        public static int vpnservice_session_channel_description = 2131624341;
        public static int vpnservice_session_channel_name = 2131624342;
        public static int vpnservice_session_expired_text = 2131624343;
        public static int vpnservice_session_expired_title = 2131624344;
        public static int vpnservice_state_connected = 2131624345;
        public static int vpnservice_state_connecting = 2131624346;
        public static int vpnservice_state_disconnected = 2131624347;
        public static int vpnservice_state_disconnecting = 2131624348;
        public static int vpnservice_state_error = 2131624349;
        public static int vpnservice_state_reconnecting = 2131624350;
        public static int vpnservice_traffic_format = 2131624351;
        public static int vpnservice_traffic_value = 2131624352;
        public static int vpnservice_unit_b = 2131624353;
        public static int vpnservice_unit_gb = 2131624354;
        public static int vpnservice_unit_kb = 2131624355;
        public static int vpnservice_unit_mb = 2131624356;

        private string() {
        }
    }
}
