package com.lantelio.pet.activity;

/**
 * The page a home banner links to.
 */
public class BannerWebViewActivity extends WebViewActivity {
}
