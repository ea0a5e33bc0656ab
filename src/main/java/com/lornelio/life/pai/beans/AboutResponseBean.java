package com.lornelio.life.pai.beans;

/*
 关于、功能介绍、服务协议：与服务条款同为系统配置响应
 */
public class AboutResponseBean extends RuleResponseBean {
}
