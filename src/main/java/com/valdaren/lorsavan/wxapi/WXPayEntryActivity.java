package com.valdaren.lorsavan.wxapi;

import ydk.payment.MYWXPayEntryActivity;

/**
 * 支付结果
 * 
 */
public class WXPayEntryActivity extends MYWXPayEntryActivity {
	


}
