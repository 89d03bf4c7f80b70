package jp.co.selnovex.satbox.galaxylaser_vsboss;

public final class R {
    public static final class anim {
        public static final int fade_inout=0x7f040000;
        public static final int fade_out=0x7f040001;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int refreshAnimation=0x7f010002;
        public static final int requestInterval=0x7f010001;
        public static final int testMode=0x7f010004;
        public static final int visibility=0x7f010003;
    }
    public static final class drawable {
        public static final int allclear=0x7f020000;
        public static final int ally=0x7f020001;
        public static final int ally_add1=0x7f020002;
        public static final int ally_add1_bullet=0x7f020003;
        public static final int ally_add1_bullet_b=0x7f020004;
        public static final int ally_add1_bullet_power=0x7f020005;
        public static final int ally_add1_left=0x7f020006;
        public static final int ally_add1_left_s=0x7f020007;
        public static final int ally_add1_right=0x7f020008;
        public static final int ally_add1_right_s=0x7f020009;
        public static final int ally_add1_s=0x7f02000a;
        public static final int ally_add1_shield=0x7f02000b;
        public static final int ally_add2=0x7f02000c;
        public static final int ally_add2_bullet=0x7f02000d;
        public static final int ally_add2_bullet_b=0x7f02000e;
        public static final int ally_add2_bullet_power=0x7f02000f;
        public static final int ally_add2_left=0x7f020010;
        public static final int ally_add2_right=0x7f020011;
        public static final int ally_add2_shield=0x7f020012;
        public static final int ally_add3=0x7f020013;
        public static final int ally_add3_bullet=0x7f020014;
        public static final int ally_add3_bullet_b=0x7f020015;
        public static final int ally_add3_bullet_power=0x7f020016;
        public static final int ally_add3_left=0x7f020017;
        public static final int ally_add3_right=0x7f020018;
        public static final int ally_add3_shield=0x7f020019;
        public static final int ally_bullet=0x7f02001a;
        public static final int ally_bullet_back=0x7f02001b;
        public static final int ally_bullet_double=0x7f02001c;
        public static final int ally_bullet_double_back=0x7f02001d;
        public static final int ally_bullet_power=0x7f02001e;
        public static final int ally_bullet_power_n=0x7f02001f;
        public static final int ally_defense=0x7f020020;
        public static final int ally_defense_bullet=0x7f020021;
        public static final int ally_defense_bullet_back=0x7f020022;
        public static final int ally_defense_bullet_double=0x7f020023;
        public static final int ally_defense_bullet_power=0x7f020024;
        public static final int ally_defense_left=0x7f020025;
        public static final int ally_defense_left_s=0x7f020026;
        public static final int ally_defense_right=0x7f020027;
        public static final int ally_defense_right_s=0x7f020028;
        public static final int ally_defense_s=0x7f020029;
        public static final int ally_defense_shield=0x7f02002a;
        public static final int ally_droid=0x7f02002b;
        public static final int ally_droid_bullet=0x7f02002c;
        public static final int ally_droid_bullet_back=0x7f02002d;
        public static final int ally_droid_bullet_power=0x7f02002e;
        public static final int ally_droid_left=0x7f02002f;
        public static final int ally_droid_left_s=0x7f020030;
        public static final int ally_droid_right=0x7f020031;
        public static final int ally_droid_right_s=0x7f020032;
        public static final int ally_droid_s=0x7f020033;
        public static final int ally_droid_shield=0x7f020034;
        public static final int ally_dummy=0x7f020035;
        public static final int ally_explode00=0x7f020036;
        public static final int ally_explode01=0x7f020037;
        public static final int ally_explode02=0x7f020038;
        public static final int ally_explode03=0x7f020039;
        public static final int ally_explode04=0x7f02003a;
        public static final int ally_explode05=0x7f02003b;
        public static final int ally_explode06=0x7f02003c;
        public static final int ally_explode07=0x7f02003d;
        public static final int ally_explode08=0x7f02003e;
        public static final int ally_explode09=0x7f02003f;
        public static final int ally_explode10=0x7f020040;
        public static final int ally_explode11=0x7f020041;
        public static final int ally_explode12=0x7f020042;
        public static final int ally_explode13=0x7f020043;
        public static final int ally_explode14=0x7f020044;
        public static final int ally_explode15=0x7f020045;
        public static final int ally_injection=0x7f020046;
        public static final int ally_left=0x7f020047;
        public static final int ally_left_s=0x7f020048;
        public static final int ally_nightmare=0x7f020049;
        public static final int ally_nightmare_left=0x7f02004a;
        public static final int ally_nightmare_left_s=0x7f02004b;
        public static final int ally_nightmare_right=0x7f02004c;
        public static final int ally_nightmare_right_s=0x7f02004d;
        public static final int ally_nightmare_s=0x7f02004e;
        public static final int ally_nightmare_shield=0x7f02004f;
        public static final int ally_power=0x7f020050;
        public static final int ally_power_bullet=0x7f020051;
        public static final int ally_power_bullet_back=0x7f020052;
        public static final int ally_power_bullet_double=0x7f020053;
        public static final int ally_power_bullet_power=0x7f020054;
        public static final int ally_power_left=0x7f020055;
        public static final int ally_power_left_s=0x7f020056;
        public static final int ally_power_right=0x7f020057;
        public static final int ally_power_right_s=0x7f020058;
        public static final int ally_power_s=0x7f020059;
        public static final int ally_power_shield=0x7f02005a;
        public static final int ally_right=0x7f02005b;
        public static final int ally_right_s=0x7f02005c;
        public static final int ally_s=0x7f02005d;
        public static final int ally_shield=0x7f02005e;
        public static final int allybullet=0x7f02005f;
        public static final int arrow=0x7f020060;
        public static final int border=0x7f020061;
        public static final int boss1_bullet_1=0x7f020062;
        public static final int boss1_bullet_f=0x7f020063;
        public static final int boss2_bullet_1=0x7f020064;
        public static final int boss2_bullet_2=0x7f020065;
        public static final int boss2_bullet_3=0x7f020066;
        public static final int boss2_bullet_f=0x7f020067;
        public static final int boss3_bullet=0x7f020068;
        public static final int boss3_bullet_f=0x7f020069;
        public static final int btn_get_the_point=0x7f02006a;
        public static final int btn_get_the_point_r=0x7f02006b;
        public static final int charge_en=0x7f02006c;
        public static final int charge_ja=0x7f02006d;
        public static final int enemy_big1=0x7f02006e;
        public static final int enemy_big1_bullet=0x7f02006f;
        public static final int enemy_big1_bullet_f=0x7f020070;
        public static final int enemy_big1_f=0x7f020071;
        public static final int enemy_big2=0x7f020072;
        public static final int enemy_big2_bullet=0x7f020073;
        public static final int enemy_big2_bullet_f=0x7f020074;
        public static final int enemy_big2_bullet_laser=0x7f020075;
        public static final int enemy_big2_f=0x7f020076;
        public static final int enemy_big2_left=0x7f020077;
        public static final int enemy_big2_right=0x7f020078;
        public static final int enemy_big3=0x7f020079;
        public static final int enemy_big3_bullet_1=0x7f02007a;
        public static final int enemy_big3_bullet_2=0x7f02007b;
        public static final int enemy_big3_bullet_f=0x7f02007c;
        public static final int enemy_big3_bullet_normal_left=0x7f02007d;
        public static final int enemy_big3_bullet_normal_right=0x7f02007e;
        public static final int enemy_big3_f=0x7f02007f;
        public static final int enemy_boss1=0x7f020080;
        public static final int enemy_boss1_f=0x7f020081;
        public static final int enemy_boss1_hand=0x7f020082;
        public static final int enemy_boss2=0x7f020083;
        public static final int enemy_boss2_f=0x7f020084;
        public static final int enemy_boss3=0x7f020085;
        public static final int enemy_boss3_f=0x7f020086;
        public static final int enemy_boss3_l=0x7f020087;
        public static final int enemy_boss3_r=0x7f020088;
        public static final int enemy_bullet=0x7f020089;
        public static final int enemy_bullet2=0x7f02008a;
        public static final int enemy_bullet9=0x7f02008b;
        public static final int enemy_bullet9n=0x7f02008c;
        public static final int enemy_explode00=0x7f02008d;
        public static final int enemy_explode01=0x7f02008e;
        public static final int enemy_explode02=0x7f02008f;
        public static final int enemy_explode03=0x7f020090;
        public static final int enemy_explode04=0x7f020091;
        public static final int enemy_explode05=0x7f020092;
        public static final int enemy_explode06=0x7f020093;
        public static final int enemybullet=0x7f020094;
        public static final int entry=0x7f020095;
        public static final int explode_dummy=0x7f020096;
        public static final int explosion_big_black00=0x7f020097;
        public static final int explosion_big_black01=0x7f020098;
        public static final int explosion_big_black02=0x7f020099;
        public static final int explosion_big_black03=0x7f02009a;
        public static final int explosion_big_black04=0x7f02009b;
        public static final int explosion_big_black05=0x7f02009c;
        public static final int explosion_big_black06=0x7f02009d;
        public static final int explosion_big_black07=0x7f02009e;
        public static final int explosion_big_black08=0x7f02009f;
        public static final int explosion_big_black09=0x7f0200a0;
        public static final int explosion_big_black10=0x7f0200a1;
        public static final int explosion_big_black11=0x7f0200a2;
        public static final int explosion_big_black12=0x7f0200a3;
        public static final int explosion_big_black13=0x7f0200a4;
        public static final int explosion_big_blue07=0x7f0200a5;
        public static final int explosion_big_blue08=0x7f0200a6;
        public static final int explosion_big_blue09=0x7f0200a7;
        public static final int explosion_big_blue10=0x7f0200a8;
        public static final int explosion_big_blue11=0x7f0200a9;
        public static final int explosion_big_blue12=0x7f0200aa;
        public static final int explosion_big_blue13=0x7f0200ab;
        public static final int explosion_big_blue14=0x7f0200ac;
        public static final int explosion_big_blue15=0x7f0200ad;
        public static final int explosion_big_blue16=0x7f0200ae;
        public static final int explosion_big_blue17=0x7f0200af;
        public static final int explosion_big_blue18=0x7f0200b0;
        public static final int explosion_big_blue19=0x7f0200b1;
        public static final int explosion_big_blue20=0x7f0200b2;
        public static final int explosion_big_blue21=0x7f0200b3;
        public static final int explosion_big_blue22=0x7f0200b4;
        public static final int explosion_big_blue23=0x7f0200b5;
        public static final int free_en=0x7f0200b6;
        public static final int free_ja=0x7f0200b7;
        public static final int game_background=0x7f0200b8;
        public static final int gameover=0x7f0200b9;
        public static final int getfor_icon=0x7f0200ba;
        public static final int icon=0x7f0200bb;
        public static final int last_boss=0x7f0200bc;
        public static final int last_boss_laser=0x7f0200bd;
        public static final int last_boss_left=0x7f0200be;
        public static final int last_boss_left_wing=0x7f0200bf;
        public static final int last_boss_right=0x7f0200c0;
        public static final int last_boss_right_wing=0x7f0200c1;
        public static final int link_act2=0x7f0200c2;
        public static final int link_appadvertise_dark_official_1=0x7f0200c3;
        public static final int link_appadvertise_dark_official_2=0x7f0200c4;
        public static final int link_first=0x7f0200c5;
        public static final int link_survival=0x7f0200c6;
        public static final int link_vsboss=0x7f0200c7;
        public static final int loading=0x7f0200c8;
        public static final int lock_icon=0x7f0200c9;
        public static final int machine_select=0x7f0200ca;
        public static final int metaps_arrow=0x7f0200cb;
        public static final int name=0x7f0200cc;
        public static final int next_time=0x7f0200cd;
        public static final int pc_satbox=0x7f0200ce;
        public static final int rank_entry=0x7f0200cf;
        public static final int rank_entry_button=0x7f0200d0;
        public static final int rank_entry_button_non=0x7f0200d1;
        public static final int rank_entry_button_r=0x7f0200d2;
        public static final int rank_entry_button_xml=0x7f0200d3;
        public static final int rank_line=0x7f0200d4;
        public static final int rank_myranking=0x7f0200d5;
        public static final int rank_rank=0x7f0200d6;
        public static final int rank_rank_button=0x7f0200d7;
        public static final int rank_rank_button_non=0x7f0200d8;
        public static final int rank_rank_button_r=0x7f0200d9;
        public static final int rank_rank_button_xml=0x7f0200da;
        public static final int rank_stage=0x7f0200db;
        public static final int rank_stage1=0x7f0200dc;
        public static final int rank_stage10=0x7f0200dd;
        public static final int rank_stage11=0x7f0200de;
        public static final int rank_stage12=0x7f0200df;
        public static final int rank_stage13=0x7f0200e0;
        public static final int rank_stage2=0x7f0200e1;
        public static final int rank_stage3=0x7f0200e2;
        public static final int rank_stage4=0x7f0200e3;
        public static final int rank_stage5=0x7f0200e4;
        public static final int rank_stage6=0x7f0200e5;
        public static final int rank_stage7=0x7f0200e6;
        public static final int rank_stage8=0x7f0200e7;
        public static final int rank_stage9=0x7f0200e8;
        public static final int rank_time=0x7f0200e9;
        public static final int rank_total=0x7f0200ea;
        public static final int readygo=0x7f0200eb;
        public static final int sat_logo=0x7f0200ec;
        public static final int se_off=0x7f0200ed;
        public static final int se_on=0x7f0200ee;
        public static final int select_ally_1=0x7f0200ef;
        public static final int select_ally_1_r=0x7f0200f0;
        public static final int select_ally_2=0x7f0200f1;
        public static final int select_ally_2_r=0x7f0200f2;
        public static final int select_ally_3=0x7f0200f3;
        public static final int select_ally_3_r=0x7f0200f4;
        public static final int select_ally_4=0x7f0200f5;
        public static final int select_ally_4_comp=0x7f0200f6;
        public static final int select_ally_4_r=0x7f0200f7;
        public static final int select_ally_5=0x7f0200f8;
        public static final int select_ally_5_comp=0x7f0200f9;
        public static final int select_ally_5_r=0x7f0200fa;
        public static final int select_ally_6=0x7f0200fb;
        public static final int select_ally_6_comp=0x7f0200fc;
        public static final int select_ally_6_r=0x7f0200fd;
        public static final int select_ally_7=0x7f0200fe;
        public static final int select_ally_7_comp=0x7f0200ff;
        public static final int select_ally_7_r=0x7f020100;
        public static final int select_ally_8=0x7f020101;
        public static final int select_ally_8_comp=0x7f020102;
        public static final int select_ally_8_r=0x7f020103;
        public static final int select_comp_frame=0x7f020104;
        public static final int select_complete=0x7f020105;
        public static final int select_free_frame=0x7f020106;
        public static final int select_gauge=0x7f020107;
        public static final int select_gauge_no=0x7f020108;
        public static final int select_guard=0x7f020109;
        public static final int select_laser=0x7f02010a;
        public static final int select_lock_frame=0x7f02010b;
        public static final int select_now_point=0x7f02010c;
        public static final int select_num0=0x7f02010d;
        public static final int select_num1=0x7f02010e;
        public static final int select_num2=0x7f02010f;
        public static final int select_num3=0x7f020110;
        public static final int select_num4=0x7f020111;
        public static final int select_num5=0x7f020112;
        public static final int select_num6=0x7f020113;
        public static final int select_num7=0x7f020114;
        public static final int select_num8=0x7f020115;
        public static final int select_num9=0x7f020116;
        public static final int select_p=0x7f020117;
        public static final int select_point_frame=0x7f020118;
        public static final int select_speed=0x7f020119;
        public static final int select_test=0x7f02011a;
        public static final int shield1=0x7f02011b;
        public static final int shield1_d=0x7f02011c;
        public static final int shield1_p=0x7f02011d;
        public static final int shield2=0x7f02011e;
        public static final int shield2_d=0x7f02011f;
        public static final int shield2_p=0x7f020120;
        public static final int shield3=0x7f020121;
        public static final int shield3_d=0x7f020122;
        public static final int shield3_p=0x7f020123;
        public static final int shield4=0x7f020124;
        public static final int shield4_d=0x7f020125;
        public static final int shield4_p=0x7f020126;
        public static final int shield5=0x7f020127;
        public static final int shield5_d=0x7f020128;
        public static final int shield6=0x7f020129;
        public static final int shield6_d=0x7f02012a;
        public static final int shield7_d=0x7f02012b;
        public static final int shield8_d=0x7f02012c;
        public static final int shield_ally=0x7f02012d;
        public static final int shield_ally_add1=0x7f02012e;
        public static final int shield_ally_add2=0x7f02012f;
        public static final int shield_ally_add3=0x7f020130;
        public static final int shield_ally_defense=0x7f020131;
        public static final int shield_ally_droid=0x7f020132;
        public static final int shield_ally_nightmare=0x7f020133;
        public static final int shield_ally_power=0x7f020134;
        public static final int shield_explode00=0x7f020135;
        public static final int shield_explode01=0x7f020136;
        public static final int shield_explode02=0x7f020137;
        public static final int shield_explode03=0x7f020138;
        public static final int shield_explode04=0x7f020139;
        public static final int speed1=0x7f02013a;
        public static final int speed1_p=0x7f02013b;
        public static final int speed2=0x7f02013c;
        public static final int speed2_p=0x7f02013d;
        public static final int speed3=0x7f02013e;
        public static final int speed3_p=0x7f02013f;
        public static final int speed4=0x7f020140;
        public static final int speed4_p=0x7f020141;
        public static final int speed5=0x7f020142;
        public static final int speed6=0x7f020143;
        public static final int stage1=0x7f020144;
        public static final int title=0x7f020145;
        public static final int title_ally=0x7f020146;
        public static final int title_back=0x7f020147;
        public static final int title_boss1=0x7f020148;
        public static final int title_boss2=0x7f020149;
        public static final int title_boss3=0x7f02014a;
        public static final int title_boss4=0x7f02014b;
        public static final int title_jet=0x7f02014c;
        public static final int title_logo=0x7f02014d;
        public static final int title_ranking=0x7f02014e;
        public static final int title_ranking_button=0x7f02014f;
        public static final int title_ranking_r=0x7f020150;
        public static final int title_start=0x7f020151;
        public static final int title_start_button=0x7f020152;
        public static final int title_start_r=0x7f020153;
        public static final int title_twitter_button=0x7f020154;
        public static final int title_twitter_button_r=0x7f020155;
        public static final int title_vsboss_logo=0x7f020156;
        public static final int twitter_button=0x7f020157;
        public static final int twitter_button_xml=0x7f020158;
        public static final int world_ok=0x7f020159;
        public static final int world_ok_button_xml=0x7f02015a;
        public static final int world_ok_r=0x7f02015b;
        public static final int world_ranking=0x7f02015c;
    }
    public static final class id {
        public static final int Gallery=0x7f09006f;
        public static final int about=0x7f090082;
        public static final int about_message=0x7f090001;
        public static final int adView=0x7f090067;
        public static final int ad_layout=0x7f09000b;
        public static final int applink=0x7f090085;
        public static final int arrow1=0x7f090077;
        public static final int arrow2=0x7f090078;
        public static final int arrow3=0x7f090079;
        public static final int best_time=0x7f090011;
        public static final int bgm_setting=0x7f090083;
        public static final int boss_name=0x7f090013;
        public static final int credit=0x7f090002;
        public static final int dialog_edittext=0x7f090069;
        public static final int dialog_textview=0x7f090068;
        public static final int dialog_title=0x7f090003;
        public static final int finish=0x7f090081;
        public static final int footer=0x7f090009;
        public static final int header=0x7f090004;
        public static final int layout_about_root=0x7f090000;
        public static final int link_survival=0x7f090005;
        public static final int main=0x7f09007e;
        public static final int message=0x7f090014;
        public static final int metapsWebViewFooter=0x7f09003b;
        public static final int metaps_app_detail_layout=0x7f090018;
        public static final int metaps_app_detail_progress=0x7f09001d;
        public static final int metaps_app_icon=0x7f09002f;
        public static final int metaps_app_list_detail_frame=0x7f090030;
        public static final int metaps_app_list_progress=0x7f09002e;
        public static final int metaps_app_name=0x7f090021;
        public static final int metaps_app_price_label=0x7f090032;
        public static final int metaps_app_title=0x7f090036;
        public static final int metaps_condition_frame=0x7f090031;
        public static final int metaps_currency=0x7f090026;
        public static final int metaps_detail_container=0x7f09001b;
        public static final int metaps_detail_description_area=0x7f09001f;
        public static final int metaps_detail_main_image=0x7f09001e;
        public static final int metaps_detail_outer=0x7f090019;
        public static final int metaps_detail_scroll=0x7f09001a;
        public static final int metaps_download_button=0x7f09002a;
        public static final int metaps_footer_area=0x7f09003a;
        public static final int metaps_icon_area=0x7f09001c;
        public static final int metaps_intro=0x7f09002d;
        public static final int metaps_introduction=0x7f090038;
        public static final int metaps_introduction_area=0x7f090037;
        public static final int metaps_name_frame=0x7f090020;
        public static final int metaps_outcome_condition=0x7f09002b;
        public static final int metaps_point=0x7f090025;
        public static final int metaps_point_area=0x7f090023;
        public static final int metaps_point_prefix=0x7f090024;
        public static final int metaps_real_currency=0x7f090027;
        public static final int metaps_real_price=0x7f090028;
        public static final int metaps_summary=0x7f09002c;
        public static final int metaps_summary_area=0x7f090029;
        public static final int metaps_titlebar_inner=0x7f090035;
        public static final int metaps_titlebar_outer=0x7f090034;
        public static final int metaps_wall_description=0x7f090022;
        public static final int metaps_wall_layout=0x7f090033;
        public static final int metaps_wall_list=0x7f090039;
        public static final int name=0x7f09000e;
        public static final int ok=0x7f09000a;
        public static final int pause_iv=0x7f090016;
        public static final int pause_tv=0x7f090017;
        public static final int point_num_1=0x7f090076;
        public static final int point_num_10=0x7f090075;
        public static final int point_num_100=0x7f090074;
        public static final int point_num_1000=0x7f090073;
        public static final int rank_char_img=0x7f09000d;
        public static final int ranking=0x7f09000c;
        public static final int ranking_button=0x7f090080;
        public static final int ranklistview=0x7f090066;
        public static final int satbox=0x7f090086;
        public static final int satbox_button=0x7f09007d;
        public static final int score=0x7f09000f;
        public static final int se_setting=0x7f090084;
        public static final int select_ok=0x7f09007c;
        public static final int select_stage=0x7f09007b;
        public static final int select_view_guard=0x7f090072;
        public static final int select_view_laser=0x7f090070;
        public static final int select_view_speed=0x7f090071;
        public static final int shieldView=0x7f090015;
        public static final int stage10_entry=0x7f090058;
        public static final int stage10_rank=0x7f090059;
        public static final int stage10_time=0x7f090057;
        public static final int stage11_entry=0x7f09005b;
        public static final int stage11_rank=0x7f09005c;
        public static final int stage11_time=0x7f09005a;
        public static final int stage12_entry=0x7f09005e;
        public static final int stage12_rank=0x7f09005f;
        public static final int stage12_time=0x7f09005d;
        public static final int stage13_entry=0x7f090061;
        public static final int stage13_rank=0x7f090062;
        public static final int stage13_time=0x7f090060;
        public static final int stage1_entry=0x7f09003d;
        public static final int stage1_rank=0x7f09003e;
        public static final int stage1_time=0x7f09003c;
        public static final int stage2_entry=0x7f090040;
        public static final int stage2_rank=0x7f090041;
        public static final int stage2_time=0x7f09003f;
        public static final int stage3_entry=0x7f090043;
        public static final int stage3_rank=0x7f090044;
        public static final int stage3_time=0x7f090042;
        public static final int stage4_entry=0x7f090046;
        public static final int stage4_rank=0x7f090047;
        public static final int stage4_time=0x7f090045;
        public static final int stage5_entry=0x7f090049;
        public static final int stage5_rank=0x7f09004a;
        public static final int stage5_time=0x7f090048;
        public static final int stage6_entry=0x7f09004c;
        public static final int stage6_rank=0x7f09004d;
        public static final int stage6_time=0x7f09004b;
        public static final int stage7_entry=0x7f09004f;
        public static final int stage7_rank=0x7f090050;
        public static final int stage7_time=0x7f09004e;
        public static final int stage8_entry=0x7f090052;
        public static final int stage8_rank=0x7f090053;
        public static final int stage8_time=0x7f090051;
        public static final int stage9_entry=0x7f090055;
        public static final int stage9_rank=0x7f090056;
        public static final int stage9_time=0x7f090054;
        public static final int stageView=0x7f090010;
        public static final int start_button=0x7f09007f;
        public static final int tapJoy=0x7f09007a;
        public static final int time=0x7f090012;
        public static final int title=0x7f090006;
        public static final int total_entry=0x7f090064;
        public static final int total_rank=0x7f090065;
        public static final int total_time=0x7f090063;
        public static final int twitter_button=0x7f09006a;
        public static final int txtItem1=0x7f09006c;
        public static final int txtItem21=0x7f09006d;
        public static final int txtItem22=0x7f09006e;
        public static final int txtRankNo=0x7f09006b;
        public static final int world_rank=0x7f090008;
        public static final int world_stage_image=0x7f090007;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int credit=0x7f030001;
        public static final int dialog_title=0x7f030002;
        public static final int hiscore=0x7f030003;
        public static final int init=0x7f030004;
        public static final int list=0x7f030005;
        public static final int main=0x7f030006;
        public static final int metaps_detail=0x7f030007;
        public static final int metaps_row=0x7f030008;
        public static final int metaps_wall=0x7f030009;
        public static final int my_ranking_time=0x7f03000a;
        public static final int myscore=0x7f03000b;
        public static final int nightmare=0x7f03000c;
        public static final int regist=0x7f03000d;
        public static final int row_my=0x7f03000e;
        public static final int select=0x7f03000f;
        public static final int stage_select=0x7f030010;
        public static final int title=0x7f030011;
    }
    public static final class menu {
        public static final int menu=0x7f080000;
    }
    public static final class raw {
        public static final int ally_explode=0x7f050000;
        public static final int baku=0x7f050001;
        public static final int boss=0x7f050002;
        public static final int boss_explode=0x7f050003;
        public static final int damage_se=0x7f050004;
        public static final int flash=0x7f050005;
        public static final int hit_se=0x7f050006;
        public static final int jet=0x7f050007;
        public static final int powerup=0x7f050008;
        public static final int se_title=0x7f050009;
        public static final int shot=0x7f05000a;
        public static final int stage1=0x7f05000b;
        public static final int star=0x7f05000c;
        public static final int title_bgm=0x7f05000d;
    }
    public static final class string {
        public static final int about=0x7f06000b;
        public static final int about_title=0x7f06000f;
        public static final int admob_id=0x7f060041;
        public static final int app_name=0x7f060000;
        public static final int applink=0x7f06000c;
        public static final int bgm_setting=0x7f060038;
        public static final int defeat_boss_add_point=0x7f06003b;
        public static final int dialog_title=0x7f060005;
        public static final int dialog_title_total=0x7f060006;
        public static final int exit=0x7f06000a;
        public static final int howto_about=0x7f06001c;
        public static final int howto_black=0x7f060024;
        public static final int howto_blue=0x7f060022;
        public static final int howto_coin=0x7f060025;
        public static final int howto_green=0x7f060021;
        public static final int howto_helper=0x7f060034;
        public static final int howto_operation=0x7f06001d;
        public static final int howto_promo=0x7f060036;
        public static final int howto_purple=0x7f06001f;
        public static final int howto_red=0x7f06001e;
        public static final int howto_rainbow=0x7f060023;
        public static final int howto_time=0x7f060035;
        public static final int howto_yellow=0x7f060020;
        public static final int input_text=0x7f060004;
        public static final int kake_1=0x7f060012;
        public static final int kake_2=0x7f060013;
        public static final int kake_3=0x7f060014;
        public static final int kake_4=0x7f060015;
        public static final int kake_5=0x7f060016;
        public static final int kake_6=0x7f060017;
        public static final int kake_7=0x7f060018;
        public static final int metapsLabelAppFree=0x7f060044;
        public static final int metapsLabelGoMarket=0x7f060042;
        public static final int metapsLabelInstalled=0x7f060043;
        public static final int metapsLabelRealCurrency=0x7f060045;
        public static final int metapsOfferWallExplanation=0x7f060046;
        public static final int nightmare=0x7f060003;
        public static final int nightmare_select=0x7f060009;
        public static final int normal=0x7f060002;
        public static final int normal_select=0x7f060008;
        public static final int ranking_nightmare_stage1=0x7f06002d;
        public static final int ranking_nightmare_stage2=0x7f06002e;
        public static final int ranking_nightmare_stage3=0x7f06002f;
        public static final int ranking_nightmare_stage4=0x7f060030;
        public static final int ranking_nightmare_stage5=0x7f060031;
        public static final int ranking_nightmare_stage6=0x7f060032;
        public static final int ranking_nightmare_total=0x7f060033;
        public static final int ranking_stage1=0x7f060026;
        public static final int ranking_stage2=0x7f060027;
        public static final int ranking_stage3=0x7f060028;
        public static final int ranking_stage4=0x7f060029;
        public static final int ranking_stage5=0x7f06002a;
        public static final int ranking_stage6=0x7f06002b;
        public static final int ranking_total=0x7f06002c;
        public static final int regist_name_cation=0x7f060037;
        public static final int reward=0x7f060048;
        public static final int rewardTitle=0x7f060047;
        public static final int satbox=0x7f06000d;
        public static final int score=0x7f060019;
        public static final int se_setting=0x7f06000e;
        public static final int select_stage=0x7f060007;
        public static final int stagescore_name=0x7f06001a;
        public static final int star_num=0x7f060011;
        public static final int ten=0x7f060010;
        public static final int totalscore_name=0x7f06001b;
        public static final int twitter_massage_title=0x7f06003f;
        public static final int twitter_message_app=0x7f06003c;
        public static final int twitter_message_get=0x7f06003d;
        public static final int twitter_message_url_android=0x7f06003e;
        public static final int twitter_message_url_pc=0x7f060040;
        public static final int unlock_point_failure=0x7f060039;
        public static final int unlock_point_ok=0x7f06003a;
        public static final int version=0x7f060001;
    }
    public static final class style {
        public static final int MyTheme=0x7f070001;
        public static final int RankTextStyle=0x7f070000;
    }
    public static final class styleable {
        /** Attributes that can be used with a default_gallery.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #default_gallery_android_galleryItemBackground android:galleryItemBackground}</code></td><td></td></tr>
           </table>
           @see #default_gallery_android_galleryItemBackground
         */
        public static final int[] default_gallery={
            0x0101004c
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#galleryItemBackground}
          attribute's value can be found in the {@link #default_gallery} array.
          @attr name android:galleryItemBackground
        */
        public static final int default_gallery_android_galleryItemBackground = 0;
        /** Attributes that can be used with a mediba_ad_sdk_android_MasAdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #mediba_ad_sdk_android_MasAdView_backgroundColor jp.co.selnovex.satbox.galaxylaser_vsboss:backgroundColor}</code></td><td></td></tr>
           <tr><td><code>{@link #mediba_ad_sdk_android_MasAdView_requestInterval jp.co.selnovex.satbox.galaxylaser_vsboss:requestInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #mediba_ad_sdk_android_MasAdView_refreshAnimation jp.co.selnovex.satbox.galaxylaser_vsboss:refreshAnimation}</code></td><td></td></tr>
           <tr><td><code>{@link #mediba_ad_sdk_android_MasAdView_visibility jp.co.selnovex.satbox.galaxylaser_vsboss:visibility}</code></td><td></td></tr>
           <tr><td><code>{@link #mediba_ad_sdk_android_MasAdView_testMode jp.co.selnovex.satbox.galaxylaser_vsboss:testMode}</code></td><td></td></tr>
           </table>
           @see #mediba_ad_sdk_android_MasAdView_backgroundColor
           @see #mediba_ad_sdk_android_MasAdView_requestInterval
           @see #mediba_ad_sdk_android_MasAdView_refreshAnimation
           @see #mediba_ad_sdk_android_MasAdView_visibility
           @see #mediba_ad_sdk_android_MasAdView_testMode
         */
        public static final int[] mediba_ad_sdk_android_MasAdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link jp.co.selnovex.satbox.galaxylaser_vsboss.R.attr#backgroundColor}
          attribute's value can be found in the {@link #mediba_ad_sdk_android_MasAdView} array.
          @attr name jp.co.selnovex.satbox.galaxylaser_vsboss:backgroundColor
        */
        public static final int mediba_ad_sdk_android_MasAdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link jp.co.selnovex.satbox.galaxylaser_vsboss.R.attr#refreshAnimation}
          attribute's value can be found in the {@link #mediba_ad_sdk_android_MasAdView} array.
          @attr name jp.co.selnovex.satbox.galaxylaser_vsboss:refreshAnimation
        */
        public static final int mediba_ad_sdk_android_MasAdView_refreshAnimation = 2;
        /**
          <p>This symbol is the offset where the {@link jp.co.selnovex.satbox.galaxylaser_vsboss.R.attr#requestInterval}
          attribute's value can be found in the {@link #mediba_ad_sdk_android_MasAdView} array.
          @attr name jp.co.selnovex.satbox.galaxylaser_vsboss:requestInterval
        */
        public static final int mediba_ad_sdk_android_MasAdView_requestInterval = 1;
        /**
          <p>This symbol is the offset where the {@link jp.co.selnovex.satbox.galaxylaser_vsboss.R.attr#testMode}
          attribute's value can be found in the {@link #mediba_ad_sdk_android_MasAdView} array.
          @attr name jp.co.selnovex.satbox.galaxylaser_vsboss:testMode
        */
        public static final int mediba_ad_sdk_android_MasAdView_testMode = 4;
        /**
          <p>This symbol is the offset where the {@link jp.co.selnovex.satbox.galaxylaser_vsboss.R.attr#visibility}
          attribute's value can be found in the {@link #mediba_ad_sdk_android_MasAdView} array.
          @attr name jp.co.selnovex.satbox.galaxylaser_vsboss:visibility
        */
        public static final int mediba_ad_sdk_android_MasAdView_visibility = 3;
    };
}
