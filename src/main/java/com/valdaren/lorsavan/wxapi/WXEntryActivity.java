package com.valdaren.lorsavan.wxapi;

import ydk.payment.MYWXEntryActivity;

/**
 * 
 * 微信注册意图
 * 
 */
public class WXEntryActivity extends MYWXEntryActivity {
	
}
