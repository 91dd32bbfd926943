package com.kk.kkyuwen.activity;

/**
 * The base of the sign-up screens. The support library's FragmentActivity is served only as an
 * AAR, so it rests on the platform's Activity through BaseActivity.
 */
public class BaseFragmentActivity extends BaseActivity {
}
