package aai.liveness.activity;

public final class R {
  public static final class color {
    public static final int liveness_accent = 2131099719;

    public static final int liveness_accent_color = 2131099720;

    public static final int liveness_accent_reverse = 2131099721;

    public static final int liveness_back_view_color = 2131099722;

    public static final int liveness_camera_bg = 2131099723;

    public static final int liveness_camera_bg_light = 2131099724;

    public static final int liveness_color_dark = 2131099725;

    public static final int liveness_color_gray = 2131099726;

    public static final int liveness_color_light = 2131099727;

    public static final int liveness_desc_copyright_text_color = 2131099728;

    public static final int liveness_dialog_content_text_color = 2131099729;

    public static final int liveness_dialog_perform_text_color = 2131099730;

    public static final int liveness_login_bg = 2131099731;

    public static final int liveness_primary_black_text_color = 2131099732;

    public static final int liveness_primary_btn_bg_color = 2131099733;

    public static final int liveness_primary_hint_text_color = 2131099734;

    public static final int liveness_primary_input_line_color = 2131099735;

    public static final int liveness_primary_text_color = 2131099736;

    public static final int liveness_ripple_color = 2131099737;

    public static final int liveness_shadow_color = 2131099738;

    public static final int liveness_shadow_end_color = 2131099739;

    public static final int liveness_shadow_start_color = 2131099740;

    public static final int liveness_tip_text_color = 2131099741;

    public static final int liveness_toast_bg_color = 2131099742;

    public static final int liveness_toast_text_color = 2131099743;

    public static final int liveness_transparent = 2131099744;
  }

  public static final class dimen {
    public static final int liveness_1 = 2131165287;

    public static final int liveness_10 = 2131165288;

    public static final int liveness_110 = 2131165289;

    public static final int liveness_12 = 2131165290;

    public static final int liveness_120 = 2131165291;

    public static final int liveness_127 = 2131165292;

    public static final int liveness_14 = 2131165293;

    public static final int liveness_15 = 2131165294;

    public static final int liveness_16 = 2131165295;

    public static final int liveness_160 = 2131165296;

    public static final int liveness_18 = 2131165297;

    public static final int liveness_19 = 2131165298;

    public static final int liveness_2 = 2131165299;

    public static final int liveness_20 = 2131165300;

    public static final int liveness_203 = 2131165301;

    public static final int liveness_21 = 2131165302;

    public static final int liveness_23 = 2131165303;

    public static final int liveness_24 = 2131165304;

    public static final int liveness_25 = 2131165305;

    public static final int liveness_26 = 2131165306;

    public static final int liveness_269 = 2131165307;

    public static final int liveness_27 = 2131165308;

    public static final int liveness_3 = 2131165309;

    public static final int liveness_30 = 2131165310;

    public static final int liveness_35 = 2131165311;

    public static final int liveness_36 = 2131165312;

    public static final int liveness_4 = 2131165313;

    public static final int liveness_40 = 2131165314;

    public static final int liveness_42 = 2131165315;

    public static final int liveness_46 = 2131165316;

    public static final int liveness_48 = 2131165317;

    public static final int liveness_5 = 2131165318;

    public static final int liveness_50 = 2131165319;

    public static final int liveness_52 = 2131165320;

    public static final int liveness_6 = 2131165321;

    public static final int liveness_66 = 2131165322;

    public static final int liveness_7 = 2131165323;

    public static final int liveness_72 = 2131165324;

    public static final int liveness_8 = 2131165325;

    public static final int liveness_9 = 2131165326;

    public static final int liveness_90 = 2131165327;

    public static final int liveness_text_28 = 2131165328;

    public static final int liveness_text_32 = 2131165329;

    public static final int liveness_text_36 = 2131165330;

    public static final int liveness_text_40 = 2131165331;

    public static final int liveness_text_48 = 2131165332;
  }

  public static final class drawable {
    public static final int anim_frame_blink = 2131230799;

    public static final int anim_frame_open_mouse = 2131230800;

    public static final int anim_frame_turn_head = 2131230801;

    public static final int blink_1 = 2131230804;

    public static final int blink_2 = 2131230805;

    public static final int blink_3 = 2131230806;

    public static final int blink_4 = 2131230807;

    public static final int icon_liveness_fail = 2131230949;

    public static final int icon_liveness_success = 2131230950;

    public static final int liveness_close_voice = 2131230961;

    public static final int liveness_ic_icon_md_arrow_back = 2131230962;

    public static final int liveness_open_voice = 2131230963;

    public static final int liveness_selector_voice = 2131230964;

    public static final int liveness_shape_gradient_green = 2131230965;

    public static final int liveness_shape_right_timer = 2131230966;

    public static final int open_mouse_1 = 2131230982;

    public static final int open_mouse_2 = 2131230983;

    public static final int open_mouse_3 = 2131230984;

    public static final int open_mouse_4 = 2131230985;

    public static final int open_mouse_5 = 2131230986;

    public static final int turn_head_1 = 2131230992;

    public static final int turn_head_2 = 2131230993;

    public static final int turn_head_3 = 2131230994;

    public static final int turn_head_4 = 2131230995;
  }

  public static final class id {
    public static final int back_view_camera_activity = 2131296346;

    public static final int liveness_view = 2131296465;

    public static final int mask_view = 2131296466;

    public static final int progress_layout = 2131296501;

    public static final int right_guide_line = 2131296508;

    public static final int text_view_loading = 2131296576;

    public static final int timer_text_view_camera_activity = 2131296578;

    public static final int tip_image_view = 2131296579;

    public static final int tip_text_view = 2131296580;

    public static final int voice_check_box = 2131296605;
  }

  public static final class layout {
    public static final int activity_liveness = 2131492892;
  }

  public static final class raw {
    public static final int action_blink = 2131623936;

    public static final int action_open_mouth = 2131623937;

    public static final int action_turn_head = 2131623938;

    public static final int detection_failed = 2131623939;

    public static final int detection_success = 2131623940;
  }

  public static final class string {
    public static final int liveness_app_name = 2131689591;

    public static final int liveness_auth_check = 2131689592;

    public static final int liveness_blink = 2131689593;

    public static final int liveness_cancel = 2131689594;

    public static final int liveness_detection_fail = 2131689595;

    public static final int liveness_detection_success = 2131689596;

    public static final int liveness_device_not_support = 2131689597;

    public static final int liveness_face_move = 2131689598;

    public static final int liveness_face_move_down = 2131689599;

    public static final int liveness_face_move_left = 2131689600;

    public static final int liveness_face_move_right = 2131689601;

    public static final int liveness_face_move_upper = 2131689602;

    public static final int liveness_face_occ = 2131689603;

    public static final int liveness_failed_reason_auth_failed = 2131689604;

    public static final int liveness_failed_reason_bad_network = 2131689605;

    public static final int liveness_failed_reason_facemissing_blink_mouth = 2131689606;

    public static final int liveness_failed_reason_facemissing_pos_yaw = 2131689607;

    public static final int liveness_failed_reason_muchaction = 2131689608;

    public static final int liveness_failed_reason_multipleface = 2131689609;

    public static final int liveness_failed_reason_timeout = 2131689610;

    public static final int liveness_frontal = 2131689611;

    public static final int liveness_hold_phone_vertical = 2131689612;

    public static final int liveness_large_yaw = 2131689613;

    public static final int liveness_loading = 2131689614;

    public static final int liveness_mouse = 2131689615;

    public static final int liveness_move_face_center = 2131689616;

    public static final int liveness_multi_faces = 2131689617;

    public static final int liveness_no_camera_permission = 2131689618;

    public static final int liveness_no_people_face = 2131689619;

    public static final int liveness_none = 2131689620;

    public static final int liveness_open_eyes = 2131689621;

    public static final int liveness_perform = 2131689622;

    public static final int liveness_pos_raw = 2131689623;

    public static final int liveness_still = 2131689624;

    public static final int liveness_time_out = 2131689625;

    public static final int liveness_tip_move_closer = 2131689626;

    public static final int liveness_tip_move_furthre = 2131689627;

    public static final int liveness_too_light = 2131689628;

    public static final int liveness_try_again = 2131689629;

    public static final int liveness_weak_light = 2131689630;
  }

  public static final class style {
    public static final int liveness_greenBtn = 2131755365;

    public static final int liveness_horizontal_center = 2131755366;

    public static final int liveness_preview = 2131755367;

    public static final int liveness_transparent = 2131755368;
  }
}
