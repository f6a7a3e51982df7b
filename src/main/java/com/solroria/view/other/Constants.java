/*
 * Holds app-wide literals: table names, request codes, broadcast type strings, paging sizes,
 * share-tracking tags and specialty tag codes. Most values are final. Several int fields are
 * public static but not final, so any code can reassign them at runtime, and every later reader
 * then sees the new value.
 */
package com.solroria.view.other;

public class Constants {

    /**
     * All table names but the question review table share one prefix.
     */
    public static final String TABLE_USER = "breath_user";
    public static final String TABLE_KNOWLEDGE = "breath_knowledge";
    public static final String TABLE_QUESTION = "breath_question";
    public static final String TABLE_QUESTION_REVIEW = "als_question_review";
    public static final String TABLE_My_KNOWLEDGE_TAG = "breath_my_knowledge_tag";
    public static final String TABLE_My_QUESTION_TAG = "breath_my_question_tag";
    public static final String TABLE_All_KNOWLEDGE_TAG = "breath_all_tag_list";
   
    
    /**
     * The request codes are plain ints, so each must stay distinct to be told apart. The first two
     * are 1 and 2; the rest run from 0x2002 to 0x2014, with 0x2010 declared last.
     */
    public static final int REQUEST_HEALTH_COMMENT = 1;
    public static final int REQUEST_HEALTH_SECONDCITY = 2;
    public static final int REQUEST_GALLERY = 0X2002;
    public static final int REQUEST_TAG = 0X2003;
    public static final int REQUEST_HEADIMAGE = 0X2004;
    public static final int REQUEST_ASK = 0X2005;
    public static final int REQUEST_IMAGE_CODE = 0X2006;
    public static final int REQUEST_CAMERA_CODE = 0X2007;
    public static final int REQUEST_RESULT_CODE = 0X2008;
    public static final int REQUEST_PROFILE = 0X2009;
    public static final int REQUEST_QUESTION_DETAIL = 0X2011;
    public static final int REQUEST_SUBSCRIBE = 0x2012;
    public static final int REQUEST_EDITNICKNAME = 0x2013;
    public static final int REQUEST_USEREDIT = 0x2014;
    public static final int REQUEST_QUESTION_REPLY = 0x2010;
    /**
     * The divider is a fixed run of dash characters, kept as one string.
     */
    public static final String LETTER_DIVIDOR = "——————";
    
    public static final String MESSAGE_SEND_SUCCESS = "message_send_success";
    public static final String MESSAGE_SEND_FAIL = "message_send_fail";
    
    public static final String SWITCH_VIBRATE = "SWITCH_VIBRATE";
    
    /**
     * The refresh time is 86400 seconds × 1000 ms × 7 days = 604,800,000 ms, which fits in an int.
     * Raising the day count to 25 would give 2,160,000,000 and overflow the int limit of
     * 2,147,483,647.
     */
    public static int SPECIY_REFRESH_TIME = 86400*1000*7;//缓存时间为7天
    /**
     * This holds the same value as PAGE_SIZE below, but it is not final and can be reassigned.
     */
    public static int PAGE_SIZE_20=20;//默认分页条数
    /**
     * The search levels and load types are mutable ints. The load types use 0 for local and 1 for
     * network.
     */
    public static int SEARCH_FROM_LEVEL1 = 1;
    public static int SEARCH_FROM_LEVEL2 = 2;
    public static int LOAD_TYPE_LOCAL = 0;
    public static int LOAD_TYPE_NET = 1;
    
    /**
     * The anonymous id is stored as a String, so its leading zeros are part of the value.
     */
    public static final String ANONYMOUS_ID = "00000";
    public static final String ANONYMOUS_NAME = "游客";
    
    
    public static final String BROADCAST_TYPE_AUTHORIZED = "authorized";
    public static final String BROADCAST_TYPE_LOGOUT = "logout";
    public static final String BROADCAST_TYPE_MESSAGE = "message";
    public static final String BROADCAST_TYPE_HOTMESSAGE = "hotmessage";
    public static final String BROADCAST_TYPE_CHANGEUSERIMAGE = "userimage";
    public static final String BROADCAST_TYPE_CHANGECITY = "changecity";
    public static final String BROADCAST_TYPE_NOTIFICATION = "notification";
    public static final String BROADCAST_TYPE_WXLOGIN = "wxlogin";
    
    public static final String AUTHORIZED_INVALID = "authorized_invalid";
    
    /**
     * The image limit of 9 and the capture value of 20 are separate constants; changing one does
     * not change the other.
     */
    public static final int IMAGE_COUNT = 9;
    public static final int NEW_ADD_CAPTURE=20;

    public static final String CACHE_KEY_MARK = "_";
    
    public static final String REMOTE_TIME = "2100-01-01 00:00:00";
    
    /**
     * Each action is one more than the one before: INIT 1, REFRESH 2, MORE 3, CHANGE_CATALOG 4.
     * Inserting a new action into this chain shifts the values of every action after it.
     */
    public static final int LISTVIEW_ACTION_INIT           = 0x01;
    public static final int LISTVIEW_ACTION_REFRESH        = LISTVIEW_ACTION_INIT + 1;
    public static final int LISTVIEW_ACTION_MORE         = LISTVIEW_ACTION_REFRESH + 1;
    public static final int LISTVIEW_ACTION_CHANGE_CATALOG = LISTVIEW_ACTION_MORE + 1;
    
    public static final String WORKING_HINT = "功能开发中，敬请期待...";
    public static final int NOTIFICATION_READ = 1;// 已阅读
    public static final int NOTIFICATION_UNREAD= 0;// 未阅读
    /**
     * 问题列表分页大小
     */
    public static final int PAGE_SIZE = 20;
    
    /**
     * The position ids are strings "1" to "8", not ints, so they compare as text.
     */
    public static final String POS_1_ID="1";
    public static final String POS_2_ID="2";
    public static final String POS_3_ID="3";
    public static final String POS_4_ID="4";
    public static final String POS_5_ID="5";
    public static final String POS_6_ID="6";
    public static final String POS_7_ID="7";
    public static final String POS_8_ID="8";
    
    //专科的标签
    public static final String TAG_NOSE_RHINALLERGOSIS = "1001";// 鼻炎过敏
    public static final String TAG_NOSE_CODE = "1002"; // 感冒
    public static final String TAG_THROAT_SNORE = "2001"; // 打鼾
    public static final String TAG_THROAT_AMYGDALITIS = "2002";// 扁桃体炎
    public static final String TAG_THROAT_PHARYNGITIS = "2003";// 咽炎
    public static final String TAG_MORE_TUBERCULOSIS = "3001"; // 肺结核
    public static final String TAG_MORE_RESPIRATORY_FAILURE = "3002";// 呼吸衰竭
    public static final String TAG_HEALTH_PREVENTION = "3003"; // 健康预防
    public static final String TAG_PEDIATRIC_RESPIRATORY = "3004"; // 儿童呼吸道
    public static final String TAG_TUBE_LUNG_CANCER = "4001";// 肺癌
    public static final String TAG_TUBE_BRONCHITIS = "4002"; // 支气管炎
    public static final String TAG_TUBE_SLOW_HINDER = "4003"; // 慢阻肺
    public static final String TAG_TUBE_ASTHMA = "4004";// 过敏性哮喘
    public static final String TAG_TUBE_BRONCHIECTASIA = "4005"; // 支气管扩张
    public static final String TAG_ALVEOLUS_PNEUMOCONIOSIS = "5001";// 尘肺
    public static final String TAG_ALVEOLUS_ABSCESS = "5002"; // 肺脓肿
    public static final String TAG_ALVEOLUS_FIBROSIS = "5003"; // 大叶性肺纤维化
    public static final String TAG_ALVEOLUS_PULMONITIS = "5004";// 肺炎
    public static final String TAG_ALVEOLUS_INJURY = "5005"; // 肺损伤
    public static final String TAG_ALVEOLUS_SLOW_HINDER = "5006"; // 慢阻肺
    public static final String TAG_DIAPHRAGM_AEROTHORAX = "6001";// 自发性气胸
    public static final String TAG_DIAPHRAGM_PLEURISY = "6002"; // 胸腔积液
    public static final String TAG_VASA_EMBOLISM = "7001"; // 肺栓塞
    
    /**
     * This page URL has its host and id written in literally. It does not follow the configured
     * domain the way the HTML-show URL built in Configuration does.
     */
    public static final String SPECIYDETAILURL="http://admin.app.example/m/knowledge/html_show?id=651d6b140aa57a3a1a25a8546e904db4";
    
    /**
     * The share event name is paired with one tag per channel below, plus a separate tag for a
     * cancelled share.
     */
    public static final String MONITOR_EVENT_SHARE="Share";
    public static final String MONITOR_TAG_SHARE_YOUJIAN="YOUJIAN";
    public static final String MONITOR_TAG_SHARE_SMS="DUANXIN";
    public static final String MONITOR_TAG_SHARE_WXZONE="WEIXINPENGYOUQUAN";
    public static final String MONITOR_TAG_SHARE_WXCHAT="WEIXINPENGYOU";
    public static final String MONITOR_TAG_SHARE_SINAWEIBO="XINLANGWEIBO";
    public static final String MONITOR_TAG_SHARE_TENCENTWEIBO="TENGXUNWEIBO";
    public static final String MONITOR_TAG_SHARE_QQ="QQ";
    public static final String MONITOR_TAG_SHARE_QQZONE="QQKONGJIAN";
    public static final String MONITOR_TAG_SHARE_CANCEL="Cancel";
    
}
