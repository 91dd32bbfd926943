package com.kk.kkyuwen.activity;

/**
 * The contest's detail screen, opened from the brochure page; it shows its title.
 */
public class BisaiDetailActivity extends BaseActivity {
}
