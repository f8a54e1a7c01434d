package com.galtezo.www.network;

/**
 * 网页地址前缀
 */
public class Urls {
    /** 网页根地址，后接 act 名，如 "help&ctrl=course" */
    public static String ImageROOT = "http://www.shop.example/?mod=wap&act=";
    /** 邀请分享页，后接昵称与 "&tid=" */
    public static String share_url = "http://www.shop.example/?mod=new_share&act=invite_friend&ctrl=new_packet&nickname=";
}
