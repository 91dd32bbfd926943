package com.kk.kkyuwen.activity;

/**
 * The app's main screen; it shows its title.
 */
public class MainActivity extends BaseActivity {
}
