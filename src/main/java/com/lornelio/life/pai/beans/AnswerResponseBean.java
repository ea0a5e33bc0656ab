package com.lornelio.life.pai.beans;

/*
 常见问答：与服务条款同为系统配置响应
 */
public class AnswerResponseBean extends RuleResponseBean {
}
