package com.pellaro.bw.person.activity;

/*******************************************************************************
 * <p>
 * 类名称 : SetPayNumActivity
 * </p>
 * <p>
 * 内容摘要 : 绑定手机后首次设置支付密码（即不带 "changepayNum" 的 SettingPayPassActivity）
 * </p>
 ***********************************************************************************
 */
public class SetPayNumActivity extends SettingPayPassActivity {
}
