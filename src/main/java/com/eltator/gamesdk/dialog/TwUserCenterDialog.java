package com.eltator.gamesdk.dialog;

/**
 * 用户中心，带 logo 的悬浮窗点击后打开，即账户页面
 */
public class TwUserCenterDialog extends TwAccountDialog {
}
