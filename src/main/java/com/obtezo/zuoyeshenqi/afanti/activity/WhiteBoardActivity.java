package com.obtezo.zuoyeshenqi.afanti.activity;

/**
 * 一对一白板辅导: 连接老师、上课、结束后评价, 全部流程都在 WhiteBoardBaseActivity 里。
 */
public class WhiteBoardActivity extends WhiteBoardBaseActivity {
}
