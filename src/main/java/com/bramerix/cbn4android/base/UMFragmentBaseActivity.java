package com.bramerix.cbn4android.base;

/**
 * Base of the screens that host fragment pages (search results, collections): the same page
 * statistics and shared tools as UMBaseActivity.
 */
public class UMFragmentBaseActivity extends UMBaseActivity {
}
