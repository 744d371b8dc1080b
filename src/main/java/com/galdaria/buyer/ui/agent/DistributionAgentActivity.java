/*
 * Activity that adds nothing to BaseActivity except naming its layout resource.
 */
package com.galdaria.buyer.ui.agent;

import com.galdaria.buyer.R;
import com.galdaria.buyer.base.BaseActivity;

/**
 * 分销代理界面
 */
public class DistributionAgentActivity extends BaseActivity {
    @Override
    protected int getRootView() {
        return R.layout.activity_distribution_agent;
    }

}
